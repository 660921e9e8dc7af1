/*
 * Lets other modules ask whether the immersive share fragment is up and show the
 * permission-unavailable dialog.
 */
package us.zoom.module.api.meeting;

import androidx.fragment.app.FragmentManager;

/** The meeting module's service for other modules (registered with ZmServiceManager when a meeting runs). */
public interface IZmMeetingService {
    boolean isInImmersiveShareFragment();

    void showPermissionUnableAccessDialog(FragmentManager fm, String permission);
}
