/*
 * Defers the rating of one transaction: run sends the rating for the transaction id to
 * rateTransaction, and the stored callback receives the answer or the failure.
 */
package br.com.solrolia.api;

import br.com.solrolia.model.TransactionRating;

import retrofit.Callback;

final class RateTransactionRequest implements Runnable
{
    final String transactionId;
    final TransactionRating rating;
    final Callback callback;

    RateTransactionRequest(final String transactionId, final TransactionRating rating, final Callback callback) {
        this.transactionId = transactionId;
        this.rating = rating;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.rateTransaction(this.transactionId, this.rating, this.callback);
    }
}
