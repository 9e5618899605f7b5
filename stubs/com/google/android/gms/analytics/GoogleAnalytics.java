// Stand-in for Google Analytics' GoogleAnalytics (unserved library), with the internal fields the
// app's start-up code sets directly (f, b, c, d, as named in the obfuscated build). Nothing is
// sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** Dry run flag. */
    public boolean d;
    /** Internals holding the application context. */
    public final zzf f;
    /** Trackers that want activity start/stop events. */
    public final Set<Tracker.zza> b = new HashSet<Tracker.zza>();
    /** Whether the activity lifecycle callbacks are registered. */
    public boolean c;

    private GoogleAnalytics(Context applicationContext) {
        this.f = new zzf(applicationContext, this);
    }

    /**
     * One instance per application (a new application, as each Robolectric test makes, gets a new
     * one).
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.f.a != applicationContext) {
            instance = new GoogleAnalytics(applicationContext);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this.f);
    }

    /** Activity lifecycle callbacks for automatic screen tracking; they do nothing. */
    public static class zzb implements Application.ActivityLifecycleCallbacks {

        public zzb(GoogleAnalytics analytics) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
