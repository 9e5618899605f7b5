/*
 * Captures a merchant id, a rating map and a callback so the rating can be sent later. The map is
 * held by reference, so edits made before run() reach the request.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class RateMerchantRequest implements Runnable
{
    final String merchantId;
    final HashMap map;
    final Callback callback;

    RateMerchantRequest(final String merchantId, final HashMap map, final Callback callback) {
        this.merchantId = merchantId;
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the {"rate"} map for this merchant id.
        ApiClient.apiServices.rateMerchant(this.merchantId, this.map, this.callback);
    }
}
