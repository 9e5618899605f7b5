package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's rating of a transaction: stars, an optional comment and the chosen tags.
 */
public class TransactionRating {

    @SerializedName("rate")
    private int rate;

    @SerializedName("comment")
    private String comment;

    @SerializedName("tags")
    private List<String> tags;

    public TransactionRating() {
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
