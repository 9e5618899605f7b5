/*
 * Wraps the invitation registration call: a failure calls ApiClient.inviteByMethod again with the
 * request's method and one retry fewer. A success, or a failure with no retries left, ends here
 * without notifying anything.
 */
package br.com.solrolia.api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// Retries registering the invitation while retries remain.
class RegisterInvitationRetryCallback implements Callback
{
    final RegisterInvitationRequest request;

    RegisterInvitationRetryCallback(final RegisterInvitationRequest request) {
        this.request = request;
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.request.retries > 0) {
            ApiClient.inviteByMethod(this.request.method, this.request.retries - 1);
        }
    }

    @Override
    public void success(final Object o, final Response response) {
    }
}
