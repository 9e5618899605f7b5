/*
 * Deferred single-payment lookup. The id is kept as a primitive long, so it can never be null, and
 * run() passes it to ApiClient.apiServices.getPayment.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetPaymentRequest implements Runnable
{
    final long paymentId;
    final Callback callback;

    GetPaymentRequest(final long paymentId, final Callback callback) {
        this.paymentId = paymentId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Looks up one payment by its id.
        ApiClient.apiServices.getPayment(this.paymentId, this.callback);
    }
}
