package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$28 implements Runnable
{
    final Callback callback;

    ApiClient$28(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls getActiveVouchers with the caller's callback.
        ApiClient.apiServices.getActiveVouchers(this.callback);
    }
}
