/*
 * Wraps a transaction-details fetch keyed by a primitive long id. The id and callback are captured
 * at construction and handed to ApiClient.apiServices.getTransactionDetails in run().
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetTransactionDetailsRequest implements Runnable
{
    final long transactionId;
    final Callback callback;

    GetTransactionDetailsRequest(final long transactionId, final Callback callback) {
        this.transactionId = transactionId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the details for the given numeric transaction id.
        ApiClient.apiServices.getTransactionDetails(this.transactionId, this.callback);
    }
}
