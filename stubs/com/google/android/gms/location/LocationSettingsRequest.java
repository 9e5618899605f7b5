// Stand-in for Play services' LocationSettingsRequest (unserved library), built as the obfuscated
// build does: Builder fields a (requests), b (always show), c (needs BLE). This stand-in's check
// only asks whether a location provider is on, so the request's contents are not read.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, byte unused) {
    }

    public static final class Builder {
        public final ArrayList<LocationRequest> a = new ArrayList<LocationRequest>();
        public boolean b;
        public boolean c;
    }
}
