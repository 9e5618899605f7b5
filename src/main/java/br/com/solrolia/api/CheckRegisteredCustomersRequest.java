/*
 * Holds a request body map and a callback so the customer check can run later. run() passes both
 * unchanged to ApiClient.apiServices.checkRegisteredCustomers.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class CheckRegisteredCustomersRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    /**
     * The map is kept by reference, so entries changed before run() are the ones sent.
     */
    CheckRegisteredCustomersRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The body holds the phone number list under "phone_numbers".
        ApiClient.apiServices.checkRegisteredCustomers(this.map, this.callback);
    }
}
