/*
 * Captures a numeric payment id, an email body map and a ResponseCallback, so the payment email
 * can be sent later through ApiClient.apiServices.sendPaymentEmail. The callback receives the raw
 * Response.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.ResponseCallback;

final class SendPaymentEmailRequest implements Runnable
{
    final long paymentId;
    final HashMap map;
    final ResponseCallback callback;

    SendPaymentEmailRequest(final long paymentId, final HashMap map, final ResponseCallback callback) {
        this.paymentId = paymentId;
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the {"email"} map for the payment with this id.
        ApiClient.apiServices.sendPaymentEmail(this.paymentId, this.map, this.callback);
    }
}
