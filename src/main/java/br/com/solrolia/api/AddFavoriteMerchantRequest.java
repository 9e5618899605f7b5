/*
 * Wraps a favorite-merchant addition as a Runnable, so it can be held and run later, as
 * ReloginCallback does with the Runnables it holds. run() passes the id and callback to
 * ApiClient.apiServices.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class AddFavoriteMerchantRequest implements Runnable
{
    final String merchantId;
    final Callback callback;

    AddFavoriteMerchantRequest(final String merchantId, final Callback callback) {
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls addFavoriteMerchant with the given merchant id.
        ApiClient.apiServices.addFavoriteMerchant(this.merchantId, this.callback);
    }
}
