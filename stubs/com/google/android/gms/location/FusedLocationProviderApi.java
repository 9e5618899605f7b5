// Stand-in for Play services' FusedLocationProviderApi (unserved library): hands on to
// android.location.LocationManager. Updates come from every enabled provider (gps, network) and
// reach the listener on the main looper; the last location is the newest last-known location of
// the enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** The LocationManager listener registered for each fused listener. */
    private final Map<LocationListener, Forwarder> forwarders = new HashMap<LocationListener, Forwarder>();

    FusedLocationProviderApi() {
    }

    /**
     * Only the request's interval is used, with no minimum distance, and only the gps and network
     * providers enabled at the time of the call are heard. Play services also honours the
     * request's priority and other settings, and it returns a PendingResult where this returns
     * nothing.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        Forwarder forwarder = this.forwarders.get(listener);
        if (forwarder == null) {
            forwarder = new Forwarder(listener);
            this.forwarders.put(listener, forwarder);
        } else {
            locationManager.removeUpdates(forwarder);
        }
        for (String provider : enabledProviders(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
        }
    }

    /**
     * This returns nothing, where Play services returns a PendingResult.
     */
    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = this.forwarders.remove(listener);
        if (forwarder != null) {
            locationManager(client).removeUpdates(forwarder);
        }
    }

    /** Never throws: with no location known, or none allowed, the answer is null. */
    public Location getLastLocation(GoogleApiClient client) {
        Location newest = null;
        try {
            LocationManager locationManager = locationManager(client);
            for (String provider : enabledProviders(locationManager)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return newest;
    }

    /** The enabled ones of gps and network. */
    static List<String> enabledProviders(LocationManager locationManager) {
        List<String> enabled = new ArrayList<String>();
        List<String> all = locationManager.getProviders(true);
        for (String provider : PROVIDERS) {
            if (all.contains(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class Forwarder implements android.location.LocationListener {
        private final LocationListener listener;

        Forwarder(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            this.listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
