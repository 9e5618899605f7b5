package br.com.solrolia.ui.fragment;

import android.location.Location;

import br.com.solrolia.ui.activity.LocationAwareActivity;
import br.com.solrolia.util.CurrentLocationRequest;

/**
 * Location callbacks that trigger the first page load.
 */
class FavoriteListFragment$2 extends CurrentLocationRequest {
    final FavoriteListFragment fragment;

    FavoriteListFragment$2(FavoriteListFragment fragment, LocationAwareActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void onLocationCancelled() {
        // locationRequest is not cleared here, so initLocationRequest keeps the existing request
        // and only shows the loading state again.
        this.fragment.initLocationRequest();
    }

    @Override
    public final void onLocationFound(Location location) {
        // Cleared even when the fragment is detached, so a later initLocationRequest creates a new
        // request.
        this.fragment.locationRequest = null;
        FavoriteListFragment fragment = this.fragment;
        // Results that arrive after the fragment is detached are dropped.
        if(fragment.isAdded()) {
            fragment.location = location;
            fragment.paginationHandler.loadMore();
        }
    }

    @Override
    public final void onLocationUnavailable() {
        FavoriteListFragment fragment = this.fragment;
        if(fragment.isAdded()) {
            // Without a location, the list still loads and adapters receive a null location.
            fragment.location = null;
            fragment.paginationHandler.loadMore();
        }
    }
}
