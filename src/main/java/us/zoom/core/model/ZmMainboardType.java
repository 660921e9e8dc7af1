/*
 * Plain constants with no fields; their ordinals follow the declared order.
 */
package us.zoom.core.model;

/** Which mainboard (process) a module runs in. */
public enum ZmMainboardType {
    zVideoApp,
    zChatApp,
    zSdkApp
}
