// Stand-in for Google Analytics' Tracker (unserved library): sends nothing. Exception reporting
// installs an ExceptionReporter in front of the default uncaught-exception handler; automatic
// activity tracking has the application's activity lifecycle callbacks registered.
package com.google.android.gms.analytics;

import android.content.Context;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Context context;
    /** The installed exception reporter, or null. */
    private ExceptionReporter exceptionReporter;
    /** Kept, unused. */
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(GoogleAnalytics analytics, Context context) {
        this.analytics = analytics;
        this.context = context;
    }

    public void enableExceptionReporting(boolean enable) {
        // Locks the tracker so the check and the install of the reporter happen together and only
        // one reporter is chained.
        synchronized (this) {
            if ((this.exceptionReporter != null) == enable) {
                return;
            }
            if (enable) {
                // Initialize Exception Reporter
                final Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                // Wraps the previous default handler, so uncaught exceptions still reach it after
                // being reported.
                this.exceptionReporter = new ExceptionReporter(this, exceptionHandler, this.context);
                Thread.setDefaultUncaughtExceptionHandler(this.exceptionReporter);
            } else {
                Thread.setDefaultUncaughtExceptionHandler(this.exceptionReporter.getOriginalHandler());
                this.exceptionReporter = null;
            }
        }
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        this.advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        this.autoActivityTracking = enable;
        if (enable) {
            this.analytics.addActivityTracker(this);
        } else {
            this.analytics.removeActivityTracker(this);
        }
    }
}
