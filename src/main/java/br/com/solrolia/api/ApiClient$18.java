package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.ResponseCallback;

final class ApiClient$18 implements Runnable
{
    final long paymentId;
    final HashMap map;
    final ResponseCallback callback;

    ApiClient$18(final long paymentId, final HashMap map, final ResponseCallback callback) {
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
