/*
 * Captures a merchant id string and a callback. run() asks ApiClient.apiServices.getMerchant for
 * that merchant, using whichever service instance is set at that moment.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetMerchantRequest implements Runnable
{
    final String merchantId;
    final Callback callback;

    GetMerchantRequest(final String merchantId, final Callback callback) {
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches one merchant by its string id.
        ApiClient.apiServices.getMerchant(this.merchantId, this.callback);
    }
}
