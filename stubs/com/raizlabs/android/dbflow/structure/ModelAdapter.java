// Stand-in for DBFlow's ModelAdapter (unserved library): only its class is named by the app (to
// keep such fields out of JSON).
package com.raizlabs.android.dbflow.structure;

public abstract class ModelAdapter {
}
