// Stand-in for Fabric's Kit base (unserved library): a kit handed to Fabric.with; does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
