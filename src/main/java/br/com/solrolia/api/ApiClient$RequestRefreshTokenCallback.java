package br.com.solrolia.api;

import br.com.solrolia.R;
import br.com.solrolia.model.User;
import br.com.solrolia.util.ApplicationUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// Stores the refreshed user and runs the requests queued while refreshing.
class ApiClient$RequestRefreshTokenCallback implements Callback {
    @Override
    public void failure(final RetrofitError retrofitError) {
        // Status 0 means no HTTP response was received.
        final int status = (retrofitError.getResponse() == null) ? 0 : retrofitError.getResponse().getStatus();
        // A 4xx on refresh ends the session, and the queued requests are discarded.
        if (status >= 400 && status < 500) {
            ApiClient.pendingRequests.clear();
            ApplicationUtils
                .showToastResource(ApiClient.context, new int[] { R.string.error_unauthorized, 1 });
            ApplicationUtils.logout(ApiClient.context);
            return;
        }

        // On other failures, the queued requests still run with the old token.
        drainPendingRequests();
    }

    @Override
    public void success(final Object user, final Response response) {
        // The response body is the refreshed User. It is stored before draining so the queued
        // requests pick up the new token.
        User.setCurrent(ApiClient.context, (User) user);

        drainPendingRequests();
    }

    private static void drainPendingRequests() {
        // Polls until empty, so requests added while draining also run.
        while (ApiClient.pendingRequests.peek() != null) {
            ApiClient.pendingRequests.poll().run();
        }
    }
}
