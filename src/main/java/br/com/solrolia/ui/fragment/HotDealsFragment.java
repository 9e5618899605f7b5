/*
 * Shows a list of hot deals and products from ApiClient. They are requested either by the stored
 * city name or, when that name equals the GPS placeholder string, by latitude and longitude from a
 * CurrentLocationRequest. onCreateView builds the placeholder views and the list, then calls
 * loadHotDeals, which either requests by city at once or hands off to requestLocation. Every
 * request path ends in the same success handling: hide loading, show the empty view when nothing
 * came back, and set a HotDealsAdapter. Failures show a retry that calls loadHotDeals again, so
 * the city-or-GPS choice is made again on each retry.
 */
package br.com.solrolia.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.HotDealsAndProducts;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.activity.LocationAwareActivity;
import br.com.solrolia.ui.adapter.HotDealsAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CurrentLocationRequest;
import br.com.solrolia.util.DividerItemDecoration;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HotDealsFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView through HotDealsFragment_ViewBinding, and
     * unusable before that call.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    /**
     * Built in onCreateView before loadHotDeals runs, because every load path first calls
     * showLoading on it.
     */
    PlaceholderViewsManager placeholderViews;
    /**
     * Last location used for a coordinate request; set when a lookup succeeds and cleared when the
     * lookup is unavailable and the city name is used instead.
     */
    Location currentLocation;
    /**
     * Pending location lookup, or null when there is none; onLocationFound clears it so that the
     * next requestLocation builds a fresh one.
     */
    CurrentLocationRequest locationRequest;
    /**
     * Passed unchanged as the radius argument of all three hot-deals requests.
     */
    int searchRadius = 1500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that the framework calls onCreateOptionsMenu, which adds the share item and
        // sets the toolbar title.
        setHasOptionsMenu(true);

        // Inflate view
        View view = inflater.inflate(R.layout.fragment_hotdeals, container, false);
        ButterKnife.bind(this, view);
        placeholderViews = PlaceholderViewsManager.builder(view)
                .withLoadingView()
                .withEmptyView()
                .withEmptyAction(R.id.button_redirect_login)
                .build();

        // The layout manager is set here, before any response arrives and sets the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                        R.color.divider_secondary));

        // Runs on every view creation, so coming back to the fragment fetches the list again
        // instead of reusing the previous one.
        loadHotDeals();

        ApplicationUtils.logContentView("Hotdeals Fragment", "", "");

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Set activity title
        ApplicationUtils.showToolbarHideLogo(getActivity());
        String barTitle = getString(R.string.title_hotdeals);
        // The title view lives in the activity's own layout; if main_linear_layout or
        // txt_bar_title is absent, findViewById returns null and the next call throws a
        // NullPointerException.
        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.main_linear_layout);
        TextView linearLayoutTitle = (TextView) linearLayout.findViewById(R.id.txt_bar_title);
        linearLayoutTitle.setText(barTitle);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme(getString(R.string.https_scheme))
                        .authority(getString(R.string.solrolia_authority))
                        .appendPath(getString(R.string.share_hotdeals_path));
                share.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.share_hotdeals_text, uriBuilder.build().toString()));

                startActivity(Intent.createChooser(share, getString(R.string.share_via_text)));
                // Returning true marks the share item as handled; any other item falls through to
                // the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    final void loadHotDeals() {
        placeholderViews.showLoading();

        // A stored city name equal to the GPS placeholder string means the user chose the current
        // location, so the deals must wait for a location fix.
        if(PreferenceUtils.getCityName(getContext())
                .equals(getString(R.string.gps_placeholder))) {
            requestLocation();
        } else {
            // Latitude and longitude are null here, so the server is asked by city name alone; the
            // third argument is 0 in every request.
            ApiClient.getHotDealsAndProducts(null, null, 0,
                    PreferenceUtils.getCityName(getContext()), searchRadius, new Callback() {
                        @Override
                        public void success(Object object, Response response) {
                            final HotDealsAndProducts hotdealsAndProducts = (HotDealsAndProducts)object;

                            // The response can arrive after the fragment has left its activity,
                            // when getContext is null and the views must not be touched.
                            if(getContext() != null) {
                                placeholderViews.hideLoading();

                                // Empty means no response object, or no hot deals together with no
                                // products at either nesting level; for example, an empty
                                // hot-deals list with two products is not empty, so only the
                                // adapter shows.
                                if(hotdealsAndProducts == null || (
                                        (hotdealsAndProducts.getHotdeals() == null
                                                || hotdealsAndProducts.getHotdeals().isEmpty())
                                        &&
                                        (hotdealsAndProducts.getProducts() == null ||
                                                hotdealsAndProducts.getProducts().getProducts() == null
                                                || hotdealsAndProducts.getProducts().getProducts().isEmpty())))
                                {
                                    placeholderViews.showEmpty();
                                }

                                // The adapter is still set after the empty view was shown, as long
                                // as the response object exists.
                                if (hotdealsAndProducts != null) {
                                    recyclerView.setAdapter(
                                            new HotDealsAdapter(hotdealsAndProducts.getHotdeals(),
                                                                hotdealsAndProducts.getProducts()) );
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(getContext() != null) {
                                // The retry goes back through loadHotDeals, so a city changed in
                                // the meantime is used on the next attempt.
                                placeholderViews.showRetrofitError(error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadHotDeals();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Starts one location lookup at a time; while one is pending, further calls only show the
     * loading view, and one that gave up waits again.
     */
    final void requestLocation() {
        // Shows loading again because this method is also re-entered from onLocationCancelled.
        placeholderViews.showLoading();

        // A released request is revived through CurrentLocationRequest.restart rather than
        // replaced, so the same callbacks stay attached.
        if(locationRequest != null && locationRequest.isReleased()) {
            CurrentLocationRequest.restart(locationRequest);
        }

        if(locationRequest == null) {
            // The host must be a LocationAwareActivity; any other activity makes this cast throw a
            // ClassCastException.
            locationRequest = new CurrentLocationRequest((LocationAwareActivity)getContext()) {
                @Override
                public final void onLocationFound(Location location) {
                    // Cleared before anything else, so that a later requestLocation builds a new
                    // lookup.
                    locationRequest = null;
                    // Skips all UI work if the fragment was detached while waiting for the fix.
                    if(isAdded()) {
                        // A missing location only yields the message when the city is still the
                        // GPS placeholder. If the city changed meanwhile, its own request already
                        // loads the deals.
                        if(location == null
                                && PreferenceUtils.getCityName(getContext())
                                .equals(getString(R.string.gps_placeholder))) {
                            placeholderViews.setEmptyMessage(R.string.error_location_unavailable);
                        } else if(location != null) {
                            currentLocation = location;
                            // Coordinates take the place of the city name, which is passed as
                            // null.
                            ApiClient.getHotDealsAndProducts(
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude(),
                                    0, null, searchRadius,
                                    new Callback() {
                                        @Override
                                        public void success(Object object, Response response) {
                                            // Same empty test and adapter setup as the city-based
                                            // load in loadHotDeals.
                                            final HotDealsAndProducts hotdealsAndProducts = (HotDealsAndProducts)object;

                                            if(getContext() != null) {
                                                placeholderViews.hideLoading();

                                                if(hotdealsAndProducts == null || (
                                                        (hotdealsAndProducts.getHotdeals() == null
                                                                || hotdealsAndProducts.getHotdeals().isEmpty())
                                                                &&
                                                                (hotdealsAndProducts.getProducts() == null ||
                                                                        hotdealsAndProducts.getProducts().getProducts() == null
                                                                        || hotdealsAndProducts.getProducts().getProducts().isEmpty())))
                                                {
                                                    placeholderViews.showEmpty();
                                                }

                                                if (hotdealsAndProducts != null) {
                                                    recyclerView.setAdapter(
                                                            new HotDealsAdapter(hotdealsAndProducts.getHotdeals(),
                                                                                hotdealsAndProducts.getProducts()) );
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if(getContext() != null) {
                                                // The retry starts again from loadHotDeals, which
                                                // checks the stored city again and may begin a new
                                                // location lookup.
                                                placeholderViews.showRetrofitError(error,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                loadHotDeals();
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    }
                }

                @Override
                public final void onLocationCancelled() {
                    // Cancelling does not clear locationRequest, so requestLocation keeps the same
                    // object and restarts it only if it reports released.
                    requestLocation();
                }

                @Override
                public final void onLocationUnavailable() {
                    // A null city name skips both branches and leaves the loading view as it was.
                    if(PreferenceUtils.getCityName(getContext()) != null) {
                        if(PreferenceUtils.getCityName(getContext())
                                .equals(getString(R.string.gps_placeholder))) {
                            // With the GPS placeholder selected there is nothing to fall back on,
                            // so the user gets a button that asks the activity to open the
                            // location settings.
                            placeholderViews.showErrorWithAction(
                                    getString(R.string.global_location_settings_disabled),
                                    getString(R.string.global_enable_location_settings),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ((LocationAwareActivity)getContext()).requestLocationSettings();
                                        }
                                    }, false);
                        } else {

                            // Handled as a missing location
                            if(isAdded()) {
                                if (PreferenceUtils.getCityName(getContext())
                                        .equals(getString(R.string.gps_placeholder))) {
                                    placeholderViews.setEmptyMessage(R.string.error_location_unavailable);
                                } else {
                                    // The user picked a city while the lookup was pending, so the
                                    // deals load by that city and the old coordinates are dropped.
                                    currentLocation = null;
                                    ApiClient.getHotDealsAndProducts(null, null, 0,
                                            PreferenceUtils.getCityName(getContext()), searchRadius,
                                            new Callback() {
                                                @Override
                                                public void success(Object object, Response response) {
                                                    final HotDealsAndProducts hotdealsAndProducts = (HotDealsAndProducts)object;

                                                    if(getContext() != null) {
                                                        placeholderViews.hideLoading();

                                                        if(hotdealsAndProducts == null || (
                                                                (hotdealsAndProducts.getHotdeals() == null
                                                                        || hotdealsAndProducts.getHotdeals().isEmpty())
                                                                        && (hotdealsAndProducts.getProducts() == null ||
                                                                        hotdealsAndProducts.getProducts().getProducts() == null
                                                                        || hotdealsAndProducts.getProducts().getProducts().isEmpty())))
                                                        {
                                                            placeholderViews.showEmpty();
                                                        }

                                                        if (hotdealsAndProducts != null) {
                                                            recyclerView.setAdapter(
                                                                    new HotDealsAdapter(hotdealsAndProducts.getHotdeals(),
                                                                                        hotdealsAndProducts.getProducts()) );
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    if(getContext() != null) {
                                                        placeholderViews.showRetrofitError(error,
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        loadHotDeals();
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            };
        }
    }
}
