// Stand-in for Play services' ConnectionResult (unserved library), with the members the app reads
// as named in the obfuscated build: c (error code), d (resolution), a() (has a resolution). This
// stand-in's client never fails to connect, so none is ever made.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {

    public int c;
    public PendingIntent d;

    public boolean a() {
        return this.d != null;
    }
}
