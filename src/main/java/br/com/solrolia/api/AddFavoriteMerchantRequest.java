package br.com.solrolia.api;

import retrofit.Callback;

final class AddFavoriteMerchantRequest implements Runnable
{
    final String url;
    final Callback callback;

    AddFavoriteMerchantRequest(final String url, final Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls addFavoriteMerchant with the given url.
        ApiClient.apiServices.addFavoriteMerchant(this.url, this.callback);
    }
}
