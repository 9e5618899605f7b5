/*
 * Gson-mapped wrapper pairing the hot deals list with a ProductSection read from the JSON key
 * "sections". Either one may be null if its key is absent.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotDealsAndProducts {

    @SerializedName("hot_deals")
    private ArrayList<HotDeals> hotdeals;

    @SerializedName("sections")
    private ProductSection products;

    public HotDealsAndProducts() {
    }

    public ArrayList<HotDeals> getHotdeals() {
        return hotdeals;
    }

    public ProductSection getProducts() {
        return products;
    }

    public void setHotdeals(ArrayList<HotDeals> hotdeals) {
        this.hotdeals = hotdeals;
    }

    public void setProducts(ProductSection products) {
        this.products = products;
    }
}
