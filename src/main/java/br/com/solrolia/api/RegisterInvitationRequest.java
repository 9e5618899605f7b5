/*
 * Registers how an invitation was sent, with a retry count. run() attaches a
 * RegisterInvitationRetryCallback that holds this request, so a failure can start a new attempt
 * with one fewer retry.
 */
package br.com.solrolia.api;

import java.util.HashMap;

final class RegisterInvitationRequest implements Runnable
{
    final String method;
    final int retries;

    RegisterInvitationRequest(final String method, final int retries) {
        this.method = method;
        this.retries = retries;
    }

    @Override
    public final void run() {
        // The map is rebuilt on every attempt with the same method.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("invitation_method", this.method);
        ApiClient.apiServices.registerInvitation(hashMap, new RegisterInvitationRetryCallback(this));
    }
}
