package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$37 implements Runnable
{
    final Callback callback;

    ApiClient$37(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the stored preferences.
        ApiClient.apiServices.getPreferences(this.callback);
    }
}
