// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class StringBuilderUtils {
    public static us.zoom.proguard.StringBuilderUtils.NewBuilder newBuilder(Object p0) { return null; }
    public static class NewBuilder {
        public us.zoom.proguard.StringBuilderUtils.NewBuilder.AddAllItem addAllItem(Object p0) { return null; }
        public us.zoom.proguard.StringBuilderUtils.NewBuilder.Append append(boolean p0) { return null; }
        public static class Append {
        }
        public static class AddAllItem {
        }
    }
}
