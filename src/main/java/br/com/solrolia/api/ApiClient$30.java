package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$30 implements Runnable
{
    final Callback callback;

    ApiClient$30(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the city list.
        ApiClient.apiServices.getCities(this.callback);
    }
}
