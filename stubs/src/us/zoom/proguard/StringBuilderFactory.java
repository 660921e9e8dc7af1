// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StringBuilderFactory {
    public static java.lang.String concat(Object p0, Object p1, Object p2, Object p3) { return null; }
    public static java.lang.StringBuilder create(Object p0) { return new java.lang.StringBuilder(java.lang.String.valueOf(p0)); }
}
