// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.annotate;

public class AnnoToolType {
    public static AnnoToolType ANNO_TOOL_TYPE_AUTO_ELLIPSE = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_AUTO_LINE = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_AUTO_RECTANGLE = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_HIGHLIGHTER = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_MULTI_FLAT_PEN = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_NONE = new AnnoToolType();
    public static AnnoToolType ANNO_TOOL_TYPE_PEN = new AnnoToolType();
    public static com.belrozo.annotate.AnnoToolType valueOf(Object p0) { return null; }
}
