/*
 * City identified by its Gson-mapped name, with a settable showTeaser flag.
 */
package br.com.solrolia.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("name")
    public String name;
    private boolean showTeaser;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isShowTeaser() {
        return showTeaser;
    }

    public void setShowTeaser(boolean showTeaser) {
        this.showTeaser = showTeaser;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof City) {
            City other = (City) o;
            // Two cities are equal when their names match, null names included, whatever their
            // showTeaser values.
            return TextUtils.equals(this.name, other.getName());
        }
        return false;
    }
}
