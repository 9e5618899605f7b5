/*
 * Mirrors the add-favorite request. It captures a merchant id and a callback, and run() calls
 * ApiClient.apiServices.removeFavoriteMerchant with them, reading the shared service only at that
 * moment.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class RemoveFavoriteMerchantRequest implements Runnable
{
    final String merchantId;
    final Callback callback;

    RemoveFavoriteMerchantRequest(final String merchantId, final Callback callback) {
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls removeFavoriteMerchant with the given merchant id.
        ApiClient.apiServices.removeFavoriteMerchant(this.merchantId, this.callback);
    }
}
