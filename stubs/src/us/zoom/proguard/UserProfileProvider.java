// Stand-in for the meeting SDK's chat native core (us.*), outside code that can't be had: no search, nothing connected.
package us.zoom.proguard;

import com.belrozo.videobox.common.user.PTUserProfile;

/** The signed-in user's profile: nobody is signed in to the native core here. */
public class UserProfileProvider {
    public static PTUserProfile getCurrentProfile() { return null; }
}
