/*
 * Shows categories as a selectable list whose rows carry a name and a check mark tinted by
 * selection state. The base adapter calls createItemView to inflate a row and bindItemView to fill
 * it for a position, passing whether that position is selected.
 */
package br.com.solrolia.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.Category;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CategorySelectionAdapter extends BaseSelectArrayAdapter<Category> {

    @Override
    protected final View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_statement_month_range, parent, false);
    }

    @Override
    protected final void bindItemView(View itemView, int position, boolean selected) {
        CategorySelectionViewHolder holder = new CategorySelectionViewHolder(itemView);
        Category category = getItem(position);

        Resources resources = holder.itemView.getContext().getResources();
        // The choice is a color resource id, not a color. It is resolved through the row's
        // resources below, so selected rows get the accent tint and others the unselected tint.
        int checkColor = selected ? R.color.accent_primary : R.color.checkmark_unselected;

        holder.rangeCheckImageView.setColorFilter(resources.getColor(checkColor));
        holder.rangeNameTextView.setText(category.name);
    }

    protected CategorySelectionAdapter() {
        super(null, null);
    }

    public static class CategorySelectionViewHolder extends BaseViewHolder<Category> {
        @BindView(R.id.text_statement_range_name)
        TextView rangeNameTextView;

        @BindView(R.id.image_statement_range_checked)
        ImageView rangeCheckImageView;

        public CategorySelectionViewHolder(View view) {
            super(view);
            // Fills the two annotated fields from the view, so the inflated row layout must
            // contain both ids.
            ButterKnife.bind(this, view);
        }

    }
}
