package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$29 implements Runnable
{
    final Callback callback;

    ApiClient$29(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the category list.
        ApiClient.apiServices.getCategories(this.callback);
    }
}
