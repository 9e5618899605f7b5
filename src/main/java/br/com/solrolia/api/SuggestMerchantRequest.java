/*
 * Captures a suggestion body map and a callback. run() sends them through
 * ApiClient.apiServices.suggestMerchant only when the Runnable is executed.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class SuggestMerchantRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    SuggestMerchantRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The map is built by suggestMerchant.
        ApiClient.apiServices.suggestMerchant(this.map, this.callback);
    }
}
