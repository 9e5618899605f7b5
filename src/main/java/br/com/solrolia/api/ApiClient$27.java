package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$27 implements Runnable
{
    final Callback callback;

    ApiClient$27(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls getInactiveVouchers with the caller's callback.
        ApiClient.apiServices.getInactiveVouchers(this.callback);
    }
}
