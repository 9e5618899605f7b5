/*
 * Wraps the category fetch as a Runnable holding just its callback, which run() hands to
 * ApiClient.apiServices.getCategories.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetCategoriesRequest implements Runnable
{
    final Callback callback;

    GetCategoriesRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the category list.
        ApiClient.apiServices.getCategories(this.callback);
    }
}
