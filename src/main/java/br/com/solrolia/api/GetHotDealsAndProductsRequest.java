package br.com.solrolia.api;

import retrofit.Callback;

final class GetHotDealsAndProductsRequest implements Runnable
{
    final Double latitude;
    final Double longitude;
    final Long mcc;
    final Integer page;
    final String query;
    final int limit;
    final Callback callback;

    GetHotDealsAndProductsRequest(final Double latitude, final Double longitude, final Integer page, final String query, final int limit, final Callback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        // mcc is always null, while limit comes from the caller.
        this.mcc = null;
        this.page = page;
        this.query = query;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.getHotDealsAndProducts(this.latitude, this.longitude, this.mcc, this.page, this.query, this.limit, this.callback);
    }
}
