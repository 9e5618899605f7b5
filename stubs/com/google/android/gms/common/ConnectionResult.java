// Stand-in for Play services' ConnectionResult (unserved library): an error code and, where the user
// can resolve it, the resolution. This stand-in's client never fails to connect, so none is ever
// made.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int RESOLUTION_REQUIRED = 6;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean hasResolution() {
        return this.resolution != null;
    }

    /** Starts the resolution's screen for a result; without a resolution, nothing is started. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(this.resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
