// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StringConcat {
    public static java.lang.String concat(Object p0, boolean p1) { return null; }
}
