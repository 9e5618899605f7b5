package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the product details request: the product as offered by each of its merchants.
 */
public class ProductDetailList {

    @SerializedName("products")
    private List<ProductDetail> productDetails;

    public List<ProductDetail> getProductDetails() {
        return productDetails;
    }
}
