package br.com.solrolia.api;

import retrofit.ResponseCallback;

final class DeleteCardRequest implements Runnable
{
    final String url;
    final ResponseCallback callback;

    DeleteCardRequest(final String url, final ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls deleteCard with the given url and a ResponseCallback.
        ApiClient.apiServices.deleteCard(this.url, this.callback);
    }
}
