/*
 * Full details of one product as Gson maps them. They add a description, ready-made price text, an
 * end time, the server's current time and the offering merchant to the fields a list entry has.
 * endTime is a Date that Gson parses, while serverTime keeps the raw string, so any code comparing
 * the two must parse serverTime itself.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProductDetail {


    @SerializedName("soldout")
    private boolean soldout;

    @SerializedName("is_solrolia_offer")
    private boolean offerSolrolia;

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("cashback")
    private float cashback;

    @SerializedName("value")
    private float price;

    @SerializedName("description")
    private String description;

    @SerializedName("thumbnail")
    private String thumbnailUrl;

    /**
     * Text for display, kept apart from the numeric price and not derived from it here.
     */
    @SerializedName("text_price")
    private String priceText;

    /**
     * Parsed with the Gson instance's date format; text in any other form fails the parse.
     */
    @SerializedName("end_time")
    private Date endTime;

    /**
     * Kept as unparsed text.
     */
    @SerializedName("time_now")
    private String serverTime;

    /**
     * The key is plural but maps to one ProductMerchant, so the JSON must hold an object there; an
     * array makes Gson fail.
     */
    @SerializedName("merchants")
    private ProductMerchant merchant;

    public float getCashback() {
        return cashback;
    }

    public long getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setSoldout(boolean soldout) {
        this.soldout = soldout;
    }

    public void setOfferSolrolia(boolean offerSolrolia) {
        this.offerSolrolia = offerSolrolia;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCashback(float cashback) {
        this.cashback = cashback;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }


    public void setMerchant(ProductMerchant merchant) {
        this.merchant = merchant;
    }

    public ProductMerchant getMerchant() {
        return merchant;
    }
}
