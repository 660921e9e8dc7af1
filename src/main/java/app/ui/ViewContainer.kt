package app.ui

/**
 * Marks a holder of views that can be passed around in place of the views it holds.
 */
interface ViewContainer
