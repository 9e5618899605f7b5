// Stand-in for Play services' internal precondition helper zzaa (unserved library): a() is
// checkNotNull.
package com.google.android.gms.common.internal;

public final class zzaa {

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
