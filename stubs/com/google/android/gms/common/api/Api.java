// Stand-in for Play services' Api (unserved library): an API a GoogleApiClient is built with.
// Api.zzd.a() gives the scopes the API implies (none here), as the obfuscated build calls it.
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.List;

public final class Api<O> {

    public static class zzd {
        public static List<Scope> a() {
            return Collections.emptyList();
        }
    }
}
