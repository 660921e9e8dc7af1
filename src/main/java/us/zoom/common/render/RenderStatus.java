package us.zoom.common.render;

/** Where a render view is in its life: created, initialised, running, stopped, released. */
public enum RenderStatus {
    Uninitialized,
    Initialized,
    Running,
    Stopped,
    Released
}
