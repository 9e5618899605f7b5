package br.com.solrolia;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.util.PreferenceUtils;
import br.com.solrolia.util.validation.TaxId;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mobsandgeeks.saripaar.Validator;
import com.raizlabs.android.dbflow.config.FlowManager;

import hotchemi.android.rate.AppRate;

import io.fabric.sdk.android.Fabric;
import io.intercom.android.sdk.Intercom;

import java.util.UUID;

public class BBApplication extends MultiDexApplication {

    /**
     * Returns the id stored under "_NHInstallationId"; before onCreate stores one this can be
     * empty.
     */
    public static String getInstallationId(Context context) {
        return PreferenceUtils.getObject(context, "_NHInstallationId", String.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only generate the id when none is stored, so the same installation keeps one id across
        // launches.
        if (TextUtils.isEmpty(getInstallationId(BBApplication.this))) {
            PreferenceUtils.saveObject(BBApplication.this, "_NHInstallationId", UUID.randomUUID().toString());
        }

        // Initialize the database library
        FlowManager.init(this);

        // Initialize crashlytics
        Fabric.with(this, new Crashlytics());

        // Initialize Fabric again in debuggable mode
        Fabric.Builder builder = new Fabric.Builder(this).kits(new Crashlytics());
        // Sets the flag on the builder before build(), so the second Fabric instance takes it.
        builder.debuggable(true);
        Fabric.with(builder.build());

        // register the TaxId validation annotation
        Validator.registerAnnotation(TaxId.class);

        // initialize the ApiClient
        ApiClient.init(this);

        // app rate workflow for asking rate
        // Thresholds and texts for the rate dialog; monitor() counts this launch (the first launch
        // also stores the install date).
        AppRate.with(this).setInstallDays(5).setLaunchTimes(10).setRemindInterval(1).setDebug(false)
                .setTitle(R.string.rate_app_title).setMessage(R.string.rate_app_message)
                .setTextRateNow(R.string.rate_app_now).setTextLater(R.string.rate_app_later)
                .setTextNever(R.string.rate_app_never).monitor();

        /** Tracker configuration **/

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        // Set dry run to true for LogCat output, false in production.
        analytics.setDryRun(false);
        analytics.f.c().b();

        // Automatically report uncaught exceptions.
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Enable automatic activity tracking.
        tracker.enableAutoActivityTracking(true);


        //Intercom configuration
        Intercom.initialize(this, this.getString(R.string.intercom_api_key), getString(R.string.intercom_app_id));

    }
}
