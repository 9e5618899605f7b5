/*
 * Defers rating a payment. The numeric id, the rating map and a ResponseCallback, which receives
 * the raw Response rather than a converted body, go to ApiClient.apiServices.ratePayment in run().
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.ResponseCallback;

final class RatePaymentRequest implements Runnable
{
    final long paymentId;
    final HashMap map;
    final ResponseCallback callback;

    RatePaymentRequest(final long paymentId, final HashMap map, final ResponseCallback callback) {
        this.paymentId = paymentId;
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the {"rate"} map for the payment with this id.
        ApiClient.apiServices.ratePayment(this.paymentId, this.map, this.callback);
    }
}
