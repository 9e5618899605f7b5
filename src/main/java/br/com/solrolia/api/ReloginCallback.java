/*
 * Receives the answer to a login call made on behalf of a deferred request. On success it stores
 * the returned user as current and runs only the held request. A 4xx failure clears
 * ApiClient.pendingRequests, shows the unauthorized toast and logs out. Any other failure runs the
 * held request and then drains the queue.
 */
package br.com.solrolia.api;

import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.model.User;
import br.com.solrolia.util.ApplicationUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ReloginCallback implements Callback {
    final Runnable request;

    ReloginCallback(final Runnable runnable) {
       this.request = runnable;
    }

    @Override
    public final void failure(final RetrofitError retrofitError) {
        // A failure with no response, such as a network error, gets status 0 and so falls outside
        // the 4xx range.
        final int status = retrofitError.getResponse() == null ? 0 : retrofitError.getResponse()
            .getStatus();

        if (status >= 400 && status < 500) {
            ApiClient.pendingRequests.clear();
            ApplicationUtils
                .showToastResource(ApiClient.context, new int[] {
                    R.string.error_unauthorized, Toast.LENGTH_LONG
                });
            ApplicationUtils.logout(ApiClient.context);
            return;
        }

        // On any other failure, the held request and the queued requests still run with the old
        // token.
        this.request.run();
        while (ApiClient.pendingRequests.peek() != null) {
            ApiClient.pendingRequests.poll().run();
        }
    }

    @Override
    public final void success(final Object body, final Response response) {
        final User user = ApiClient.convertBody(((Response) body).getBody(),
                                                User.class);

        User.setCurrent(ApiClient.context, user);

        this.request.run();
    }
}
