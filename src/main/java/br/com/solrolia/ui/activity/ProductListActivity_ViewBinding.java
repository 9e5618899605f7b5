/*
 * Binds recyclerView of a ProductListActivity to its layout view and clears it again; unbind may
 * run once, since it nulls the target and a second call throws IllegalStateException.
 */
package br.com.solrolia.ui.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {
  protected T target;

  public ProductListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails when the layout has no such id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
