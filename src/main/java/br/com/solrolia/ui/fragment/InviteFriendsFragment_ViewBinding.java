/*
 * Connects InviteFriendsFragment's recyclerView field to the R.id.recycler_view view of the
 * inflated layout when ButterKnife.bind constructs it, and clears the field in unbind.
 */
package br.com.solrolia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteFriendsFragment_ViewBinding<T extends InviteFriendsFragment> implements Unbinder {
  protected T target;

  public InviteFriendsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
