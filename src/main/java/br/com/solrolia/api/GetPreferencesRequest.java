/*
 * Wraps the preferences fetch as a Runnable holding only its callback. run() calls
 * ApiClient.apiServices.getPreferences.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetPreferencesRequest implements Runnable
{
    final Callback callback;

    GetPreferencesRequest(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the stored preferences.
        ApiClient.apiServices.getPreferences(this.callback);
    }
}
