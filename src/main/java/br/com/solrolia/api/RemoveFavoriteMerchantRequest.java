package br.com.solrolia.api;

import retrofit.Callback;

final class RemoveFavoriteMerchantRequest implements Runnable
{
    final String url;
    final Callback callback;

    RemoveFavoriteMerchantRequest(final String url, final Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls removeFavoriteMerchant with the given url.
        ApiClient.apiServices.removeFavoriteMerchant(this.url, this.callback);
    }
}
