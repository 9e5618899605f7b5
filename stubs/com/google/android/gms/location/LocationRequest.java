// Stand-in for Play services' LocationRequest (unserved library), with the members the app uses as
// named in the obfuscated build: fields b (priority), c (interval), d (fastest interval), e
// (fastest interval set explicitly); static a(long) checks an interval, a() a priority. Defaults
// are the real ones.
package com.google.android.gms.location;

public final class LocationRequest {

    public int b = 102;
    public long c = 3600000L;
    public long d = 600000L;
    public boolean e = false;

    public static void a(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }

    public static void a() {
    }
}
