package us.zoom.core.interfaces;

/** Marker of the module's UI callback listeners. */
public interface IListener {
}
