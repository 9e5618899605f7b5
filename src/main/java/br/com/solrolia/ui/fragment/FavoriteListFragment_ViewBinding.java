/*
 * Binds FavoriteListFragment's coordinator, list and swipe-refresh fields to views in source, and
 * unbind sets them to null again.
 */
package br.com.solrolia.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoriteListFragment_ViewBinding<T extends FavoriteListFragment> implements Unbinder {
    protected T target;

    public FavoriteListFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field description if the view is missing or has
        // another type.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared last, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.coordinatorLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        this.target = null;
    }
}
