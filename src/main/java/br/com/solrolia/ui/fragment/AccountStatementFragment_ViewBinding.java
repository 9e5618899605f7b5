/*
 * Assigns AccountStatementFragment's recycler view, filter list and swipe layout from the inflated
 * view, and unbind sets them back to null. No listeners are attached here; the fragment registers
 * its own.
 */
package br.com.solrolia.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountStatementFragment_ViewBinding<T extends AccountStatementFragment> implements Unbinder {
    protected T target;

    public AccountStatementFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of the wrong type throws instead of
        // leaving the field null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.filterListView = Utils.findRequiredViewAsType(source, R.id.list_view_filter, "field 'filterListView'", ListView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once; afterwards target is null and another call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.filterListView = null;
        target.swipeContainer = null;
        this.target = null;
    }
}
