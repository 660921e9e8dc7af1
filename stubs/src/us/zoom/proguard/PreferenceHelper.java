// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class PreferenceHelper {
    public static com.belrozo.videobox.ptapp.ABContactsHelper getABContactsHelper() { return null; }
    public static class LoginActivity {
    }
}
