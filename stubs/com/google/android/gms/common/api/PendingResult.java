// Stand-in for Play services' PendingResult (unserved library): a result delivered later to the
// callback set on it.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
