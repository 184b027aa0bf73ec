// Stand-in for Fabric's kit base class (not the real SDK).
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares getIdentifier and getVersion for every kit.
 */
public abstract class Kit {
}
