/*
 * Fills a CategorySelectionViewHolder's name text and check image using the same ids as the
 * statement month row. list_item_category must therefore contain both views, even though the check
 * image is hidden when bound. unbind nulls them and clears target; a repeat call throws
 * IllegalStateException.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoriesSelectionAdapter$CategorySelectionViewHolder_ViewBinding<T extends CategoriesSelectionAdapter.CategorySelectionViewHolder> implements Unbinder {
  protected T target;

  public CategoriesSelectionAdapter$CategorySelectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rangeNameTextView = Utils.findRequiredViewAsType(source, R.id.text_statement_range_name, "field 'rangeNameTextView'", TextView.class);
    target.rangeCheckImageView = Utils.findRequiredViewAsType(source, R.id.image_statement_range_checked, "field 'rangeCheckImageView'", ImageView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rangeNameTextView = null;
    target.rangeCheckImageView = null;

    this.target = null;
  }
}
