// Stand-in for Google Analytics' internal service holder (unserved library), reached by the app
// as GoogleAnalytics.f, Tracker.h and Tracker.zza.h: the application context (a), the logger
// (c()) and the GoogleAnalytics instance (d()).
package com.google.android.gms.analytics;

import android.content.Context;

public class zzf {

    public final Context a;
    private final GoogleAnalytics analytics;
    private final Logger logger = new Logger();

    zzf(Context a, GoogleAnalytics analytics) {
        this.a = a;
        this.analytics = analytics;
    }

    public Logger c() {
        return this.logger;
    }

    public GoogleAnalytics d() {
        return this.analytics;
    }

    /** The internal logger; logs nothing. */
    public static class Logger {
        public void b() {
        }
    }
}
