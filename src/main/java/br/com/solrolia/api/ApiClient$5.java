package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$5 implements Runnable
{
    final Callback callback;

    ApiClient$5(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the account balance.
        ApiClient.apiServices.getBalance(this.callback);
    }
}
