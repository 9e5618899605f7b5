/*
 * Captures location, page and city for a combined hot-deals-and-products fetch. run() forwards
 * them to ApiClient.apiServices.getHotDealsAndProducts.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetHotDealsAndProductsRequest implements Runnable
{
    final Double latitude;
    final Double longitude;
    final Long mcc;
    final Integer page;
    final String city;
    final int limit;
    final Callback callback;

    GetHotDealsAndProductsRequest(final Double latitude, final Double longitude, final Integer page, final String city, final int limit, final Callback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        // mcc is always null, while limit comes from the caller.
        this.mcc = null;
        this.page = page;
        this.city = city;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The argument order differs from the constructor's, because mcc sits between longitude
        // and page, so these seven values must stay in this order to match the service method.
        ApiClient.apiServices.getHotDealsAndProducts(this.latitude, this.longitude, this.mcc, this.page, this.city, this.limit, this.callback);
    }
}
