package br.com.solrolia.api;

import retrofit.ResponseCallback;

final class ApiClient$22 implements Runnable
{
    final String url;
    final ResponseCallback callback;

    ApiClient$22(final String url, final ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls deleteCard with the given url and a ResponseCallback.
        ApiClient.apiServices.deleteCard(this.url, this.callback);
    }
}
