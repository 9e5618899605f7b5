// Stand-in for the Intercom SDK's Intercom (unserved library): accepts the calls and contacts
// nothing.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void reset() {
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void displayMessenger() {
    }
}
