package br.com.solrolia.api;

import retrofit.ResponseCallback;

final class DeleteCardRequest implements Runnable
{
    final String cardId;
    final ResponseCallback callback;

    DeleteCardRequest(final String cardId, final ResponseCallback callback) {
        this.cardId = cardId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls deleteCard with the given card id and a ResponseCallback.
        ApiClient.apiServices.deleteCard(this.cardId, this.callback);
    }
}
