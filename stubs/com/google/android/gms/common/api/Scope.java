// Stand-in for Play services' Scope (unserved library); no API here asks for one.
package com.google.android.gms.common.api;

public final class Scope {
}
