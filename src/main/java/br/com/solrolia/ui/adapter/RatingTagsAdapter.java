/*
 * Lists rating tags as toggle buttons. Each bind shows the tag's text in every button state and
 * restores its selection from the model. A click toggles the tag object itself, while the
 * ToggleButton flips its own checked state on the same click, so the two stay in step.
 */
package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import br.com.solrolia.R;
import br.com.solrolia.model.RatingTag;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class RatingTagsAdapter extends RecyclerView.Adapter {
    /**
     * A null list shows no rows.
     */
    public List<RatingTag> tags;

    public RatingTagsAdapter(List<RatingTag> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder tagHolder = (ViewHolder) holder;
        RatingTag tag = tags.get(position);

        // Clearing the transformation method shows the tag text as given instead of transformed by
        // the button's style.
        tagHolder.tagToggleButton.setTransformationMethod(null);
        // Using the same text for off, on and current states keeps the label unchanged when the
        // button is toggled.
        tagHolder.tagToggleButton.setTextOff(tag.getTag());
        tagHolder.tagToggleButton.setTextOn(tag.getTag());
        tagHolder.tagToggleButton.setText(tag.getTag());
        // Restores the checked state from the model, since a recycled button may still show
        // another tag's state.
        tagHolder.tagToggleButton.setChecked(tag.isSelected());
        tagHolder.tagToggleButton.setOnClickListener(new TagClickListener(this, tag));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_tag_item, parent, false));
    }

    /**
     * Holds the tag object bound at click time rather than a position.
     */
    static class TagClickListener implements View.OnClickListener {
        final RatingTagsAdapter adapter;
        final RatingTag tag;

        TagClickListener(RatingTagsAdapter ratingTagsAdapter, RatingTag ratingTag) {
            adapter = ratingTagsAdapter;
            tag = ratingTag;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            tag.toggle();
        }
    }

    /**
     * tagToggleButton is filled by the ButterKnife binding run in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final RatingTagsAdapter adapter;

        @BindView(R.id.toggle_button)
        ToggleButton tagToggleButton;

        public ViewHolder(RatingTagsAdapter ratingTagsAdapter, View itemView) {
            super(itemView);
            this.adapter = ratingTagsAdapter;
            ButterKnife.bind(this, itemView);
        }
    }
}
