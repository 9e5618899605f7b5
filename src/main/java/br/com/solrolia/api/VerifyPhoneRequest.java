/*
 * Defers the phone verification call; run sends the field map given to the constructor to
 * verifyPhone with the stored callback.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class VerifyPhoneRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    VerifyPhoneRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.verifyPhone(this.map, this.callback);
    }
}
