package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding for the city holder. It uses the same range view IDs as the category binding.
 */
public class CitiesSelectionAdapter$CitySelectionViewHolder_ViewBinding<T extends CitiesSelectionAdapter$CitySelectionViewHolder> implements Unbinder {
    protected T target;

    public CitiesSelectionAdapter$CitySelectionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The field name string appears in the lookup error when the view is missing.
        target.rangeNameTextView = Utils.a(source, R.id.text_statement_range_name, "field 'rangeNameTextView'", TextView.class);
        target.rangeCheckImageView = Utils.a(source, R.id.image_statement_range_checked, "field 'rangeCheckImageView'", ImageView.class);
    }
}
