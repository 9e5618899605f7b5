/*
 * Assigns the title TextView and inner RecyclerView of a ProductListHolder by id and type, failing
 * with the quoted field name if one is absent. unbind nulls both fields and the target, and throws
 * if it is called again.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductListHolder_ViewBinding<T extends ProductListHolder> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  public ProductListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.productCategory = Utils.findRequiredViewAsType(source, R.id.product_category_name, "field 'productCategory'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_products, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.productCategory = null;
    target.recyclerView = null;
    this.target = null;
  }
}
