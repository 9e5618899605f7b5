/*
 * Binds VoucherInactiveFragment's RecyclerView field to the layout view with id recycler_view and
 * fails if that view is absent or of another type. unbind clears the field and throws if it is
 * called a second time.
 */
package br.com.solrolia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoucherInactiveFragment_ViewBinding<T extends VoucherInactiveFragment> implements Unbinder {
  protected T target;

  public VoucherInactiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
