package br.com.solrolia.api;

import retrofit.Callback;

final class SearchMerchantCashbacksRequest implements Runnable
{
    final Double lat;
    final Double lng;
    final String query;
    final Long mcc;
    final Integer page;
    final String sort;
    final Integer limit;
    final String filter;
    final Callback callback;

    SearchMerchantCashbacksRequest(final Double lat, final Double lng, final String query, final Long mcc, final Integer page, final String sort, final Integer limit, final String filter, final Callback callback) {
        this.lat = lat;
        this.lng = lng;
        this.query = query;
        this.mcc = mcc;
        this.page = page;
        this.sort = sort;
        this.limit = limit;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // All nine values are forwarded in this order, and nulls are forwarded as given.
        ApiClient.apiServices.searchMerchantCashbacks(this.lat, this.lng, this.query, this.mcc, this.page, this.sort, this.limit, this.filter, this.callback);
    }
}
