/*
 * Deferred product listing. The constructor stores location, city, page, section and limit exactly
 * as given, with no defaults, and run() forwards them in the same order to
 * ApiClient.apiServices.getProducts.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetProductsRequest implements Runnable
{
    final Double latitude;
    final Double longitude;
    final String city;
    final Integer page;
    final Integer sectionId;
    final Integer limit;
    final Callback callback;

    /**
     * Unlike the hot-deals requests, limit here is a boxed Integer chosen by the caller, and no
     * mcc is sent.
     */
    GetProductsRequest(final Double latitude, final Double longitude, final String city, final Integer page, final Integer sectionId, final Integer limit, final Callback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.page = page;
        this.sectionId = sectionId;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Any of these boxed values may be null and is forwarded as null.
        ApiClient.apiServices.getProducts(this.latitude, this.longitude, this.city, this.page, this.sectionId, this.limit, this.callback);
    }
}
