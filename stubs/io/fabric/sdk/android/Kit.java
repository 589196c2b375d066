// Stand-in for the Fabric SDK: a kit that Fabric starts.
package io.fabric.sdk.android;

/**
 * Empty, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit {
}
