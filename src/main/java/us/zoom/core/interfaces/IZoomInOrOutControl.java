/*
 * Zoom control whose canZoomIn and canZoomOut report whether each step is allowed.
 */
package us.zoom.core.interfaces;

public interface IZoomInOrOutControl {
    boolean canZoomIn();

    boolean canZoomOut();

    void zoomIn();

    void zoomOut();
}
