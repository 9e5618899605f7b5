package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$20 implements Runnable
{
    final Callback callback;

    ApiClient$20(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the stored credit cards.
        ApiClient.apiServices.getCreditCards(this.callback);
    }
}
