// Stand-in for Google Analytics' Tracker (unserved library), with the internal fields the app's
// start-up code sets directly (a, c, d, h, as named in the obfuscated build). Sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    /** Advertising id collection flag. */
    public boolean a;
    /** Automatic activity tracking settings. */
    public final zza c;
    /** The installed exception reporter, or null. */
    public Thread.UncaughtExceptionHandler d;
    public final zzf h;

    Tracker(zzf h) {
        this.h = h;
        this.c = new zza(this, h);
    }

    /** Logs a message; dropped. */
    public void b(String message) {
    }

    public static zza a(Tracker tracker) {
        return tracker.c;
    }

    /** Automatic activity tracking: a (enabled), b (session timeout), c (its tracker), h. */
    public static class zza {
        public boolean a;
        public long b = -1;
        public final Tracker c;
        public final zzf h;

        zza(Tracker c, zzf h) {
            this.c = c;
            this.h = h;
        }
    }
}
