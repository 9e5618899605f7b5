/*
 * Lists merchants near the user or in a chosen city, with search, category and filter settings,
 * paging and pull-to-refresh. onCreateView reads the shared FilterData settings, builds the
 * placeholder and search managers, then calls requestLocationUpdates. That method checks location
 * permission and starts a CurrentLocationRequest, whose callbacks store the location and create a
 * MerchantPaginationHandler given this fragment. The fragment supplies fetchPage, which queries
 * ApiClient by coordinates or city, and createAdapter, which builds the list. Search expand,
 * collapse and new queries throw the current handler away and start loading again, and the
 * lifecycle methods pause, resume or stop the pending location request.
 */
package br.com.solrolia.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.Behavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.CoordinatorLayout.LayoutParams;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.FilterData;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.ui.MerchantsSearchViewManager;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.activity.LocationAwareActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.ui.adapter.MerchantsAdapter;
import br.com.solrolia.ui.adapter.ProgressAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CurrentLocationRequest;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.MerchantPaginationHandler;
import br.com.solrolia.util.PreferenceUtils;
import br.com.solrolia.util.RecyclerViewPaginationHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * Tela principal com a listagem de Ecs
 */
public class MerchantListFragment extends BaseFragment implements
        MerchantsSearchViewManager.SearchListener,
        MerchantsAdapter.MerchantListItemClickListener,
        RecyclerViewPaginationHandler.RecyclerViewPaginationCallback {

    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding class, so these are
     * null until then.
     */
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both managers are created in onCreateView before requestLocationUpdates, which uses them at
     * once.
     */
    PlaceholderViewsManager placeholderViewsManager;
    MerchantsSearchViewManager searchViewManager;
    /**
     * Replaced whenever a new load starts; the search callbacks and onDestroy call destroy on the
     * old one first.
     */
    MerchantPaginationHandler paginationHandler;
    /**
     * Non-null only while a location lookup is pending or has been restarted.
     */
    CurrentLocationRequest locationRequest;
    /**
     * Set from the location callbacks; when it is null, fetchPage searches by city only.
     */
    Location location;

    /**
     * Recomputed on each fetchPage; it becomes null when it equals the GPS placeholder, meaning
     * coordinates are used instead.
     */
    private String location_preference; // city name
    /**
     * These three come from the FilterData singleton in onCreateView, and the fragment arguments
     * can override categoryId; null values go to the API as they are.
     */
    private Long categoryId = null;
    private Integer filter = null;
    private String orderBy = null;
    /**
     * True when the arguments set KEY_FRAGMENT_KEY; the toolbar adjust, reset and title steps are
     * then skipped.
     */
    private boolean hasLoaded = false;

    // Variavel utilizada para definir se o lista fez scroll ou n;
    int imageCenterY = 0;
    /**
     * Together with imageCenterY, tracks whether the header image is back where it was when the
     * page loaded.
     */
    boolean isAtTop = true;

    public MerchantListFragment() {
        // Required empty public constructor
    }

    //Atualiza local do usuário ao pegar coordenadas atuais
    public final void requestLocationUpdates() {
        // The menu stays hidden until createAdapter shows it again once data arrives.
        setMenuVisibility(false);
        placeholderViewsManager.showLoading();

        // Lookup goes ahead when a named city (not the GPS placeholder) is stored, on Android
        // versions before 6.0 where no runtime permission is needed, or when fine location is
        // already granted; otherwise the permission is requested.
        if(!getString(R.string.gps_placeholder).equals(PreferenceUtils.getCityName(getContext())) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // At most one location request is live at a time; onLocationFound clears the field so
            // a later call can start a fresh one, and one that gave up waits again.
            if (locationRequest != null && locationRequest.isReleased()) {
                CurrentLocationRequest.restart(locationRequest);
            }
            if (locationRequest == null) {
                // The callbacks of this anonymous subclass drive the rest of the load.
                locationRequest = new CurrentLocationRequest((LocationAwareActivity) getActivity()) {
                    @Override
                    public final void onLocationFound(Location fetchedLocation) {
                        locationRequest = null;
                        // A missing fix is only an error when the user chose the GPS placeholder;
                        // with a named city it falls through, location becomes null and fetchPage
                        // searches by city.
                        if (fetchedLocation == null && PreferenceUtils.getCityName(getContext()).equals(getString(R.string.gps_placeholder))) {
                            placeholderViewsManager.setEmptyMessage(R.string.error_location_unavailable);
                            return;
                        }
                        location = fetchedLocation;
                        // The handler receives this fragment, which implements fetchPage and
                        // createAdapter for it.
                        paginationHandler = new MerchantPaginationHandler(MerchantListFragment.this,
                                placeholderViewsManager, searchViewManager);
                        paginationHandler.loadMore();
                    }

                    @Override
                    public final void onLocationUnavailable() {
                        // With no city stored, or with the GPS placeholder, the user is offered a
                        // button that opens the device location settings.
                        if (PreferenceUtils.getCityName(getContext()) == null) {
                            //Quando deu erro e n consegue pegar localiza do usuário toma error default
                            placeholderViewsManager.showErrorWithAction(getString(R.string.global_location_settings_disabled),
                                    getString(R.string.global_enable_location_settings), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((LocationAwareActivity) getContext()).openLocationSettings();
                                        }
                                    }, false);
                        } else if (PreferenceUtils.getCityName(getContext()).equals(getString(R.string.gps_placeholder))) {
                            placeholderViewsManager.showErrorWithAction(getString(R.string.global_location_settings_disabled),
                                    getString(R.string.global_enable_location_settings), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((LocationAwareActivity) getContext()).openLocationSettings();
                                        }
                                    }, false);
                        } else {
                            Location usersLocation = null;
                            if (usersLocation == null &&
                                    PreferenceUtils.getCityName(getContext()).equals(getString(R.string.gps_placeholder))) {
                                placeholderViewsManager.setEmptyMessage(R.string.error_location_unavailable);
                                return;
                            }
                            // location ends up null here, so fetchPage sends the city name and no
                            // coordinates.
                            location = usersLocation;
                            paginationHandler = new MerchantPaginationHandler(MerchantListFragment.this,
                                    placeholderViewsManager, searchViewManager);
                            paginationHandler.loadMore();
                        }
                    }

                    @Override
                    public final void onLocationCancelled() {
                        // Cancelling reruns the whole flow, including the permission check.
                        requestLocationUpdates();
                    }
                };
            }
        }else {
            // No permission: the empty message stays visible while the user is asked, and request
            // code 5 is matched in onRequestPermissionsResult.
            Toast.makeText(getActivity(), R.string.permission_fine_location_details_message, Toast.LENGTH_LONG)
                    .show();
            placeholderViewsManager.setEmptyMessage(R.string.error_location_unavailable);
            // The rationale is true after an earlier denial, so the dialog explains first and only
            // its OK button triggers the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                DialogUtils.showDialogWithMessageResource(getActivity(),
                        R.string.app_name,
                        R.string.permission_fine_location_details_message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The fragment's own requestPermissions is used so that the result
                                // arrives in this fragment's onRequestPermissionsResult.
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                            }
                        },
                        new int[]{R.string.global_ok, R.string.global_cancel});
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }
        }
    }

    /**
     * Fills the hot deals badge with the number of deals returned, by coordinates when
     * withCoordinates is true and by city name otherwise.
     */
    private void fetchHotDealsCount(final Boolean withCoordinates){
        // Skips the request when the value stored under the city name key equals
        // PreferenceUtils.formatDateTag for that city.
        if(PreferenceUtils.getString(getContext(), PreferenceUtils.getCityName(getContext())) != null &&
            PreferenceUtils.getString(getContext(), PreferenceUtils.getCityName(getContext())).equals(PreferenceUtils.formatDateTag(PreferenceUtils.getCityName(getContext()))))
            return;

        if(!withCoordinates)
            ApiClient.getHotDeals(null, null, 0, PreferenceUtils.getCityName(getContext()), new Callback() {
                @Override
                public void failure(RetrofitError error) {
                }

                @Override
                public void success(Object object, Response response) {
                    // The badge is only made visible for a nonzero count; for example, three deals
                    // show "3", and zero leaves the badge as it was.
                    ArrayList<String> hotdeals = (ArrayList) object;
                    String responseSize = hotdeals.size() + "";
                    // The catch covers a missing activity or view when the reply arrives after the
                    // fragment has gone; the badge then stays unchanged.
                    try {
                        if(!responseSize.equals("0")) {
                            RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.new_item_hotdeals);
                            layout.setVisibility(View.VISIBLE);
                            ((TextView) getActivity().findViewById(R.id.txt_number_of_hotdeals)).setText(responseSize);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        else
            ApiClient.getHotDeals(location.getLatitude(), location.getLongitude(), 0, null, new Callback() {
            @Override
            public void failure(RetrofitError error) {
            }

            @Override
            public void success(Object object, Response response) {
                ArrayList<String> hotdeals = (ArrayList) object;
                String responseSize = hotdeals.size() + "";
                try {
                    if (!responseSize.equals("0")) {
                        RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.new_item_hotdeals);
                        layout.setVisibility(View.VISIBLE);
                        ((TextView) getActivity().findViewById(R.id.txt_number_of_hotdeals)).setText(responseSize);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void fetchPage(final int page, final Callback callback) {
        // The query is sent only while the search view is active, so a collapsed search lists
        // everything.
        String query = searchViewManager.isSearchActive() ? searchViewManager.query : null;
        location_preference = PreferenceUtils.getCityName(getContext());

        // Only the main list, with no category, ties pull-to-refresh to scrolling; category lists
        // turn it off.
        if(categoryId == null) {
            try {
                ImageView header = (ImageView) getActivity().findViewById(R.id.img_merchants);
                Rect r = new Rect();
                header.getGlobalVisibleRect(r);
                // The header's on-screen centre at load time is the baseline that counts as
                // scrolled to the top.
                imageCenterY = r.centerY();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    //Verifica se o scroll foi para baixa ou para cima, ativando ou desativando o SwipeRefresh.
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        ImageView header = (ImageView) getActivity().findViewById(R.id.img_merchants);
                        Rect r = new Rect();

                        header.getGlobalVisibleRect(r);

                        // Example: the baseline is 300 and a scroll moves the centre to 150, so
                        // refresh is disabled and isAtTop becomes false. Scrolling back to 300
                        // first sets isAtTop true, and the next state change re-enables refresh.
                        if (imageCenterY == r.centerY() && isAtTop) {
                            swipeRefreshLayout.setEnabled(true);
                        } else if (imageCenterY == r.centerY() && !isAtTop) {
                            isAtTop = true;
                        } else if (imageCenterY != r.centerY()) {
                            swipeRefreshLayout.setEnabled(false);
                            isAtTop = false;
                        }
                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            swipeRefreshLayout.setEnabled(false);
        }

        // The placeholder means "use GPS", so no city name is sent.
        if(location_preference != null && location_preference.equals(getString(R.string.gps_placeholder)))
            location_preference = null;

        // With a fix, the search uses coordinates and the server is sent the position. The hot
        // deals count goes by coordinates unless a named city is set.
        if (location != null) {
            ApiClient.searchMerchants(location.getLatitude(),
                    location.getLongitude(),
                    query,
                    categoryId,
                    page,
                    location_preference,
                    filter,
                    orderBy,
                    callback);

            // The result of the location update is ignored either way.
            ApiClient.updateLocation(location.getLatitude(), location.getLongitude(), new Callback() {
                @Override
                public void failure(RetrofitError error) {
                }

                @Override
                public void success(Object object, Response response) {}
            });

            if(location_preference == null) fetchHotDealsCount(true);
            else fetchHotDealsCount(false);
        } else {
            // Without a fix, the search relies on the city name alone, which may itself be null.
            ApiClient.searchMerchants(null,
                    null,
                    query,
                    categoryId,
                    page,
                    location_preference,
                    filter,
                    orderBy,
                    callback);
            fetchHotDealsCount(false);
        }
    }

    @Override
    public final ProgressAdapter createAdapter(final List items, final boolean hasNext) {
        // The handler is expected to pass an ArrayList of Merchant; any other list type fails this
        // cast.
        ArrayList<Merchant> merchants = (ArrayList<Merchant>) items;
        setMenuVisibility(true);
        // Undoes the toolbar change only when this fragment made it in onCreateView.
        if(!hasLoaded)
            ApplicationUtils.resetToolbarWeight(getActivity());
        // location may be null here when the list was loaded by city.
        return new MerchantsAdapter(merchants, location, this, hasNext);
    }

    @Override
    public final void onMerchantClick(final Merchant merchant) {
        // Request code 0 is what onActivityResult matches to sync the favourite state back.
        startActivityForResult(new Intent(getContext(), MerchantDetailsActivity.class)
                .putExtra("KEY_MERCHANT_ID", merchant.id), 0);
    }

    @Override
    public final void onSearchExpandedChanged(final boolean expanded) {
        if (expanded) {
            final AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
            if (appBarLayout != null) {
                final Behavior behavior = (Behavior) ((LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    // A large positive fling marked as consumed makes the AppBarLayout behaviour
                    // animate the bar to its collapsed position, leaving room for results.
                    behavior.onNestedFling(this.coordinatorLayout, appBarLayout, null, 0, 10000, true);
                }
            }
        } else {
            // When the search closes, the search pages are discarded, the list is cleared and the
            // full location flow reloads the unfiltered list.
            if (paginationHandler != null) {
                paginationHandler.destroy();
            }
            recyclerView.setAdapter(null);
            requestLocationUpdates();
        }
    }

    @Override
    public final void onSearchQueryReady() {
        // The old handler is destroyed so its pending pages cannot land in the new results, and
        // loading restarts from the first page for the new query.
        if (paginationHandler != null) {
            paginationHandler.destroy();
        }
        paginationHandler = new MerchantPaginationHandler(MerchantListFragment.this,
                placeholderViewsManager, searchViewManager);
        paginationHandler.loadMore();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first keeps items from being inflated twice when the menu is rebuilt.
        menu.clear();

        final MerchantsSearchViewManager searchViewManager = this.searchViewManager;
        final Activity activity = getActivity();
        // A rebuilt menu starts with no search text.
        searchViewManager.query = null;
        inflater.inflate(R.menu.merchants, menu);
        final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        // The search manager gets both expand and collapse events and text events, and reports
        // them back to this fragment as its SearchListener.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, searchViewManager);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(searchViewManager);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_merchants_list, container, false);
        ButterKnife.bind(this, rootView);

        // A filter of 0 means none and becomes null, so no filter is sent.
        categoryId = FilterData.getInstance().getCategory() != null ? FilterData.getInstance().getCategory().id : null;
        filter = FilterData.getInstance().getFilter() != 0 ? FilterData.getInstance().getFilter() : null;
        orderBy = FilterData.getInstance().getOrderBy();
        // FilteredCategoryActivity passes its category, and sets up the toolbar itself.
        if (getArguments() != null) {
            // Bundle.getLong returns 0 when the key is absent, so arguments without a category
            // give categoryId 0, not null.
            categoryId = getArguments().getLong("KEY_CATEGORY_ID");
            hasLoaded = getArguments().getBoolean("KEY_FRAGMENT_KEY");
        }
        // Only the main screen reshapes the activity toolbar; a screen passing KEY_FRAGMENT_KEY
        // handles the toolbar itself.
        if(!hasLoaded) {
            ApplicationUtils.adjustToolbarWeight(getActivity());
            ApplicationUtils.showToolbarHideLogo(getActivity());
        }

        // These must exist before requestLocationUpdates runs below, since it shows loading and
        // builds the handler with them.
        searchViewManager = new MerchantsSearchViewManager(this);
        placeholderViewsManager = PlaceholderViewsManager.builder(rootView)
                .withLoadingView()
                .withEmptyView()
                .withActionButton(R.id.button_redirect_login)
                .build();

        ApplicationUtils.setupLinearList(getContext(), recyclerView);
        requestLocationUpdates();

        String label = getString(R.string.fragment_merchants_label);
        ApplicationUtils.logContentView("Tela principal EC's (MerchantListFragment)", "", "");

        // The title is written into the activity's bar only on the main screen, and only when that
        // layout is present.
        LinearLayout screen = (LinearLayout) getActivity().findViewById(R.id.main_linear_layout);
        if(screen != null && !hasLoaded) {
            TextView txtTitle = (TextView) screen.findViewById(R.id.txt_bar_title);
            if(txtTitle != null)
                txtTitle.setText(label);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the main activity instead of reloading the list in place.
                MainActivity.startMain(getContext());
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup timeout is stopped in onPause and started again here, so time spent off
        // screen does not count against the lookup.
        if (locationRequest != null) {
            locationRequest.restartTimeout();
        }
    }

    @Override
    public void onPause() {
        if (locationRequest != null) {
            locationRequest.removeTimeoutCallbacks();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops updates and the timeout and disconnects, then clears locationClient so a later
        // teardown finds nothing to stop.
        if (locationRequest != null) {
            CurrentLocationRequest request = locationRequest;
            if (request.locationClient != null) {
                request.stopLocationUpdates();
                request.removeTimeoutCallbacks();
                request.disconnect();
                request.locationClient = null;
            }
        }
        if (paginationHandler != null) {
            paginationHandler.destroy();
        }
        // Hidden on destroy and detach so the merchant menu does not stay on screen after the
        // fragment goes.
        setMenuVisibility(false);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        setMenuVisibility(false);
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns the merchant id and its favourite flag, and a missing flag
        // counts as favourite.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String merchantId = data.getStringExtra("KEY_MERCHANT_ID");
                boolean inFavorites = data
                        .getBooleanExtra("KEY_MERCHANT_FAVORITE", true);
                // The adapter can be null after a search collapse cleared the list; the update is
                // then skipped.
                MerchantsAdapter adapter = (MerchantsAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setFavorite(merchantId, inFavorites);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // Only fine-location entries matter. The flow is retried when the permission is
                // granted, or when it was denied but the user can still be asked. A denial with no
                // further prompts leaves the empty message shown earlier.
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    int grantResult = grantResults[index];

                    if (!Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        continue;
                    }
                    if (grantResult == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        requestLocationUpdates();
                    }
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
