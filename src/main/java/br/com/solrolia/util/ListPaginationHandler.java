package br.com.solrolia.util;

import android.content.Context;
import android.view.View;

import br.com.solrolia.ui.PlaceholderViewsManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Loads a paged list through a {@link Paginator}, one page per loadMore() call, and hands each
 * page to its PaginationCallback. The first page shows the loading view first and then the
 * items, the empty text or the error view, whose retry button loads it again. A later page that
 * fails shows its error in a toast, and reaching the end of the list asks for it again.
 */
public class ListPaginationHandler<T extends List> implements Paginator.PaginatorCallback<T> {
    private Context context;
    private PlaceholderViewsManager placeholderViewsManager;
    private Paginator<T> paginator;
    private boolean destroyed = false;
    protected PaginationCallback<T> callback;

    public ListPaginationHandler(Context context, PlaceholderViewsManager placeholderViewsManager) {
        this.context = context;
        this.placeholderViewsManager = placeholderViewsManager;
        this.paginator = new Paginator<>(this);
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Requests the next page, unless one is loading, the last page was already loaded or the
     * handler was destroyed.
     */
    public void loadMore() {
        if (!destroyed && !paginator.loading && !paginator.lastPage) {
            paginator.loading = true;
            if (paginator.pageIndex == 0) {
                showLoading();
            }
            requestPage(paginator.pageIndex, paginator.internalCallback);
        }
    }

    /**
     * A page that arrives after this is dropped.
     */
    public void destroy() {
        destroyed = true;
        paginator.callback = null;
        callback = null;
        placeholderViewsManager = null;
        context = null;
    }

    /**
     * Later pages are handed on alone: the adapter adds them to the items it already shows.
     */
    @Override
    public final void onPageLoaded(T newPageContent, int pageIndex, boolean lastPage) {
        if (pageIndex == 0) {
            hideLoading();
            if (newPageContent == null || newPageContent.isEmpty()) {
                callback.showEmptyFirstPage();
                showPlaceholder(callback.getEmptyPlaceholder());
            } else {
                callback.showFirstItems(newPageContent, lastPage);
            }
        } else if (newPageContent == null || newPageContent.isEmpty()) {
            callback.showNoMoreItems();
        } else {
            callback.showMoreItems(newPageContent, lastPage);
        }
    }

    @Override
    public final void onPageFailed(RetrofitError error, int pageIndex) {
        if (pageIndex == 0) {
            showPlaceholderError(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        } else {
            ApplicationUtils.showToast(context, ApplicationUtils.getErrorMessage(context, error));
        }
    }

    @Override
    public final void requestPage(int pageIndex, Callback<T> callback) {
        this.callback.loadPage(pageIndex, callback);
    }

    protected void showPlaceholder(int textStringResource) {
        placeholderViewsManager.setEmptyMessage(textStringResource);
    }

    protected void showPlaceholderError(RetrofitError error, View.OnClickListener onRetryListener) {
        placeholderViewsManager.showRetrofitError(error, onRetryListener);
    }

    protected void showLoading() {
        placeholderViewsManager.showLoading();
    }

    protected void hideLoading() {
        placeholderViewsManager.hideLoading();
    }

    /**
     * loadPage must report the page through the given callback. showMoreItems gets only the page
     * just loaded.
     */
    public interface PaginationCallback<T> {
        void loadPage(int page, Callback<T> callback);

        void showFirstItems(T items, boolean isLastPage);

        void showMoreItems(T items, boolean isLastPage);

        void showNoMoreItems();

        void showEmptyFirstPage();

        int getEmptyPlaceholder();
    }
}
