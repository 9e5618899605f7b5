package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A named group of products, shown as one sideways row.
 */
public class ProductSection {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Later pages of the section are added to this same list.
     */
    @SerializedName("products")
    private ArrayList<Product> products;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
