/*
 * Defers the invite-friends request, which takes no arguments; run hands the stored callback to
 * getInviteFriends.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetInviteFriendsRequest implements Runnable
{
    final Callback callback;

    GetInviteFriendsRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.getInviteFriends(this.callback);
    }
}
