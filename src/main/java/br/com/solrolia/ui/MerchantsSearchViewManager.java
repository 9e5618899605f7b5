/*
 * Tracks a search action view and debounces typing. Each non-empty text change stores the query
 * and schedules onSearchQueryReady 300 ms later, cancelling any earlier pending call. Collapsing
 * clears the query and cancels the pending call, and expand and collapse changes go to the
 * listener.
 */
package br.com.solrolia.ui;

import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

public class MerchantsSearchViewManager implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {

    private boolean expanded = false;
    public String query;
    SearchListener listener;
    private Handler handler;
    private Runnable pendingSearch;

    public MerchantsSearchViewManager(SearchListener listener) {
        this.listener = listener;
        // The Handler binds to the looper of the constructing thread, so the manager must be
        // created on a thread that has one, normally the main thread.
        handler = new Handler();
    }

    private void notifyListener(boolean expanded) {
        if (this.listener != null) {
            listener.onSearchExpandedChanged(expanded);
        }
    }

    private void cancelPendingSearch() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
    }

    public final boolean isSearchActive() {
        // Being expanded is not enough: search counts as active only after a non-empty query has
        // been typed since the last collapse.
        return expanded && query != null;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        expanded = false;
        query = null;
        cancelPendingSearch();
        notifyListener(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        expanded = true;
        notifyListener(true);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        // Typing "pi" and then "piz" within 300 ms runs the listener once, for "piz". Clearing the
        // text does nothing, so query keeps the last non-empty value and a pending search still
        // fires.
        if (s != null && s.length() > 0) {
            cancelPendingSearch();
            query = s;
            pendingSearch = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSearchQueryReady();
                    }
                }
            };
            handler.postDelayed(pendingSearch, 300);
        }
        return true;
    }

    public interface SearchListener {

        void onSearchExpandedChanged(boolean expanded);

        void onSearchQueryReady();
    }

}
