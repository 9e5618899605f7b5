package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$7 implements Runnable
{
    final String merchantId;
    final Callback callback;

    ApiClient$7(final String merchantId, final Callback callback) {
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches one merchant by its string id.
        ApiClient.apiServices.getMerchant(this.merchantId, this.callback);
    }
}
