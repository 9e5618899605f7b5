/*
 * Serializable category with a nullable id and a display name, plus a lazily built, process-wide
 * list of fifteen suggested categories. The suggestions come from the private enum's ids and
 * string resources, are sorted by localized name, and are preceded by a placeholder with a null
 * id. equals compares both id and name, which lets the placeholder match.
 */
package br.com.solrolia.model;

import android.content.Context;
import android.text.TextUtils;

import br.com.solrolia.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Category implements Serializable {

    @SerializedName("id")
    public Long id;

    @SerializedName("name")
    public String name;

    private static final long serialVersionUID = 5218366121094208051L;
    /**
     * Built on the first call and shared afterwards, so names stay in the locale of the first
     * Context, and every caller gets the same mutable list.
     */
    private static ArrayList<Category> categorySuggestions;

    public Category() {
    }

    public Category(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Each constant pairs a server category id with the string resource for its name.
     */
    private enum CategorySuggestionData {
        CATEGORY_1613(1613L, R.string.category_1613),
        CATEGORY_1614(1614L, R.string.category_1614),
        CATEGORY_1615(1615L, R.string.category_1615),
        CATEGORY_1616(1616L, R.string.category_1616),
        CATEGORY_1617(1617L, R.string.category_1617),
        CATEGORY_1618(1618L, R.string.category_1618),
        CATEGORY_1619(1619L, R.string.category_1619),
        CATEGORY_1620(1620L, R.string.category_1620),
        CATEGORY_1621(1621L, R.string.category_1621),
        CATEGORY_1622(1622L, R.string.category_1622),
        CATEGORY_1623(1623L, R.string.category_1623),
        CATEGORY_1624(1624L, R.string.category_1624),
        CATEGORY_1625(1625L, R.string.category_1625),
        CATEGORY_1626(1626L, R.string.category_1626),
        CATEGORY_1627(1627L, R.string.category_1627);
        public final Long categoryId;
        public final int nameStringId;

        CategorySuggestionData(Long categoryId, int nameStringId) {
            this.categoryId = categoryId;
            this.nameStringId = nameStringId;
        }
    }

    public static ArrayList<Category> getCategorySuggestions(Context context) {
        if (categorySuggestions == null) {
            categorySuggestions = new ArrayList<>(CategorySuggestionData.values().length);

            for (CategorySuggestionData categorySuggestionData : CategorySuggestionData.values()) {
                categorySuggestions.add(new Category(categorySuggestionData.categoryId, context.getString(categorySuggestionData.nameStringId)));
            }

            Collections.sort(categorySuggestions, new Comparator<Category>() {
                @Override
                public int compare(Category lhs, Category rhs) {
                    // Plain compareTo orders by UTF-16 code units, so accented or lowercase names
                    // can sort after unaccented uppercase ones.
                    return lhs.name.compareTo(rhs.name);
                }
            });

            // The placeholder is inserted after sorting, so it always stays first whatever its
            // text.
            categorySuggestions.add(0, new Category(null, context.getString(R.string.category_placeholder)));
        }

        return categorySuggestions;
    }

    @Override
    public boolean equals(Object o) {
        // Null ids match only each other, and names are compared null-safely through
        // TextUtils.equals.
        if (o instanceof Category) {
            Category other = (Category) o;
            // the placeholder category has a null id
            return ((this.id == null ? other.id == null : this.id.equals(other.id)) && TextUtils.equals(this.name, other.name));
        }
        return false;
    }

    @Override
    public String toString() {
        // Any view that renders items through toString shows the name, which may be null.
        return name;
    }
}
