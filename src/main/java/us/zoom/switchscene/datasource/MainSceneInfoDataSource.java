/*
 * Groups boolean meeting-state queries that delegate to static helpers, the meeting service, the
 * switch-scene host and the conference instance. Each query is computed fresh on every call and
 * keeps no state. None of them use the activity inherited from the base class. Queries that depend
 * on an optional service or host return false when it is missing, and the host cases also log the
 * absence. refreshMeetingState is the only method that is not a query; it asks
 * AppEnvironmentChecker to refresh.
 */
package us.zoom.switchscene.datasource;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ProductionStudioMgr;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.ISwitchSceneHost;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.AppEnvironmentChecker;
import us.zoom.proguard.CloudRecordingHelper;
import us.zoom.proguard.ConfInstHelper;
import us.zoom.proguard.GalleryViewHelper;
import us.zoom.proguard.ShareStateHelper;
import us.zoom.proguard.SpeakerViewHelper;
import us.zoom.proguard.SwitchSceneHostProvider;
import us.zoom.proguard.ZmServiceManager;

public class MainSceneInfoDataSource extends BaseActivityLifecycleDataSorce {
    private static final String TAG = "MainSceneInfoDataSource";

    public MainSceneInfoDataSource(FragmentActivity activity) {
        super(activity);
    }

    public boolean isNoiseSuppressed() {
        return AppEnvironmentChecker.isNoiseSuppressed();
    }

    public boolean isImmersiveShareShowing() {
        // Looks up the meeting service on every call; when none is registered, the answer is false
        // rather than an exception.
        IZmMeetingService iZmMeetingService = ZmServiceManager.getInstance().getService(IZmMeetingService.class);
        return iZmMeetingService == null ? false : iZmMeetingService.isInImmersiveShareFragment();
    }

    public boolean isVideoOn() {
        return AppEnvironmentChecker.isVideoOn();
    }

    public boolean isAudioMuted() {
        return AppEnvironmentChecker.isAudioMuted();
    }

    /**
     * True for any positive count; the count is a long, compared against 0L.
     */
    public boolean hasActiveSessions() {
        return AppEnvironmentChecker.getActiveSessionCount() > 0L;
    }

    public boolean hasSignLanguageOrder() {
        ISwitchSceneHost host = SwitchSceneHostProvider.getHost();
        // Without a host, no sign-language order is assumed, and the missing host is logged under
        // the method's tag.
        if (host == null) {
            ZMLog.i(TAG, "[hasOrderSignLanguage] host is null");
            return false;
        }
        return host.hasOrderSignLanguage();
    }


    public boolean isProducerPublishing() {
        ProductionStudioMgr psObj = ConfInstHelper.getInstance().getConfInst().getPSObj();
        // The production-studio object is null-checked, so a meeting without one reports not
        // publishing.
        return psObj != null && psObj.isCurrentProducerPublishing();
    }

    public boolean isCloudRecording() {
        return CloudRecordingHelper.isRecording();
    }

    public boolean isRecordingPaused() {
        return AppEnvironmentChecker.isRecordingPaused();
    }

    public boolean isCloudRecordingPaused() {
        return CloudRecordingHelper.isPaused();
    }

    public boolean isSpotlightedView() {
        ISwitchSceneHost host = SwitchSceneHostProvider.getHost();
        // A missing host yields false plus a log line; otherwise the host decides whether gallery
        // view mode 3 can be shown.
        if (host == null) {
            ZMLog.i(TAG, "[isMeetSwitchToSpolightedView] host is null");
            return false;
        }
        return host.canShowGalleryView(3);
    }

    public boolean isGalleryViewAvailable() {
        return GalleryViewHelper.isAvailable();
    }


    public boolean isSpeakerViewAvailable() {
        return SpeakerViewHelper.isAvailable();
    }

    public boolean isSharingScreen() {
        return ShareStateHelper.isSharingScreen();
    }

    /**
     * Delegates a refresh to AppEnvironmentChecker, which backs several of the queries above.
     */
    public void refreshMeetingState() {
        AppEnvironmentChecker.refreshMeetingState();
    }
}
