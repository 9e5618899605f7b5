// Stand-in for Google Analytics' GoogleAnalytics (unserved library): one instance per application;
// nothing is sent anywhere. Its field f is the internal service holder that the app's start-up
// code reaches directly (see zzf).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    /** Internal service holder, which the app's start-up code reaches directly. */
    public final zzf f = new zzf();
    private boolean dryRun;
    /** Trackers that want activity start/stop events. */
    private final Set<Tracker> activityTrackers = new HashSet<Tracker>();
    /** Whether the activity lifecycle callbacks are registered. */
    private boolean autoActivityReports;

    private GoogleAnalytics(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * One instance per application (a new application, as each Robolectric test makes, gets a new
     * one).
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new GoogleAnalytics(applicationContext);
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /**
     * Registers the activity lifecycle callbacks, which exist only from API 14, once.
     */
    public void enableAutoActivityReports(Application application) {
        if (Build.VERSION.SDK_INT >= 14 && !this.autoActivityReports) {
            application.registerActivityLifecycleCallbacks(new ActivityReports());
            this.autoActivityReports = true;
        }
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, this.context);
    }

    /** A tracker's automatic activity tracking is on: an application's activities get reported. */
    void addActivityTracker(Tracker tracker) {
        this.activityTrackers.add(tracker);
        if (this.context instanceof Application) {
            Application application = (Application) this.context;
            enableAutoActivityReports(application);
        }
    }

    void removeActivityTracker(Tracker tracker) {
        this.activityTrackers.remove(tracker);
    }

    /** Activity lifecycle callbacks for automatic screen tracking; they do nothing. */
    private static class ActivityReports implements Application.ActivityLifecycleCallbacks {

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
