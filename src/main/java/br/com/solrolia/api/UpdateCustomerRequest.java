/*
 * Wraps a customer update as a Runnable holding the body map and the callback, which run()
 * forwards unchanged to ApiClient.apiServices.updateCustomer.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class UpdateCustomerRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    UpdateCustomerRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the email and phone map through updateCustomer.
        ApiClient.apiServices.updateCustomer(this.map, this.callback);
    }
}
