package br.com.solrolia.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Re-registers with the backend whenever the instance token rotates, so the server never holds a
 * stale handle.
 */
public class BBInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Start IntentService to register this application with GCM.
        GcmRegistrationIntentService.start(this);
    }
}
