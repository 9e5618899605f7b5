/*
 * Sends the user's notification settings. It captures a Preferences.UserPreferences, and run()
 * passes it with the callback to ApiClient.apiServices.updatePreferences.
 */
package br.com.solrolia.api;

import br.com.solrolia.model.Preferences;

import retrofit.Callback;

final class UpdatePreferencesRequest implements Runnable
{
    final Preferences.UserPreferences preferences;
    final Callback callback;

    /**
     * The object is stored by reference, so setter calls made on it before run() change what is
     * sent.
     */
    UpdatePreferencesRequest(final Preferences.UserPreferences preferences, final Callback callback) {
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The preferences object is sent as the request body.
        ApiClient.apiServices.updatePreferences(this.preferences, this.callback);
    }
}
