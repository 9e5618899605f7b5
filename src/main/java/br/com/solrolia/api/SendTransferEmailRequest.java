/*
 * Counterpart for transfers. The receipt is named by a string id rather than a long, and run()
 * forwards the id, the email map and a typed Callback to ApiClient.apiServices.sendTransferEmail.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class SendTransferEmailRequest implements Runnable
{
    final String receiptId;
    final HashMap map;
    final Callback callback;

    SendTransferEmailRequest(final String receiptId, final HashMap map, final Callback callback) {
        this.receiptId = receiptId;
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends the {"email"} map for the given receipt id.
        ApiClient.apiServices.sendTransferEmail(this.receiptId, this.map, this.callback);
    }
}
