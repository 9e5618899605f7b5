package br.com.solrolia.util;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import br.com.solrolia.ui.activity.LocationAwareActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

/**
 * One lookup of the current location through a LocationAwareActivity. Creating it subscribes it
 * to the activity's location updates and starts them; the first fix goes to onLocationFound. When
 * no fix arrives before the timeout, the last known location goes to onLocationFound instead, or
 * onLocationUnavailable is called if there is none; unsatisfied location settings also end in
 * onLocationUnavailable. A request that gave up stays subscribed, so when the activity finds the
 * settings satisfied again it restarts the request and calls its onLocationCancelled, which is
 * where callers retry.
 */
public abstract class CurrentLocationRequest {

    private static final long TIMEOUT_MILLIS = 15000L;

    private final LocationAwareActivity activity;
    private final ActivityLocationUpdateCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The activity's client while the request uses it; null once disconnected.
     */
    public GoogleApiClient locationClient;
    /**
     * Set while the request no longer waits: it found a location, timed out or was told the
     * settings are unsatisfied.
     */
    private boolean released;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            release(CurrentLocationRequest.this);
            Location lastLocation = activity.getLastLocation();
            if (lastLocation != null) {
                stopLocationUpdates();
                onLocationFound(lastLocation);
            } else {
                onLocationUnavailable();
            }
        }
    };

    public CurrentLocationRequest(LocationAwareActivity activity) {
        this.activity = activity;
        this.callback = new ActivityLocationUpdateCallback(this);
        this.locationClient = activity.googleApiClient;
        start();
    }

    /**
     * Subscribes, starts the timeout and, when the client is already connected, the updates
     * (otherwise the activity's onConnected starts them).
     */
    private void start() {
        this.released = false;
        this.activity.locationUpdateCallbacks.add(this.callback);
        this.activity.requestingLocationUpdates = true;
        restartTimeout();
        if (this.locationClient != null && this.locationClient.isConnected()) {
            this.activity.startLocationUpdates();
        }
    }

    public abstract void onLocationFound(Location location);

    public abstract void onLocationUnavailable();

    /**
     * Called when the activity retries the request after the location settings were satisfied;
     * the request is already waiting again.
     */
    public abstract void onLocationCancelled();

    public void onLocationSettingsUnsatisfied() {
        release(this);
        onLocationUnavailable();
    }

    public final boolean isReleased() {
        return this.released;
    }

    /**
     * Stops waiting: the timeout is removed and fixes are ignored until the request is restarted.
     */
    public static void release(CurrentLocationRequest request) {
        request.released = true;
        request.removeTimeoutCallbacks();
    }

    /**
     * Waits again, with a new timeout and the updates started.
     */
    public static void restart(CurrentLocationRequest request) {
        request.start();
    }

    /**
     * Unsubscribes; once no request is left the activity stops its updates.
     */
    public void stopLocationUpdates() {
        this.activity.locationUpdateCallbacks.remove(this.callback);
        if (this.activity.locationUpdateCallbacks.isEmpty()) {
            this.activity.requestingLocationUpdates = false;
            if (this.activity.googleApiClient.isConnected()) {
                this.activity.stopLocationUpdates();
            }
        }
    }

    public void removeTimeoutCallbacks() {
        this.handler.removeCallbacks(this.timeout);
    }

    /**
     * Starts the timeout over, while the request still waits.
     */
    public void restartTimeout() {
        this.handler.removeCallbacks(this.timeout);
        if (!this.released) {
            this.handler.postDelayed(this.timeout, TIMEOUT_MILLIS);
        }
    }

    /**
     * Lets go of the activity's client; the activity itself connects and disconnects it.
     */
    public void disconnect() {
        this.locationClient = null;
    }

    /**
     * The request's subscription in the activity's locationUpdateCallbacks: the first fix while
     * the request waits ends it.
     */
    public static class ActivityLocationUpdateCallback implements LocationListener {

        public final CurrentLocationRequest request;

        public ActivityLocationUpdateCallback(CurrentLocationRequest request) {
            this.request = request;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (this.request.released) {
                return;
            }
            release(this.request);
            this.request.stopLocationUpdates();
            this.request.onLocationFound(location);
        }
    }
}
