/*
 * Captures a transfer body map and a callback. run() forwards them to
 * ApiClient.apiServices.createTransfer, so the transfer is sent only when the Runnable is run.
 */
package br.com.solrolia.api;

import java.util.HashMap;

import retrofit.Callback;

final class CreateTransferRequest implements Runnable
{
    final HashMap map;
    final Callback callback;

    CreateTransferRequest(final HashMap map, final Callback callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The map carries phone_number, amount and password.
        ApiClient.apiServices.createTransfer(this.map, this.callback);
    }
}
