/*
 * A product list entry as Gson maps it from JSON, read through getters and setters instead of
 * public fields. Gson fills the private fields directly by reflection, so the setters serve only
 * code that builds or edits a product.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("soldout")
    private boolean soldout;

    /**
     * Gson leaves this false when the key is absent, just as it leaves soldout false.
     */
    @SerializedName("is_solrolia_offer")
    private boolean offerSolrolia;

    @SerializedName("id")
    private long id;

    /**
     * Read from the JSON key "value", not "price".
     */
    @SerializedName("value")
    private float price;

    @SerializedName("thumbnail")
    private String thumbnailUrl;

    /**
     * A single float amount, unlike the CashBack objects that Merchant and Payment hold.
     */
    @SerializedName("cashback")
    private float cashback;

    @SerializedName("name")
    private String name;

    public float getCashback() {
        return cashback;
    }

    public long getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isOfferSolrolia() {
        return offerSolrolia;
    }

    public boolean isSoldout() {
        return soldout;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setCashback(float cashback) {
        this.cashback = cashback;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferSolrolia(boolean offerSolrolia) {
        this.offerSolrolia = offerSolrolia;
    }

    public void setSoldout(boolean soldout) {
        this.soldout = soldout;
    }
}
