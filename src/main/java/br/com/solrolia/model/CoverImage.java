/*
 * Gson-mapped cover image with an image string and a numeric id.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class CoverImage {
    @SerializedName("image")
    public String image;

    @SerializedName("id")
    public int id;
}
