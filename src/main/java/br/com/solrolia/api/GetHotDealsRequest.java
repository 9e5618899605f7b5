/*
 * Defers a hot deals search around a position or in a city; run passes every field to getHotDeals
 * with the stored callback.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetHotDealsRequest implements Runnable
{
    final Double latitude;
    final Double longitude;
    final Long mcc;
    final Integer page;
    final String city;
    final int limit;
    final Callback callback;

    GetHotDealsRequest(final Double latitude, final Double longitude, final Integer page, final String city, final Callback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The constructor takes no category code, so mcc is always null for these requests.
        this.mcc = null;
        this.page = page;
        this.city = city;
        // The page size is fixed at 150 for every request built here.
        this.limit = 150;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.getHotDeals(this.latitude, this.longitude, this.mcc, this.page, this.city, this.limit, this.callback);
    }
}
