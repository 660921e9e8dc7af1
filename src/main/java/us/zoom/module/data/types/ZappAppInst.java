/*
 * Two app instance kinds, used as plain markers.
 */
package us.zoom.module.data.types;

public enum ZappAppInst {
    PT_INST,    // PT app instance
    CONF_INST   // conf app instance
}
