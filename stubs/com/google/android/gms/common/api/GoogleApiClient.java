// Stand-in for Play services' GoogleApiClient (unserved library), with the members the app calls
// as named in the obfuscated build: b() connect, c() disconnect, d() isConnected, e()
// isConnecting; Builder fields a..e and b() build. Connecting always succeeds: onConnected of the
// callbacks is posted on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

    private final Context context;
    private final ArrayList<ConnectionCallbacks> connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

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

    /** Connect. */
    public void b() {
        if (this.connected || this.connecting) {
            return;
        }
        this.connecting = true;
        this.handler.post(this.connection);
    }

    /** Disconnect. */
    public void c() {
        this.handler.removeCallbacks(this.connection);
        this.connecting = false;
        this.connected = false;
    }

    /** Is connected. */
    public boolean d() {
        return this.connected;
    }

    /** Is connecting. */
    public boolean e() {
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
        /** Required scopes. */
        public final Set<Scope> a = new HashSet<Scope>();
        /** Implied scopes. */
        public final Set<Scope> b = new HashSet<Scope>();
        /** APIs and their options. */
        public final Map<Api<?>, Object> c = new HashMap<Api<?>, Object>();
        public final ArrayList<ConnectionCallbacks> d = new ArrayList<ConnectionCallbacks>();
        public final ArrayList<OnConnectionFailedListener> e = new ArrayList<OnConnectionFailedListener>();

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Build. */
        public GoogleApiClient b() {
            return new GoogleApiClient(this.context, new ArrayList<ConnectionCallbacks>(this.d));
        }
    }
}
