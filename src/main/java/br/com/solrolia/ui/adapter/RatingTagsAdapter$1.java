package br.com.solrolia.ui.adapter;

import android.view.View;

import br.com.solrolia.model.RatingTag;

/**
 * Toggles the bound tag's selected flag on tap.
 */
class RatingTagsAdapter$1 implements View.OnClickListener {
    final RatingTagsAdapter adapter;
    final RatingTag tag;

    RatingTagsAdapter$1(RatingTagsAdapter ratingTagsAdapter, RatingTag ratingTag) {
        adapter = ratingTagsAdapter;
        tag = ratingTag;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only the model is changed; the button flips its own checked state.
        tag.toggle();
    }
}
