/*
 * Fills a CitySelectionViewHolder's name text and check image from its row by id, and on unbind
 * clears both along with the stored target.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CitiesSelectionAdapter$CitySelectionViewHolder_ViewBinding<T extends CitiesSelectionAdapter.CitySelectionViewHolder> implements Unbinder {
    protected T target;

    public CitiesSelectionAdapter$CitySelectionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup fail, so the inflated city row
        // must carry both ids.
        target.rangeNameTextView = Utils.findRequiredViewAsType(source, R.id.text_statement_range_name, "field 'rangeNameTextView'", TextView.class);
        target.rangeCheckImageView = Utils.findRequiredViewAsType(source, R.id.image_statement_range_checked, "field 'rangeCheckImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rangeNameTextView = null;
        target.rangeCheckImageView = null;
        this.target = null;
    }
}
