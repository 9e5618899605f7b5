/*
 * Fills a CategorySelectionViewHolder's two view fields from its row by id, and clears them again
 * on unbind.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategorySelectionAdapter$CategorySelectionViewHolder_ViewBinding<T extends CategorySelectionAdapter.CategorySelectionViewHolder> implements Unbinder {
    protected T target;

    public CategorySelectionAdapter$CategorySelectionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Required lookups fail when the id is missing or the view has another type, so every row
        // layout used with this holder needs both ids.
        target.rangeNameTextView = Utils.findRequiredViewAsType(source, R.id.text_statement_range_name, "field 'rangeNameTextView'", TextView.class);
        target.rangeCheckImageView = Utils.findRequiredViewAsType(source, R.id.image_statement_range_checked, "field 'rangeCheckImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rangeNameTextView = null;
        target.rangeCheckImageView = null;
        this.target = null;
    }
}
