/*
 * The merchant attached to a ProductDetail, as Gson maps it: id, name, address, thumbnail, whether
 * consumption is on site, and a per-client limit kept as display text.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class ProductMerchant {

    /**
     * The getter and setter drop the "is" prefix from this field's name: isLocalConsume() and
     * setLocalConsume().
     */
    @SerializedName("is_local_consume")
    private boolean isLocalConsume;

    /**
     * A String, so no numeric limit can be checked from this class.
     */
    @SerializedName("max_per_client")
    private String maxPerClientText;

    @SerializedName("address")
    private String address;

    /**
     * A String here, while Product and ProductDetail ids are long.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("thumbnail")
    private String thumbnailUri;

    @SerializedName("name")
    private String name;

    public boolean isLocalConsume() {
        return isLocalConsume;
    }

    public void setLocalConsume(boolean localConsume) {
        isLocalConsume = localConsume;
    }

    public String getMaxPerClientText() {
        return maxPerClientText;
    }

    public void setMaxPerClientText(String maxPerClientText) {
        this.maxPerClientText = maxPerClientText;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
