/*
 * Wraps the "sections" array of a JSON response so Gson can read it into a list of ProductSection.
 * The list stays null when the key is absent.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductSectionList {

    @SerializedName("sections")
    private ArrayList<ProductSection> sections;

    public ArrayList<ProductSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<ProductSection> sections) {
        this.sections = sections;
    }
}
