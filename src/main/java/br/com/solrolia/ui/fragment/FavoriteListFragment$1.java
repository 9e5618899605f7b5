package br.com.solrolia.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import br.com.solrolia.R;
import br.com.solrolia.util.RecyclerViewPaginationHandler;

/**
 * Pull-to-refresh: discards the current list and handler and starts paging again from the first
 * page.
 */
class FavoriteListFragment$1 implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteListFragment fragment;

    FavoriteListFragment$1(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.recyclerView.setAdapter(null);
        // The old handler is destroyed before being replaced, so only the new one stays live and
        // onDestroy releases it.
        this.fragment.paginationHandler.destroy();
        this.fragment.paginationHandler = new RecyclerViewPaginationHandler<>(this.fragment.recyclerView, this.fragment.placeholderViewsManager, R.string.fragment_merchants_empty, this.fragment);
        this.fragment.paginationHandler.loadMore();
        // The swipe spinner stops right away rather than when the new page arrives.
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
