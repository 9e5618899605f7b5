/*
 * Defers the request for a phone verification, which needs no arguments; run passes the stored
 * callback to requestVerifyPhone.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class RequestVerifyPhoneRequest implements Runnable
{
    final Callback callback;

    RequestVerifyPhoneRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.requestVerifyPhone(this.callback);
    }
}
