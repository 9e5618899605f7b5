/*
 * Deferred merchant-cashback search. The constructor stores location, text query, mcc, page, city,
 * sort and orderBy without defaults or checks, and run() passes them all to
 * ApiClient.apiServices.searchMerchantCashbacks.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class SearchMerchantCashbacksRequest implements Runnable
{
    final Double lat;
    final Double lng;
    final String query;
    final Long mcc;
    final Integer page;
    final String city;
    final Integer sort;
    final String orderBy;
    final Callback callback;

    /**
     * Unlike the hot-deals requests, mcc comes from the caller here, so it may hold a real code or
     * be null.
     */
    SearchMerchantCashbacksRequest(final Double lat, final Double lng, final String query, final Long mcc, final Integer page, final String city, final Integer sort, final String orderBy, final Callback callback) {
        this.lat = lat;
        this.lng = lng;
        this.query = query;
        this.mcc = mcc;
        this.page = page;
        this.city = city;
        this.sort = sort;
        this.orderBy = orderBy;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // All nine values are forwarded in this order, and nulls are forwarded as given.
        ApiClient.apiServices.searchMerchantCashbacks(this.lat, this.lng, this.query, this.mcc, this.page, this.city, this.sort, this.orderBy, this.callback);
    }
}
