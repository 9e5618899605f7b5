/*
 * Wraps the balance fetch as a Runnable. Only the callback is captured, and run() makes the call
 * through ApiClient.apiServices.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetBalanceRequest implements Runnable
{
    final Callback callback;

    GetBalanceRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the account balance.
        ApiClient.apiServices.getBalance(this.callback);
    }
}
