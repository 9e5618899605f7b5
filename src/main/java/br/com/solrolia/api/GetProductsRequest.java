package br.com.solrolia.api;

import retrofit.Callback;

final class GetProductsRequest implements Runnable
{
    final Double latitude;
    final Double longitude;
    final String query;
    final Integer categoryId;
    final Integer page;
    final Integer limit;
    final Callback callback;

    GetProductsRequest(final Double latitude, final Double longitude, final String query, final Integer categoryId, final Integer page, final Integer limit, final Callback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.query = query;
        this.categoryId = categoryId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Any of these boxed values may be null and is forwarded as null.
        ApiClient.apiServices.getProducts(this.latitude, this.longitude, this.query, this.categoryId, this.page, this.limit, this.callback);
    }
}
