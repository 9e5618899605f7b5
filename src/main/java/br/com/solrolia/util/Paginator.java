package br.com.solrolia.util;

import android.net.Uri;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A Paginator wraps a pageable API call and hands the page content to the
 * "onPageLoaded()" callback, or the error to "onPageFailed()".
 */
public class Paginator<T extends List> {
    /**
     * Default page size until a response URL supplies an "offset" value.
     */
    int pageSize = 20;
    int pageIndex = 0;
    boolean loading = false;
    boolean lastPage = false;
    final Callback<T> internalCallback;
    PaginatorCallback<T> callback;

    public Paginator(PaginatorCallback<T> callback) {
        this.callback = callback;
        this.internalCallback = new Callback<T>() {

            @Override
            public void failure(RetrofitError error) {
                // loading is cleared on both outcomes so another page can be requested.
                loading = false;
                if (Paginator.this.callback != null) {
                    // On failure pageIndex is not advanced, so a retry asks for the same page.
                    Paginator.this.callback.onPageFailed(error, pageIndex);
                }
            }

            @Override
            public void success(T response, Response rawResponse) {
                loading = false;
                if (Paginator.this.callback != null) {
                    // The index is read before incrementing, so the callback gets the page just
                    // loaded while the next request uses the following index.
                    final int thisPageIndex = pageIndex++;
                    // the "offset" parameter of the request sets the page size
                    Uri uri = Uri.parse(rawResponse.getUrl());
                    String offset = uri.getQueryParameter("offset");
                    pageSize = offset != null ? Integer.valueOf(offset) : pageSize;
                    // A null, empty or short page (fewer items than pageSize) marks the end. For
                    // example, 12 items with pageSize 20 sets lastPage.
                    lastPage = response == null || response.isEmpty() || response.size() < pageSize;
                    Paginator.this.callback.onPageLoaded(response, thisPageIndex, lastPage);
                }
            }
        };
    }

    /**
     * A PaginatorCallback is a binder for pagination methods. "requestPage()" loads a page
     * with the given callback; the results arrive in "onPageLoaded()" or "onPageFailed()".
     */
    public interface PaginatorCallback<T> {
        void onPageLoaded(T newPageContent, int pageIndex, boolean lastPage);
        void onPageFailed(RetrofitError error, int pageIndex);
        void requestPage(int pageIndex, Callback<T> callback);
    }
}
