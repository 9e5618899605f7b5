package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.Category;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for a category row. Field names follow the range layout it shares.
 */
public class CategorySelectionAdapter$CategorySelectionViewHolder extends BaseViewHolder<Category> {
    @BindView(R.id.text_statement_range_name)
    TextView rangeNameTextView;

    @BindView(R.id.image_statement_range_checked)
    ImageView rangeCheckImageView;

    public CategorySelectionAdapter$CategorySelectionViewHolder(View view) {
        super(view);
        // Fills the annotated fields from the view through the generated binding.
        ButterKnife.bind(this, view);
    }

}
