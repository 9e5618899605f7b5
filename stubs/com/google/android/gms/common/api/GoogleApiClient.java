// Stand-in for Play services' GoogleApiClient (unserved library). Connecting always succeeds:
// onConnected of the callbacks is posted on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Context context;
    private final ArrayList<ConnectionCallbacks> connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    /**
     * This always completes the connection. In Play services, connecting can fail and reach the
     * OnConnectionFailedListener. This stub never fails and never calls onConnectionSuspended.
     */
    private final Runnable connection = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };

    GoogleApiClient(Context context, ArrayList<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return this.context;
    }

    public void connect() {
        if (this.connected || this.connecting) {
            return;
        }
        this.connecting = true;
        this.handler.post(this.connection);
    }

    public void disconnect() {
        this.handler.removeCallbacks(this.connection);
        this.connecting = false;
        this.connected = false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isConnecting() {
        return this.connecting;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final ArrayList<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<OnConnectionFailedListener>();
        /** APIs and their options. */
        private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            checkNotNull(listener, "Listener must not be null");
            this.connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            checkNotNull(listener, "Listener must not be null");
            this.connectionFailedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<?> api) {
            checkNotNull(api, "Api must not be null");
            this.apis.put(api, null);
            return this;
        }

        /**
         * Failure listeners and APIs are dropped here. Play services' build instead throws if no
         * API was added.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this.context, new ArrayList<ConnectionCallbacks>(this.connectionCallbacks));
        }

        private static void checkNotNull(Object reference, String errorMessage) {
            if (reference == null) {
                throw new NullPointerException(errorMessage);
            }
        }
    }
}
