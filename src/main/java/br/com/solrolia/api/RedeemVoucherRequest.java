/*
 * Captures a voucher body map and a callback. run() forwards both to
 * ApiClient.apiServices.redeemVoucher, so the redemption is sent only when the Runnable executes.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class RedeemVoucherRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    RedeemVoucherRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the map with "voucher_code" through redeemVoucher.
        ApiClient.apiServices.redeemVoucher(this.map, this.callback);
    }
}
