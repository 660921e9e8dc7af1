// Stand-in for the meeting SDK's missing PreferenceHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PreferenceHelper {
    public static com.belrozo.videobox.ptapp.ABContactsHelper getABContactsHelper() { return null; }
}
