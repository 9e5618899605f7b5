/*
 * Wraps the city fetch as a Runnable holding just its callback, which run() hands to
 * ApiClient.apiServices.getCities.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetCitiesRequest implements Runnable
{
    final Callback callback;

    GetCitiesRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the city list.
        ApiClient.apiServices.getCities(this.callback);
    }
}
