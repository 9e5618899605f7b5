/*
 * Gson-mapped deal with an id, name, cover images, optional cashback and finish date. Its getters
 * fill in defaults when the cashback or the covers are missing.
 */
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
     * A cashback the API omitted counts as 0.
     */
    public double getCashback() {
        return cashback != null ? cashback : 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoverImage getCoverImage() {
        // A null or empty list has no cover, so null is returned.
        if (coverImages != null && !coverImages.isEmpty()) return coverImages.get(0);
        else return null;
    }
}
