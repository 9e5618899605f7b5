package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.City;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for a city row. The field names match the range layout IDs.
 */
public class CitiesSelectionAdapter$CitySelectionViewHolder extends BaseViewHolder<City> {
    @BindView(R.id.text_statement_range_name)
    TextView rangeNameTextView;

    @BindView(R.id.image_statement_range_checked)
    ImageView rangeCheckImageView;

    public CitiesSelectionAdapter$CitySelectionViewHolder(View view) {
        super(view);
        // Binds the annotated views from the row through the generated binding.
        ButterKnife.bind(this, view);
    }

}
