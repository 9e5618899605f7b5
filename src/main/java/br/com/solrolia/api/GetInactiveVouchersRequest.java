/*
 * Wraps the inactive-voucher fetch as a Runnable holding only the callback, so the call can be
 * made later through ApiClient.apiServices.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetInactiveVouchersRequest implements Runnable
{
    final Callback callback;

    GetInactiveVouchersRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls getInactiveVouchers with the caller's callback.
        ApiClient.apiServices.getInactiveVouchers(this.callback);
    }
}
