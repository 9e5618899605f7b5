// Stand-in for Play services' Status (unserved library), with the fields the app reads as named in
// the obfuscated build: i (status code) and k (the resolution, or null).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {

    public final int i;
    public final PendingIntent k;

    public Status(int statusCode, PendingIntent resolution) {
        this.i = statusCode;
        this.k = resolution;
    }
}
