// Stand-in for Play services' LocationRequest (unserved library): the interval, fastest interval
// and priority of location updates. Defaults are the real ones.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean explicitFastestInterval = false;

    public LocationRequest setInterval(long millis) {
        checkInterval(millis);
        this.interval = millis;
        // Until a fastest interval is set, it follows the interval.
        if (!this.explicitFastestInterval) {
            this.fastestInterval = (long) (this.interval / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        checkInterval(millis);
        this.explicitFastestInterval = true;
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return this.interval;
    }

    private static void checkInterval(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
