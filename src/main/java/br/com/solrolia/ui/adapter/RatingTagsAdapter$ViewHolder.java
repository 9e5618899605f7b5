package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for one rating tag toggle button, bound by ButterKnife.
 */
public class RatingTagsAdapter$ViewHolder extends RecyclerView.ViewHolder {
    final RatingTagsAdapter adapter;

    @BindView(R.id.toggle_button)
    ToggleButton tagToggleButton;

    public RatingTagsAdapter$ViewHolder(RatingTagsAdapter ratingTagsAdapter, View itemView) {
        super(itemView);
        this.adapter = ratingTagsAdapter;
        ButterKnife.bind(this, itemView);
    }
}
