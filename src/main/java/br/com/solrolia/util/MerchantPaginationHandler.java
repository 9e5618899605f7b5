/*
 * Extends the recycler pagination handler so that, while the search view manager reports an active
 * search, loading is shown with a small loading view instead of the base class's indicator. The
 * small view is either found in the layout when the handler is built or inflated from a stub the
 * first time it is needed. The placeholder, placeholder-error and hide-loading paths all hide it
 * as well. destroy drops the references this class holds.
 */
package br.com.solrolia.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import br.com.solrolia.R;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.ui.MerchantsSearchViewManager;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.fragment.MerchantListFragment;
import br.com.solrolia.ui.holder.MerchantItemViewHolder;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * A pagination handler for merchants that shows a small loading indicator
 * instead of the regular one while a search is active.
 */
public class MerchantPaginationHandler extends RecyclerViewPaginationHandler<ArrayList<Merchant>, MerchantItemViewHolder> {
    /**
     * Kept only when the small loading view was not in the layout at construction; showLoading
     * inflates it once, and from then on smallLoadingView holds the inflated view.
     */
    private ViewStub loadingStub;
    private View smallLoadingView;
    private MerchantsSearchViewManager searchViewManager;

    public MerchantPaginationHandler(MerchantListFragment fragment,
                                     PlaceholderViewsManager manager,
                                     MerchantsSearchViewManager searchViewManager) {
        // fragment.getView() is dereferenced here and below, so the handler can only be built once
        // the fragment's view exists.
        super((RecyclerView) fragment.getView().findViewById(R.id.recycler_view), manager, R.string.fragment_merchants_empty, fragment);
        this.searchViewManager = searchViewManager;
        smallLoadingView = fragment.getView().findViewById(R.id.view_small_loading);
        // A null result means the small view has not been inflated yet, so the stub is kept for
        // showLoading to inflate later.
        if (smallLoadingView == null) {
            loadingStub = (ViewStub) fragment.getView().findViewById(R.id.stub_loading_small);
        } else {
            // Starts hidden, so only showLoading turns it on.
            smallLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Null-checked because the view may not be inflated yet, or may have been cleared by destroy.
     */
    private void hideSmallLoading() {
        if (smallLoadingView != null) {
            smallLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void showPlaceholder(int textStringResource) {
        super.showPlaceholder(textStringResource);
        hideSmallLoading();
    }

    @Override
    protected final void showPlaceholderError(RetrofitError error, View.OnClickListener onRetryListener) {
        super.showPlaceholderError(error, onRetryListener);
        hideSmallLoading();
    }

    @Override
    public final void destroy() {
        super.destroy();
        // showLoading dereferences searchViewManager, so it must not run after destroy.
        searchViewManager = null;
        loadingStub = null;
        smallLoadingView = null;
    }

    @Override
    protected final void hideLoading() {
        super.hideLoading();
        hideSmallLoading();
    }

    @Override
    protected final void showLoading() {
        if (searchViewManager.isSearchActive()) {
            // hideLoading clears the regular indicator and also hides the small view, so the small
            // view has to be made visible after this call and not before it.
            hideLoading();
            if (smallLoadingView == null) {
                // A ViewStub can be inflated only once; after this, smallLoadingView is non-null
                // and this branch is skipped.
                smallLoadingView = loadingStub.inflate();
            }
            smallLoadingView.setVisibility(View.VISIBLE);
        } else {
            super.showLoading();
            // Hides the small view in case a search ended while it was still showing.
            hideSmallLoading();
        }
    }
}
