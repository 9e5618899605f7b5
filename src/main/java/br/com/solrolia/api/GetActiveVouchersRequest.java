/*
 * Wraps the active-voucher fetch as a Runnable that holds only the callback, so the call can be
 * made later through ApiClient.apiServices.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetActiveVouchersRequest implements Runnable
{
    final Callback callback;

    GetActiveVouchersRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Calls getActiveVouchers with the caller's callback.
        ApiClient.apiServices.getActiveVouchers(this.callback);
    }
}
