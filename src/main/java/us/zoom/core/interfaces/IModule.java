/*
 * Lifecycle contract: initialize and unInitialize, plus a dynamic-init flag.
 */
package us.zoom.core.interfaces;

public interface IModule {
    void initialize();

    void unInitialize();

    boolean needDynamicInit();
}
