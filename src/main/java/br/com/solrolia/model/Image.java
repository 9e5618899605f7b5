/*
 * Serializable, Gson-mapped image with a numeric id; its URL comes from the JSON key "image".
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = 6170465299985568634L;

    @SerializedName("id")
    public long id;

    @SerializedName("image")
    public String url;
}
