// Stand-in for the meeting SDK's render core (us.*), outside code that can't be had: the render views' life states.
package us.zoom.common.render;

/** Where a render view is in its life: created, initialised, running, stopped, released. */
public enum RenderStatus {
    Uninitialized,
    Initialized,
    Running,
    Stopped,
    Released
}
