package br.com.solrolia.model;

/**
 * A tag the user can pick when rating a transaction.
 */
public class RatingTag {
    private final String tag;
    private boolean selected;

    public RatingTag(String tag, boolean selected) {
        this.tag = tag;
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggle() {
        selected = !selected;
    }
}
