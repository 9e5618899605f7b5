package br.com.solrolia.api;

import retrofit.Callback;

final class ApiClient$14 implements Runnable
{
    final Callback callback;

    ApiClient$14(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the invite data. It takes no parameters.
        ApiClient.apiServices.getInviteFriends(this.callback);
    }
}
