// Stand-in for Play services' LocationSettingsStatusCodes (unserved library); RESOLUTION_REQUIRED
// comes from CommonStatusCodes, as in the real class.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
}
