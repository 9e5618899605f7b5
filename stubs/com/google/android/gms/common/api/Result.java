// Stand-in for Play services' Result (unserved library): the answer of an asynchronous call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
