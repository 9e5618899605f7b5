// Stand-in for Play services' LocationSettingsResult (unserved library): field b is the status, as
// named in the obfuscated build.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    public final Status b;

    LocationSettingsResult(Status status) {
        this.b = status;
    }
}
