/*
 * Captures a location body map and a callback, so the location update can be sent later through
 * ApiClient.apiServices.updateLocation.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class UpdateLocationRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    UpdateLocationRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The map holds "lat" and "lon".
        ApiClient.apiServices.updateLocation(this.map, this.callback);
    }
}
