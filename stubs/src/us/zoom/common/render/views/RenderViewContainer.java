// Stand-in for the meeting SDK's missing RenderViewContainer (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.common.render.views;

public class RenderViewContainer {
}
