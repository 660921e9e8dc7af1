/*
 * Notified when a policy update succeeds or when it fails.
 */
package us.zoom.core.interfaces;

public interface IZmMdmListener {
    void onPolicyUpdated();

    void onPolicyUpdatedFailed();
}
