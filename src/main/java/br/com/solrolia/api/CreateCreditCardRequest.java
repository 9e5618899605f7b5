/*
 * Defers a credit card creation call: the field map given to the constructor is passed unchanged
 * to createCreditCard, together with the stored callback, when run is called.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class CreateCreditCardRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    CreateCreditCardRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.createCreditCard(this.map, this.callback);
    }
}
