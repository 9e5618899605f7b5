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
 * View Holder for the each item of the categories adapter.
 */
public class CategoriesSelectionAdapter$CategorySelectionViewHolder extends BaseViewHolder<Category> {

  /**
   * Reuses the month-range ids, so the category layout must contain views with these ids.
   */
  @BindView(R.id.text_statement_range_name)
  TextView rangeNameTextView;

  @BindView(R.id.image_statement_range_checked)
  ImageView rangeCheckImageView;

  /**
   * Binds the views at construction; the binding throws if either id is missing.
   */
  public CategoriesSelectionAdapter$CategorySelectionViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
