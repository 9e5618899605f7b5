/*
 * Captures a primitive long product id and a callback, so the product-details fetch can be made
 * later through ApiClient.apiServices.getProductDetails.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetProductDetailsRequest implements Runnable
{
    final long productId;
    final Callback callback;

    GetProductDetailsRequest(final long productId, final Callback callback) {
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the details for the given product id.
        ApiClient.apiServices.getProductDetails(this.productId, this.callback);
    }
}
