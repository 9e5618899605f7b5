/*
 * Deferred fetch of one page of favorite merchants. The caller chooses only the page, and run()
 * forwards page, limit and callback to ApiClient.apiServices.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetFavoriteMerchantsRequest implements Runnable
{
    final Integer page;
    final int limit;
    final Callback callback;

    GetFavoriteMerchantsRequest(final Integer page, final Callback callback) {
        this.page = page;
        // The limit is fixed at 1000 per page.
        this.limit = 1000;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null page is passed through unchanged, while limit is a primitive int and always has a
        // value.
        ApiClient.apiServices.getFavoriteMerchants(this.page, this.limit, this.callback);
    }
}
