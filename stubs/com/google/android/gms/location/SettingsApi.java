// Stand-in for Play services' SettingsApi (unserved library): the settings are satisfied (SUCCESS)
// when a location provider (gps or network) is on; otherwise RESOLUTION_REQUIRED, with a
// resolution that opens the system's location settings. The answer is posted on the main looper.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    SettingsApi() {
    }

    /**
     * The request is never read: any one enabled provider gives SUCCESS, unlike Play services,
     * which checks the settings that the request's location requests, with their priorities, need.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager locationManager = FusedLocationProviderApi.locationManager(client);
        final Status status;
        if (!FusedLocationProviderApi.enabledProviders(locationManager).isEmpty()) {
            status = new Status(CommonStatusCodes.SUCCESS, null);
        } else {
            Context context = client.getContext();
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, PendingIntent.getActivity(context, 0, settings, flags));
        }
        final LocationSettingsResult result = new LocationSettingsResult(status);
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
