// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The annotation tools (an enum: callers store them by name and read them back with valueOf).
package com.belrozo.annotate;

public enum AnnoToolType {
    ANNO_TOOL_TYPE_AUTO_ELLIPSE,
    ANNO_TOOL_TYPE_AUTO_LINE,
    ANNO_TOOL_TYPE_AUTO_RECTANGLE,
    ANNO_TOOL_TYPE_HIGHLIGHTER,
    ANNO_TOOL_TYPE_MULTI_FLAT_PEN,
    ANNO_TOOL_TYPE_NONE,
    ANNO_TOOL_TYPE_PEN
}
