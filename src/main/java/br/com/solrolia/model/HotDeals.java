package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class HotDeals {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("cover_images")
    public ArrayList<CoverImage> coverImages = new ArrayList<>();
    @SerializedName("cashback")
    public Double cashback;
    @SerializedName("finish_date")
    public Date finishDate;

    public HotDeals() {
    }

    public Date getFinishDate() {
        return finishDate;
    }

    /**
     * Unboxing throws NullPointerException when the API omitted cashback.
     */
    public double getCashback() {
        return cashback;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoverImage getCoverImage() {
        // An empty list still throws IndexOutOfBoundsException; only a null list returns null.
        if (coverImages != null) return coverImages.get(0);
        else return null;
    }
}
