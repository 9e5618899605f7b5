/*
 * Wraps the stored-card fetch as a Runnable holding only its callback. run() calls
 * ApiClient.apiServices.getCreditCards with it.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetCreditCardsRequest implements Runnable
{
    final Callback callback;

    GetCreditCardsRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the stored credit cards.
        ApiClient.apiServices.getCreditCards(this.callback);
    }
}
