/*
 * Loads a list one page at a time into a RecyclerView whose adapter is a ProgressAdapter. The
 * inherited ListPaginationHandler logic calls back into this class as its PaginationCallback. This
 * class delegates fetching to RecyclerViewPaginationCallback.fetchPage. The first page builds a
 * new adapter through createAdapter and registers this handler as its last-item listener, so
 * reaching the end of the list calls loadMore. Later pages are appended to that same adapter, so
 * showFirstItems has to run before showMoreItems or showNoMoreItems, which cast and use the
 * current adapter.
 */
package br.com.solrolia.util;

import android.support.v7.widget.RecyclerView;

import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.ProgressAdapter;

import java.util.List;

import retrofit.Callback;

/**
 * Implements the logic for pagination using a {@link RecyclerView.Adapter} extending
 * {@link br.com.solrolia.ui.adapter.ProgressAdapter}
 */
public class RecyclerViewPaginationHandler<T extends List, V extends RecyclerView.ViewHolder>
        extends ListPaginationHandler<T>
        implements ProgressAdapter.LastItemShownCallback, ListPaginationHandler.PaginationCallback<T> {
    private RecyclerView recyclerView;
    private RecyclerViewPaginationCallback<T, V> pagingCallback;
    private int emptyPlaceholder;

    public RecyclerViewPaginationHandler(RecyclerView recyclerView, PlaceholderViewsManager placeholderViewsManager, int emptyPlaceholder, RecyclerViewPaginationCallback<T, V> pagingCallback) {
        super(recyclerView.getContext(), placeholderViewsManager);
        // Registers this handler as the inherited callback, so the base class's page results
        // arrive at the show methods below; a handler already destroyed skips this.
        if (!isDestroyed()) {
            this.callback = this;
        }
        this.recyclerView = recyclerView;
        this.emptyPlaceholder = emptyPlaceholder;
        this.pagingCallback = pagingCallback;
    }

    @Override
    public final void onLastItemShown() {
        loadMore();
    }

    @Override
    public final void loadPage(int page, Callback<T> callback) {
        this.pagingCallback.fetchPage(page, callback);
    }

    /**
     * Hands the page just loaded to the adapter, which adds it to the items it shows. The
     * progress row is kept only while more pages remain.
     */
    @Override
    public final void showMoreItems(T loadedItems, boolean isLastPage) {
        ((ProgressAdapter) recyclerView.getAdapter()).setItems(loadedItems, !isLastPage);
    }

    @Override
    public final void showNoMoreItems() {
        ProgressAdapter adapter = (ProgressAdapter) recyclerView.getAdapter();
        adapter.hasMore = false;
        // The progress item was the last one, so it sits at the new item count
        adapter.notifyItemRemoved(adapter.getItemCount());
    }

    @Override
    public final void showFirstItems(T loadedItems, boolean isLastPage) {
        ProgressAdapter<T, V> adapter = pagingCallback.createAdapter(loadedItems, !isLastPage);
        // Without this link, scrolling to the progress row would never trigger loading the next
        // page.
        adapter.lastItemShownCallback = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void showEmptyFirstPage() {
        // An empty first page leaves no adapter at all, so no stale rows from an earlier load
        // remain.
        recyclerView.setAdapter(null);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Dropping these references stops the handler from holding the view and caller after
        // destruction; any show method called afterwards would find them null.
        recyclerView = null;
        pagingCallback = null;
    }

    @Override
    public final int getEmptyPlaceholder() {
        return emptyPlaceholder;
    }

    /**
     * Supplies the two operations this handler cannot do itself: fetching a numbered page
     * asynchronously and building the adapter for the first page, with hasMore deciding whether a
     * progress row is shown.
     */
    public interface RecyclerViewPaginationCallback<T extends List, V extends RecyclerView.ViewHolder> {
        void fetchPage(int page, Callback<T> cb);

        ProgressAdapter<T, V> createAdapter(T items, boolean hasMore);
    }
}
