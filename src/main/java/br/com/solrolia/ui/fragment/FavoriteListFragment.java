/*
 * RecyclerViewPaginationHandler drives the list, calling back fetchPage to request a page of
 * favorites and createAdapter to build a MerchantsAdapter with the current location. onCreateView
 * builds the placeholders, the handler and the swipe listener. onActivityCreated then starts the
 * location request, whose result stores location and asks the handler for a page. Opening a
 * merchant starts its details screen for a result, and the returned favorite flag is written back
 * into the adapter. The handler is destroyed on refresh and in onDestroy.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.activity.LocationAwareActivity;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.ui.adapter.MerchantsAdapter;
import br.com.solrolia.ui.adapter.ProgressAdapter;
import br.com.solrolia.ui.holder.MerchantItemViewHolder;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CurrentLocationRequest;
import br.com.solrolia.util.RecyclerViewPaginationHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

/**
 * Shows a paged list of merchants from getFavoriteMerchants. The first page is requested only after
 * the device location is found or reported unavailable. Pull-to-refresh restarts paging with a new
 * handler.
 */
public class FavoriteListFragment extends BaseFragment implements MerchantsAdapter.MerchantListItemClickListener, RecyclerViewPaginationHandler.RecyclerViewPaginationCallback {

    PlaceholderViewsManager placeholderViewsManager;
    /**
     * Replaced by a new instance on each refresh; onDestroy destroys whichever one is current.
     */
    RecyclerViewPaginationHandler<ArrayList<Merchant>, MerchantItemViewHolder> paginationHandler;
    /**
     * Non-null while a request object exists; it is cleared only in onLocationFound, and
     * initLocationRequest builds a new one only when it is null.
     */
    CurrentLocationRequest locationRequest;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Null when no location could be found; every adapter created later receives whatever value it
     * holds then.
     */
    Location location;

    // The first page is loaded once the location request reports a result.
    final void initLocationRequest() {
        placeholderViewsManager.showLoading();
        if (this.locationRequest == null) {
            // The host activity must be a LocationAwareActivity, or the cast throws
            // ClassCastException.
            this.locationRequest = new FavoritesLocationRequest(this, (LocationAwareActivity) this.getContext());
        }
    }

    @Override
    public final ProgressAdapter createAdapter(List itemsList, boolean canLoadMore) {
        // Location is read when the handler builds the adapter, so it may be null.
        return new MerchantsAdapter((ArrayList) itemsList, location, this, canLoadMore);
    }

    @Override
    public final void fetchPage(int page, Callback callback) {
        // The handler supplies page and the callback that receives the result.
        ApiClient.getFavoriteMerchants(page, callback);
    }

    @Override
    public final void onMerchantClick(Merchant merchant) {
        Intent intent = new Intent(this.getContext(), MerchantDetailsActivity.class);
        intent.putExtra("KEY_MERCHANT_ID", merchant.id);
        // Request code 0 and the merchant id extra are what onActivityResult checks.
        this.startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, so placeholderViewsManager and paginationHandler
        // already exist when the location result calls back.
        initLocationRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            String merchantId = data.getStringExtra("KEY_MERCHANT_ID");
            // Without the extra the flag defaults to true; for example, an OK result carrying only
            // the id calls setFavorite(id, true).
            boolean isFavoriteAfter = data.getBooleanExtra("KEY_MERCHANT_FAVORITE", true);
            MerchantsAdapter adapter = ((MerchantsAdapter) this.recyclerView.getAdapter());
            // The adapter is null before any page is shown or right after a refresh clears it, and
            // the update is then skipped.
            if (adapter != null) {
                adapter.setFavorite(merchantId, isFavoriteAfter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_merchants_list, container, false);
        ButterKnife.bind(this, root);
        placeholderViewsManager = PlaceholderViewsManager.builder(root)
                .withLoading()
                .withErrorView()
                .withEmptyView()
                .withLoginButton(R.id.button_redirect_login)
                .build();
        ApplicationUtils.setupLinearList(this.getContext(), this.recyclerView);
        paginationHandler = new RecyclerViewPaginationHandler<>(recyclerView, placeholderViewsManager, R.string.fragment_merchants_empty, this);

        ApplicationUtils.logContentView("Listagem de Favoritos", "", "");
        String favoriteLabel = getString(R.string.fragment_favorite_label);
        // The title is set only if the activity's layout holds both views; otherwise it is left
        // unchanged.
        LinearLayout linearLayout = (LinearLayout) this.getActivity().findViewById(R.id.main_linear_layout);
        if (linearLayout != null) {
            TextView toolbarTitle = (TextView) linearLayout.findViewById(R.id.txt_bar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(favoriteLabel);
            }
        }

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paginationHandler.destroy();
    }

    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final FavoriteListFragment fragment;

        RefreshListener(FavoriteListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Clearing the adapter and destroying the old handler before building a new one
            // restarts paging; the stored location is kept.
            this.fragment.recyclerView.setAdapter(null);
            this.fragment.paginationHandler.destroy();
            this.fragment.paginationHandler = new RecyclerViewPaginationHandler<>(this.fragment.recyclerView, this.fragment.placeholderViewsManager, R.string.fragment_merchants_empty, this.fragment);
            this.fragment.paginationHandler.loadMore();
            // The swipe spinner stops right away rather than when the page arrives.
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

    static class FavoritesLocationRequest extends CurrentLocationRequest {
        final FavoriteListFragment fragment;

        FavoritesLocationRequest(FavoriteListFragment fragment, LocationAwareActivity activity) {
            super(activity);
            this.fragment = fragment;
        }

        @Override
        public final void onLocationCancelled() {
            // initLocationRequest shows loading again; since locationRequest still refers to this
            // request, no new one is built.
            this.fragment.initLocationRequest();
        }

        @Override
        public final void onLocationFound(Location location) {
            // Cleared so that a later initLocationRequest can create a fresh request.
            this.fragment.locationRequest = null;
            FavoriteListFragment fragment = this.fragment;
            // The location may arrive after the fragment has left its activity; then nothing is
            // loaded.
            if(fragment.isAdded()) {
                fragment.location = location;
                fragment.paginationHandler.loadMore();
            }
        }

        @Override
        public final void onLocationUnavailable() {
            FavoriteListFragment fragment = this.fragment;
            if(fragment.isAdded()) {
                fragment.location = null;
                fragment.paginationHandler.loadMore();
            }
        }
    }
}
