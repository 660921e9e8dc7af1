/*
 * Runs the meeting screen on phones, tablets and foldables, and switches between preparing,
 * waiting, connecting, silent, present-room and in-meeting views. onCreate picks the layout, then
 * initView binds the views, and only after that does initData fetch the conference view model and
 * register every observer through initLiveData, because those observers and updateUIStatus use the
 * bound views. Live-data events and window fold updates are routed into switchViewTo,
 * updateUIStatus and checkIfInHalfOpen, which share the view fields and mConfMainViewModel. Fold
 * listening is active only between onStart and onStop, and every observer registered in
 * initLiveData is removed in onDestroy.
 */
package com.belrozo.videobox.conference.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ZmPollingActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.feature.gr.ZmMoveGrResultInfo;
import com.belrozo.videobox.confapp.feature.newbo.ZmNewBOMoveResultInfo;
import com.belrozo.videobox.confapp.gr.CmmGREventSink;
import com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMRequestPermissionWrapper;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmGalleryDataCache;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper;
import com.belrozo.videobox.conference.ui.view.ZmBaseMainControlLayout;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.ui.view.share.ZmNewShareView;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.ZmConfMainViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.util.NotificationMgr;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.module.api.pbo.IZmPBOService;
import us.zoom.proguard.ZmConfUIHelper;
import us.zoom.proguard.ZmTabletUIState;
import us.zoom.proguard.ZmConfUIOperationScene;
import us.zoom.proguard.ZmErrorReporter;
import us.zoom.proguard.ZmConfUIStatusScene;
import us.zoom.proguard.ZmConfFeatureUtils;
import us.zoom.proguard.ZmConfDialogsHelper;
import us.zoom.proguard.ZmFECCGroupDialog;
import us.zoom.proguard.ZmRotationHelper;
import us.zoom.proguard.ZmConfMainUIProxy;
import us.zoom.proguard.ZmConfViewModelMgr;
import us.zoom.proguard.ZmConfLiveDataRegistry;
import us.zoom.proguard.ZmUserUIEvent;
import us.zoom.proguard.ZmUserCmdEvent;
import us.zoom.proguard.CallStateHelper;
import us.zoom.proguard.ZmBaseDialogFragment;
import us.zoom.proguard.ZmFoldableMockHelper;
import us.zoom.proguard.ZmZRScene;
import us.zoom.proguard.ZmSwitchSceneViewModel;
import us.zoom.proguard.ZmTelecomConfig;
import us.zoom.proguard.ZmBOContainer;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.proguard.ZmContainerVisibilityScene;
import us.zoom.proguard.ZmMeetingWebHelper;
import us.zoom.proguard.ZmZRVideoScene;
import us.zoom.proguard.ZmConfFeatureConfig;
import us.zoom.proguard.ZmConfTipSheet;
import us.zoom.proguard.ZmMultitaskingBottomSheetContainer;
import us.zoom.proguard.ZmLeaveConfScene;
import us.zoom.proguard.ZmGRHelper;
import us.zoom.proguard.ZmDynamicViewHelper;
import us.zoom.proguard.WaitingLeaveGRDialog;
import us.zoom.proguard.ZmGDPRHelper;
import us.zoom.proguard.ZmLeaveBottomSheet;
import us.zoom.proguard.ZmSceneHelper;
import us.zoom.proguard.ZmPendingTaskMgr;
import us.zoom.proguard.ZmMeetingControlContainer;
import us.zoom.proguard.StringConcat;
import us.zoom.proguard.ZmOrientationConfig;
import us.zoom.proguard.UmbrellaLoginCallback;
import us.zoom.proguard.ZmConfLiveData;
import us.zoom.proguard.ZmPBOHelper;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.ZmShareActionBarScene;
import us.zoom.proguard.ZmViewModeScene;
import us.zoom.proguard.AppEnvironmentChecker;
import us.zoom.proguard.ZmMultitaskToolbarHost;
import us.zoom.proguard.UmbrellaLoginManager;
import us.zoom.proguard.ZmConfEventScene;
import us.zoom.proguard.ZmSceneUIEvent;
import us.zoom.proguard.ZmConfStateScene;
import us.zoom.proguard.ZmConfUIStatus;
import us.zoom.proguard.ZmConfStatusUtils;
import us.zoom.proguard.ZmSessionBrandingHelper;
import us.zoom.proguard.ZmMargins;
import us.zoom.proguard.ZmUIUtils;
import us.zoom.proguard.ZmSceneSwitchedListener;
import us.zoom.proguard.ZmConfInstMgr;
import us.zoom.proguard.IZmConfUI;
import us.zoom.proguard.ZmTelecomManager;
import us.zoom.proguard.ZmAudioModule;
import us.zoom.proguard.ZmServiceManager;
import us.zoom.proguard.ZmGRStateMgr;
import us.zoom.proguard.ZmSceneSwitchResult;
import us.zoom.proguard.PackageNames;
import us.zoom.proguard.ZmConfErrorHandler;
import us.zoom.proguard.ZmConfStateContainer;
import us.zoom.proguard.ZmStatusBarUtils;
import us.zoom.proguard.ZmSwitchSceneViewModelProvider;
import us.zoom.proguard.IZmJoinOrLeaveStateInfo;
import us.zoom.proguard.UmbrellaLoginProvider;
import us.zoom.switchscene.data.SwitchPrincipleSceneReason;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.safeweb.core.WebViewPoolInActivity;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.uicommon.widget.view.ZmFoldableLayout;
import us.zoom.videomeetings.R;

/**
 * Implements the keyboard listener so keyboard open and close can be forwarded to the multitasking
 * bottom sheet, and the multitask toolbar host so the dismissMultitask methods can be called from
 * outside.
 */
public class ZmFoldableConfActivity extends ZmBaseConfActivity implements ZMKeyboardDetector.KeyboardListener, ZmMultitaskToolbarHost {
    private static final String TAG = "ZmFoldableConfActivity";
    /**
     * Delay in milliseconds before onFECCControllableGroupAdded reads group info and shows the
     * dialogs; with 200, the dialogs appear about 0.2 s after the session-ready event.
     */
    private static final int POST_DELAY_FECC_GET_GROUP_INFO = 200;
    private final int POST_DELAY_TIMEOUT = 100;
    private ConstraintLayout mRootContainer;
    private ZmBaseMainControlLayout mMainControlLayout;
    private ZmMainContentLayout mMainContentLayout;
    private ZmFoldableLayout mFoldableLayout;
    private WaitingLeaveGRDialog zmWaitingLeaveGRDialog;
    /**
     * Receives every state panel shown by showConfViewState, and is also given configuration
     * changes, the status-bar margins and onStop, so all of its state follows this activity.
     */
    ZmConfStateContainer mConfStateContainer = new ZmConfStateContainer();
    /**
     * Attached to the root layout in initView; updateUIStatus later feeds it a title and state
     * whenever the current UI status carries a BO status.
     */
    ZmBOContainer mBoContainer = new ZmBOContainer();
    private ZMKeyboardDetector mKeyboardDetector;
    private CoordinatorLayout mMultitaskingContainerRootLayout;
    private ZmMultitaskingBottomSheetContainer mMultitaskingBottomSheetContainer;
    private WebViewPoolInActivity mWebViewPoolInActivity;
    /**
     * Attached in initData and detached in onDestroy, so it is bound to this activity only while
     * the view model is in use.
     */
    private ZmConfMainUIProxy mConfMainUIProxy = new ZmConfMainUIProxy();
    ZmSwitchSceneViewModel switchSceneViewModel;
    ZmTelecomManager telecomManager;
    ZmBaseConfViewModel mConfMainViewModel;
    /**
     * Main-looper handler that runs the recreate timeout and backs the window-layout executor;
     * onDestroy clears every callback still queued on it.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Executor handed to the window info tracker, so each layout update is posted to the main
     * thread instead of running on the tracker's thread.
     */
    private final Executor mMainThreadExcutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            mMainThreadHandler.post(runnable);
        }
    };
    private final ZmSceneSwitchedListener sceneSwitchedListener = new ZmSceneSwitchedListener(this);

    /**
     * Created in onCreate and used only in onStart and onStop; it stays null when onCreate returns
     * early, and both of those calls then skip it.
     */
    private androidx.window.java.layout.WindowInfoTrackerCallbackAdapter mWindowInfoTrackerCallbackAdapter;
    /**
     * Receives fold and hinge updates, passes them first to the foldable layout for its own
     * arrangement, and then to checkIfInHalfOpen, which tells the conference state scene. A null
     * update is dropped before any work; runOnUiThread runs the block at once when the executor
     * has already delivered the update on the main thread.
     */
    private final androidx.core.util.Consumer<WindowLayoutInfo> mLayoutInfoConsumer = new androidx.core.util.Consumer<WindowLayoutInfo>() {
        @Override
        public void accept(final WindowLayoutInfo windowLayoutInfo) {
            if (windowLayoutInfo == null) {
                return;
            }
            ZMLog.d(TAG, "accept() called with: windowLayoutInfo = [" + windowLayoutInfo + "]");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFoldableLayout != null) {
                        mFoldableLayout.onWindowLayoutChanged(windowLayoutInfo);
                    }
                    checkIfInHalfOpen(windowLayoutInfo);
                }
            });
        }
    };

    ZmConfLiveDataRegistry mAddOrRemoveConfLiveDataImpl = new ZmConfLiveDataRegistry();
    /**
     * Handles the end of a GR join or leave. Only a successful move clears the scene cache, so a
     * failed move keeps the cached scenes, but the join-or-leave state holder is told the UI
     * received the result in both cases. A null result is reported and otherwise ignored.
     */
    private Observer<ZmMoveGrResultInfo> mGrJoinOrLeaveObserver = new Observer<ZmMoveGrResultInfo>() {
        @Override
        public void onChanged(ZmMoveGrResultInfo ZmMoveGrResultInfo) {
            if (ZmMoveGrResultInfo == null) {
                ZmErrorReporter.reportError("JOIN_OR_LEAVE_BACKSTAGE");
                return;
            }
            ZMLog.d(TAG, "ON_JOIN_LEAVE_BACKSTAGE_RESULT ZmMoveGrResultInfo =%s",
                    ZmMoveGrResultInfo.toString());

            if (ZmMoveGrResultInfo.isSuccess()) {
                ZmConfViewModelMgr.getInstance().clearSceneCache();
            }
            IZmJoinOrLeaveStateInfo iZmGrService = CmmGREventSink.getInstance().getJoinOrLeaveStateInfo();
            iZmGrService.onConfUIReceiveJoinOrLeaveEnd(ZmFoldableConfActivity.this);
        }
    };
    /**
     * Handles the end of a BO-style move. On success it clears both the gallery cache and the
     * scene cache, then routes by feature type: 2 goes to the GR join-or-leave state holder, which
     * is reported if absent, and 4 goes to the PBO service if one is registered. Any other type
     * only gets the cache clearing.
     */
    private Observer<ZmNewBOMoveResultInfo> mBOJoinOrLeaveObserver = new Observer<ZmNewBOMoveResultInfo>() {
        @Override
        public void onChanged(ZmNewBOMoveResultInfo ZmNewBOMoveResultInfo) {
            if (ZmNewBOMoveResultInfo == null) {
                ZmErrorReporter.reportError("ON_NEW_BO_JOIN_LEAVE");
                return;
            }
            ZMLog.d(TAG, "ON_NEW_BO_JOIN_LEAVE ZmNewBOMoveResultInfo =%s",
                    ZmNewBOMoveResultInfo.toString());
            if (ZmNewBOMoveResultInfo.isSuccess()) {
                ZmGalleryDataCache.getInstance().cleanCache();
                ZmConfViewModelMgr.getInstance().clearSceneCache();
            }
            if (ZmNewBOMoveResultInfo.getFeatureType() == 2) {
                IZmJoinOrLeaveStateInfo iZmGrService = ZmGRHelper.getJoinOrLeaveStateInfo();
                if (iZmGrService == null) {
                    ZmErrorReporter.reportError("ON_NEW_BO_JOIN_LEAVE joinOrLeaveState is null");
                    return;
                }
                iZmGrService.onConfUIReceiveJoinOrLeaveEnd(ZmFoldableConfActivity.this);
            } else if (ZmNewBOMoveResultInfo.getFeatureType() == 4) {
                IZmPBOService service = ZmServiceManager.getInstance().getService(IZmPBOService.class);
                if (service != null) {
                    service.onConfUIReceiveJoinOrLeaveEnd(ZmFoldableConfActivity.this);
                }
            }
        }
    };
    private Observer<Boolean> sessionBrandingObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean result) {
            ZmSessionBrandingHelper.onAppearanceSet(getSupportFragmentManager(),result);
        }
    };
    /**
     * Any value on this live data, true or false, closes a sub-activity that was started with
     * request code 1001.
     */
    private Observer<Boolean> mReturnToConfObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean aBoolean) {
            finishActivity(1001);
        }
    };
    /**
     * Every silent-mode change, whether entering or leaving, closes the sub-activities and, when
     * the multitasking toolbar is on, dismisses the meeting control bottom sheet. Only a true
     * value then starts the silent-mode handling on this activity.
     */
    private Observer<Boolean> mSilentModeChangeObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean inSilentMode) {
            finishSubActivities();
            if (ZmConfStatusUtils.isMultitaskingToolbarOn()) {
                if (mMainControlLayout != null) {
                    ZmMeetingControlContainer baseMeetingControlContainer = mMainControlLayout.getMeetingControlContainer();
                    if (baseMeetingControlContainer != null) {
                        baseMeetingControlContainer.getBottomSheetHelper().dismiss();
                    }
                }
            }
            if (inSilentMode) {
                ZmConfUIHelper.onEnterSilentMode(ZmFoldableConfActivity.this);
            }

        }
    };

    private Observer<Long> mConfCallErrorObserver = new Observer<Long>() {
        @Override
        public void onChanged(Long errorCode) {
            if (errorCode == null) {
                ZmErrorReporter.reportError("mConfCallErrorObserver");
                return;
            }
            ZmConfErrorHandler.handleCallError(ZmFoldableConfActivity.this, errorCode.longValue());
        }
    };

    /**
     * Reacts to features created after the UI is up: type 2 registers the GR helper, but only for
     * webinars, and type 4 registers the PBO helper. Other types are ignored and a null type is
     * reported.
     */
    private final Observer<Integer> mFeatureCreatedObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer type) {
            if (type == null) {
                ZmErrorReporter.reportError("mFeatureCreatedObserver");
                return;
            }
            if (type == 2) {
                if (ZmConfMultiInstHelper.getInstance().getDefaultSetting().isWebinar()) {
                    ZmGRHelper.register(ZmFoldableConfActivity.this);
                }
            } else if (type == 4) {
                ZmPBOHelper.register(ZmFoldableConfActivity.this);
            }
        }
    };

    /**
     * Any non-null value registers the meeting web helper again with this activity, in addition to
     * the registration made in initData.
     */
    private final Observer<Boolean> mMeetingWebWbInitEndObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean data) {
            if (data == null) {
                ZmErrorReporter.reportError("mMeetingWebWbInitEndObserver");
                return;
            }

            ZmMeetingWebHelper.register(ZmFoldableConfActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hardware acceleration flag is set before super.onCreate and setContentView, so the
        // window already has it when the content view is attached.
        if (getWindow() != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        // When the check fails, the activity keeps running with no content view, no bound views,
        // no view model and no window tracker adapter, and the null checks throughout the class
        // handle that state.
        if (!ZmConfUIHelper.checkConfActivity((IZmConfUI) this)) {
            return;
        }
        ZMLog.d(TAG, " onCreate begin");
        // Tablets get a separate layout resource; both layouts have to provide the view IDs that
        // initView looks up.
        setContentView(ZmDeviceUtils.isTabletNew(this) ? getLayoutForTablet() : getLayout());
        // initView has to run before initData, because initData's live-data setup ends in
        // updateUIStatus, which reads the control layout and root container.
        initView();
        initData();

        VideoBoxApplication.getNonNullInstance().setConfUIPreloaded(false);
        // The launch intent is processed only on a fresh creation. After a recreation with saved
        // state it is not replayed, and later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            doIntent(getIntent());
        }
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            ZmTabletUIState.setEnabled(false);
        }
        // Runs after initData so that the full-screen check and the margin update can reach the
        // view model's scenes.
        updateSystemStatusBar();
        mWindowInfoTrackerCallbackAdapter = new androidx.window.java.layout.WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));

        // The telecom manager is created only on API level 31 (S) or later and only when the
        // config enables it; otherwise the field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ZmTelecomConfig.getInstance().isTelecomEnabled()) {
            telecomManager = ZmTelecomManager.create(getApplicationContext());
            telecomManager.attach(this);
        }
        ZMLog.d(TAG, " onCreate end");
    }

    /**
     * Binds the switch-scene view model to this activity's lifecycle and forwards principle-scene
     * switches and scene UI events to the main content layout. A switch whose reason is
     * SwitchedDone is not forwarded. If the provider returns null, nothing is observed and
     * switchSceneViewModel stays null.
     */
    private void initSwitchSceneViewModel() {
        ZmSwitchSceneViewModel viewModel = ZmSwitchSceneViewModelProvider.get(this);
        if (viewModel == null) {
            return;
        }
        switchSceneViewModel = viewModel;
        viewModel.setSceneSwitchedListener(this, sceneSwitchedListener);

        viewModel.principleSceneSwitchedData.observe(this, new Observer<ZmSceneSwitchResult>() {
            @Override
            public void onChanged(ZmSceneSwitchResult result) {
                if (mMainContentLayout != null && result.reason != SwitchPrincipleSceneReason.SwitchedDone) {
                    mMainContentLayout.onPrincipleSceneSwitched(result);
                }
            }
        });
        viewModel.sceneUIEventData.observe(this, new Observer<ZmSceneUIEvent>() {
            @Override
            public void onChanged(ZmSceneUIEvent uiEvent) {
                if (mMainContentLayout != null) {
                    mMainContentLayout.onSceneUIEvent(uiEvent);
                }
            }
        });
    }

    /**
     * Sets up the view model, helper registrations and live data, then schedules the work that
     * must wait for conference UI initialisation. If the view model is null, it returns before any
     * helper registration or live-data setup, so none of this activity's observers are attached.
     */
    private void initData() {
        initSwitchSceneViewModel();
        mConfMainViewModel = ZmConfViewModelMgr.getInstance().getViewModel(this);
        if (mConfMainViewModel == null) {
            ZmErrorReporter.reportError("initData mConfMainViewModel is null");
            return;
        }
        ZmViewModeScene scentToViewMode = (ZmViewModeScene) mConfMainViewModel.getScene(ZmViewModeScene.class.getName());
        if (scentToViewMode != null) {
            scentToViewMode.attach(this);
        }

        // Adding the view model as a lifecycle observer lets it follow this activity's lifecycle
        // events, including the ON_STOP and ON_RESUME events forced in onBeforeConfUIRecreate;
        // onDestroy removes it again.
        getLifecycle().addObserver(mConfMainViewModel);
        ZmGRHelper.register(this);
        ZmPBOHelper.register(this);
        ZmMeetingWebHelper.register(this);
        mConfMainUIProxy.attach(this);

        initLiveData();

        // Runs after the conference UI has initialised. It applies the UI status with the toolbar
        // state kept, tells the GR helper that the UI is ready, and runs a pending task only when
        // the pending index is zero or more (a negative index skips it). It drops the enter
        // transition when no transition is wanted and, unless audio state is kept, refreshes audio
        // for the current instance type with false.
        ZmConfUIHelper.runAfterConfUIInit(this, new Runnable() {
            @Override
            public void run() {
                updateUIStatus(true);

                ZmGRHelper.onConfUIInitialized();

                if (ZmPendingTaskMgr.getInstance().getPendingIndex() >= 0) {
                    ZmPendingTaskMgr.getInstance().runPending();
                }
                if (ZmConfStatusUtils.isNoTransition()) {
                    overridePendingTransition(0, 0);
                }

                if (!ZmConfFeatureConfig.isAudioStateKept()) {
                    ZmAudioModule.getInstance().getAudioHelper().updateAudioState(ZmAudioMultiInstHelper.getInstance().getCurrentConfInstType(), false);
                }
            }
        });
    }

    private void initView() {
        mRootContainer = findViewById(R.id.rootLayout);
        mMainControlLayout = findViewById(R.id.end_layout);
        mMainContentLayout = findViewById(R.id.start_layout);
        mFoldableLayout = findViewById(R.id.fodable_layout);
        mKeyboardDetector = findViewById(R.id.keyboardDetector);
        if (mKeyboardDetector != null) {
            mKeyboardDetector.setKeyboardListener(this);
        }

        if (mRootContainer != null) {
            mBoContainer.attach(mRootContainer);
        } else {
            ZmErrorReporter.reportError("initView");
        }

        // After a recreation, the waiting-leave dialog may already exist in the fragment manager
        // under the same tag used in checkShowWaitingGRDialog. Picking it up here keeps
        // checkShowWaitingGRDialog from showing a second copy and lets it dismiss the existing
        // one.
        Fragment zmWaitingLeaveDialog = getSupportFragmentManager()
                .findFragmentByTag("com.belrozo.videobox.conference.ui.dialog.ZmWaitingLeaveGRDialog");
        if (zmWaitingLeaveDialog instanceof ZmBaseDialogFragment) {
            zmWaitingLeaveGRDialog = (WaitingLeaveGRDialog) zmWaitingLeaveDialog;
        }

        // The multitasking container exists only when the feature is enabled; otherwise
        // mMultitaskingBottomSheetContainer stays null, and every keyboard, configuration, dismiss
        // and release path checks for that.
        if (ZmConfFeatureConfig.isMultitaskingEnabled()) {
            mMultitaskingContainerRootLayout = findViewById(R.id.zm_multitasking_container_root_layout);
            mMultitaskingBottomSheetContainer = new ZmMultitaskingBottomSheetContainer();
            if (mMultitaskingContainerRootLayout != null) {
                mMultitaskingBottomSheetContainer.attach(mMultitaskingContainerRootLayout);
            }
            if (mMultitaskingBottomSheetContainer != null) {
                mMultitaskingBottomSheetContainer.init();
            }
            if (mMainControlLayout != null) {
                ZmMeetingControlContainer containerMeetingControl = mMainControlLayout.getMeetingControlContainer();
                if (containerMeetingControl != null) {
                    containerMeetingControl.setMultitaskingContainer(mMultitaskingBottomSheetContainer);
                }
            }
        }
    }

    /**
     * Registers all conference observers. The map covers event types that are handled inline, and
     * the later blocks fetch single live data objects from the view model's manager. Each
     * registration goes through mAddOrRemoveConfLiveDataImpl, which pairs each live data with the
     * handle returned by addObserver, so that removeAll in onDestroy can detach them.
     */
    private void initLiveData() {
        HashMap<ZmConfLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmConfLiveDataType.PIP_REQUEST_PERMISSION, new Observer<ZMRequestPermissionWrapper>() {
            @Override
            public void onChanged(ZMRequestPermissionWrapper wrapper) {
                if (wrapper == null) {
                    ZmErrorReporter.reportError("mPipPermisstionRequestObserver");
                    return;
                }
                ZMLog.d(TAG, "mPipPermisstionRequestObserver", wrapper.toString());
                // The wrapper supplies the permission and request code; the result comes back
                // through onRequestPermissionsResult with the same code.
                requestPermission(wrapper.getPermission(), wrapper.getRequestCode(), 500);
            }
        });
        map.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean keepToolbarStatus) {
                if (mConfMainViewModel == null) {
                    return;
                }
                if (keepToolbarStatus == null) {
                    ZmErrorReporter.reportError("UPDATE_UI_STATUS");
                    return;
                }
                updateUIStatus(keepToolbarStatus);
            }
        });
        // When the conference is ready, the state scene updates its containers. Only a view model
        // of the concrete ZmConfMainViewModel type has its waiting-ready and loading flags
        // cleared; a missing state scene is reported and the flags are left unchanged.
        map.put(ZmConfLiveDataType.CONF_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean confReady) {
                if (mConfMainViewModel == null) {
                    return;
                }
                ZmConfStateScene scentToUpdateContainers = (ZmConfStateScene) mConfMainViewModel.getScene(ZmConfStateScene.class.getName());
                if (scentToUpdateContainers == null) {
                    ZmErrorReporter.reportError("CONF_READY");
                    return;
                }
                scentToUpdateContainers.onConfReady();
                if (mConfMainViewModel instanceof ZmConfMainViewModel) {
                    ((ZmConfMainViewModel) mConfMainViewModel).setWaitingConfReady(false);
                    ((ZmConfMainViewModel) mConfMainViewModel).setLoadingConfUI(false);
                }
            }
        });

        map.put(ZmConfLiveDataType.ON_WAITING_LEAVE_GR_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMLog.d(TAG, "onChanged: ON_WAITING_LEAVE_GR_CHANGED");
                checkShowWaitingGRDialog();
            }
        });
        // Session-ready first switches to the right view, then schedules the FECC group dialogs to
        // appear 200 ms later.
        map.put(ZmConfLiveDataType.CONF_SESSION_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean sessionReady) {
                onConfSessionReady();
                onFECCControllableGroupAdded();
            }
        });
        map.put(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode mode) {
                if (mode == null) {
                    return;
                }
                switchViewTo(mode);
            }
        });


        // A user UI event can both switch the view mode and ask for a toolbar reset. The reset
        // calls refreshToolbar(false), which runs after any view switch in the same event.
        map.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<ZmUserUIEvent>() {
            @Override
            public void onChanged(ZmUserUIEvent arg) {
                if (arg == null) {
                    ZmErrorReporter.reportError("ON_USER_UI_EVENTS");
                    return;
                }
                ZmConfViewMode zmConfViewMode = arg.getViewMode();
                if (zmConfViewMode != null) {
                    switchViewTo(zmConfViewMode);
                }
                if (arg.needResetToolbar()) {
                    if (mMainControlLayout != null) {
                        mMainControlLayout.refreshToolbar(false);
                    } else {
                        ZmErrorReporter.reportError("ON_USER_UI_EVENTS");
                    }
                }
            }
        });

        // Builds a WindowLayoutInfo from the boolean and sends it down the same two steps as
        // mLayoutInfoConsumer. A null result from the helper stops the update before either step.
        map.put(ZmConfLiveDataType.MOCK_FODLABLE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isHalfOpened) {
                if (isHalfOpened == null) {
                    ZmErrorReporter.reportError("MOCK_FODLABLE");
                    return;
                }
                WindowLayoutInfo windowLayout = ZmFoldableMockHelper.createWindowLayoutInfo(VideoBoxApplication.getNonNullInstance(), isHalfOpened);
                if (windowLayout == null) {
                    return;
                }
                ZMLog.d(TAG, "onChanged: MOCK_FODLABLE windowLayoutInfo: " + windowLayout.toString());
                if (mFoldableLayout != null) {
                    mFoldableLayout.onWindowLayoutChanged(windowLayout);
                }
                checkIfInHalfOpen(windowLayout);
            }
        });

        mAddOrRemoveConfLiveDataImpl.addConfLiveDatas(this, this, map);

        // The view-model-specific live data below comes from the view model's own manager; a
        // missing live data is reported and left without an observer.
        if (mConfMainViewModel == null) {
            return;
        }

        ZmConfLiveData silentModeLiveData = mConfMainViewModel.getLiveDataMgr().getConfLiveData(
                ZmConfLiveDataType.CONF_ENTER_SILENT_MODE);
        if (silentModeLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(silentModeLiveData, silentModeLiveData
                    .addObserver(mSilentModeChangeObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }

        ZmConfLiveData returnToConfLiveData = mConfMainViewModel.getLiveDataMgr().getConfLiveData(
                ZmConfLiveDataType.RETURN_TO_CONF_MAIN);
        if (returnToConfLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(returnToConfLiveData, returnToConfLiveData
                    .addObserver(mReturnToConfObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }

        ZmConfLiveData confCallErrorLiveData = mConfMainViewModel.getLiveDataMgr().getConfLiveData(
                ZmConfLiveDataType.PT_CUSTOM_EVENT_CALL_ERROR);
        if (confCallErrorLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(confCallErrorLiveData, confCallErrorLiveData
                    .addObserver(mConfCallErrorObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }

        ZmConfLiveData confFeatureLiveData = mConfMainViewModel.getLiveDataMgr().getCmdLiveData(
                ZmConfUICmdType.ON_FEATURECREATED);
        if (confFeatureLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(confFeatureLiveData, confFeatureLiveData.
                    addObserver(mFeatureCreatedObserver));
        } else {
            ZmErrorReporter.reportError("featurelivedata");
        }

        ZmConfLiveData grJoinOrLeaveLiveData = mConfMainViewModel.getLiveDataMgr().getCmdLiveData(
                ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT);
        if (grJoinOrLeaveLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(grJoinOrLeaveLiveData,
                    grJoinOrLeaveLiveData.addObserver(mGrJoinOrLeaveObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }

        ZmConfLiveData boJoinOrLeaveLiveData = mConfMainViewModel.getLiveDataMgr().getCmdLiveData(
                ZmConfUICmdType.ON_NEW_BO_JOIN_LEAVE_RESULT);
        if (boJoinOrLeaveLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(boJoinOrLeaveLiveData,
                    boJoinOrLeaveLiveData.addObserver(mBOJoinOrLeaveObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }
        ZmConfLiveData sessionBrandingLiveData = mConfMainViewModel.getLiveDataMgr().getCmdLiveData(
                ZmConfUICmdType.ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT);
        if (sessionBrandingLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(sessionBrandingLiveData,
                    sessionBrandingLiveData.addObserver(sessionBrandingObserver));
        } else {
            ZmErrorReporter.reportError("initLiveData");
        }

        ZmConfLiveData liveData = mConfMainViewModel.getLiveDataMgr().getCmdLiveData(ZmConfUICmdType.ON_MEETING_WEB_INIT_END);
        if (liveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(liveData,
                    liveData.addObserver(mMeetingWebWbInitEndObserver));
        } else {
            ZmErrorReporter.reportError("confCmdLivedata");
        }

        // user command 1: host changed
        ZmConfLiveData confHostChangedLiveData = mConfMainViewModel.getLiveDataMgr().getUserCmdLiveData(1);
        if (confHostChangedLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(confHostChangedLiveData,
                    confHostChangedLiveData.addObserver(new Observer<ZmUserCmdEvent>() {
                        @Override
                        public void onChanged(ZmUserCmdEvent result) {
                            ZMLog.d(TAG, "onChanged: CMD_HOST_CHANGED");
                            if (result == null) {
                                ZmErrorReporter.reportError("mConfCallErrorObserver");
                                return;
                            }
                            if (ZmConfStatusUtils.isSignInterpretationEnabled()) {
                                CmmUser user = ZmConfInstMgr.getInstance().getUserList(result.getInstType()).getUserById(result.getUserId());
                                if ((user != null) && !user.isHostCoHost()
                                        && user.isSignLanguageInterpreter()
                                        && !user.isSignLanguageInterpreterAllowedToTalk()
                                        && ZmConfFeatureUtils.isSignInterpretationStarted((ZmConfInstMgr.getInstance().getConfContext().getSignInterpretationObj()))) {
                                    ZmConfFeatureUtils.setInterpreterAllowedToTalk(false, result.getUserId());
                                }
                            }
                            Activity front = ZMActivity.getFrontActivity();
                            if (ZmConfStatusUtils.shouldClosePolling(result)) {
                                if (front instanceof ZmPollingActivity) {
                                    front.finish();
                                }
                            }
                        }
                    }));
        }

        // user command 50: co-host assigned
        ZmConfLiveData confAssignCoHostLiveData = mConfMainViewModel.getLiveDataMgr().getUserCmdLiveData(50);
        // Same two steps as the host-change observer above, for co-host assignment events: the
        // sign-interpreter talk setting first, then closing a polling activity in front.
        if (confAssignCoHostLiveData != null) {
            mAddOrRemoveConfLiveDataImpl.addLiveData(confAssignCoHostLiveData,
                    confAssignCoHostLiveData.addObserver(new Observer<ZmUserCmdEvent>() {
                        @Override
                        public void onChanged(ZmUserCmdEvent result) {
                            ZMLog.d(TAG, "onChanged: CMD_USER_ASSIGNCOHOST");
                            if (result == null) {
                                ZmErrorReporter.reportError("mConfCallErrorObserver");
                                return;
                            }
                            if (ZmConfStatusUtils.isSignInterpretationEnabled()) {
                                CmmUser user = ZmConfInstMgr.getInstance().getUserList(result.getInstType()).getUserById(result.getUserId());
                                if ((user != null) && !user.isHostCoHost()
                                        && user.isSignLanguageInterpreter()
                                        && !user.isSignLanguageInterpreterAllowedToTalk()
                                        && ZmConfFeatureUtils.isSignInterpretationStarted((ZmConfInstMgr.getInstance().getConfContext().getSignInterpretationObj()))) {
                                    ZmConfFeatureUtils.setInterpreterAllowedToTalk(false, result.getUserId());
                                }
                            }
                            Activity front = ZMActivity.getFrontActivity();
                            if (ZmConfStatusUtils.shouldClosePolling(result)) {
                                if (front instanceof ZmPollingActivity) {
                                    front.finish();
                                }
                            }
                        }
                    }));
        }

        // Applies the current status once, without keeping the toolbar state; the runnable queued
        // in initData applies it again with true after UI initialisation.
        this.updateUIStatus(false);
    }


    /**
     * Keeps the dialog in step with the GR waiting state. While waiting, a dialog is created and
     * shown only if none is held, so repeated calls do not stack dialogs. When not waiting, any
     * held dialog is dismissed and the field is cleared, so the next waiting period creates a new
     * one.
     */
    private void checkShowWaitingGRDialog() {
        if (ZmGRStateMgr.getInstance().isWaitingLeaveGR()) {
            if (zmWaitingLeaveGRDialog == null) {
                zmWaitingLeaveGRDialog = WaitingLeaveGRDialog
                        .newInstance();
                zmWaitingLeaveGRDialog.show(getSupportFragmentManager(),
                        "com.belrozo.videobox.conference.ui.dialog.ZmWaitingLeaveGRDialog");
            }
        } else {
            if (zmWaitingLeaveGRDialog != null) {
                zmWaitingLeaveGRDialog.dismiss();
            }
            zmWaitingLeaveGRDialog = null;
        }
    }

    /**
     * Only a ZMConfIntentWrapper under the "confintent" extra is acted on, by handing the event
     * scene to it. Other extras are ignored without a report, while a missing view model or event
     * scene is reported.
     */
    private void doIntent(Intent intent) {
        ZMLog.d(TAG, "doIntent");

        if (intent == null) {
            return;
        }
        final Parcelable wrapper = intent.getParcelableExtra("confintent");
        if (wrapper instanceof ZMConfIntentWrapper) {
            final ZMConfIntentWrapper zmConfIntentWrapper = (ZMConfIntentWrapper) wrapper;
            if (mConfMainViewModel != null) {
                ZmConfEventScene eventOption = (ZmConfEventScene) mConfMainViewModel.getScene(ZmConfEventScene.class.getName());
                if (eventOption != null) {
                    zmConfIntentWrapper.doIntent(eventOption);
                    return;
                }
            }
            ZmErrorReporter.reportError("doIntent");
        }
    }

    /**
     * Derives two flags from the first display feature only. Half-open means the fold state is
     * HALF_OPENED; tabletop means the fold separates the window and runs horizontally. For
     * example, a half-opened vertical hinge gives half-open true and tabletop false. An empty list
     * or a feature that is not a fold gives false for both. The scene is looked up through the
     * manager by activity, not through mConfMainViewModel.
     */
    private void checkIfInHalfOpen(WindowLayoutInfo windowLayoutInfo) {
        final boolean isInHalfOpen;
        final boolean isInTableTopMode;
        List<androidx.window.layout.DisplayFeature> oemFeatures = windowLayoutInfo.getDisplayFeatures();
        if (oemFeatures.isEmpty()) {
            isInHalfOpen = false;
            isInTableTopMode = false;
        } else {
            androidx.window.layout.DisplayFeature oemFeature = oemFeatures.get(0);
            //is half-opened
            if (oemFeature instanceof androidx.window.layout.FoldingFeature) {
                androidx.window.layout.FoldingFeature foldingFeature = (androidx.window.layout.FoldingFeature) oemFeature;
                isInHalfOpen =
                        (foldingFeature.getState() == androidx.window.layout.FoldingFeature.State.HALF_OPENED);
                //is tabletop mode
                isInTableTopMode = (foldingFeature.isSeparating() && (foldingFeature.getOrientation() == androidx.window.layout.FoldingFeature.Orientation.HORIZONTAL));
                ZMLog.i("isInTableTopMode", StringConcat.concat("checkIfInHalfOpen", isInTableTopMode));
            } else {
                isInTableTopMode = false;
                isInHalfOpen = false;
            }
        }

        ZmConfStateScene runnable = (ZmConfStateScene) ZmConfViewModelMgr.getInstance().getScene(this, ZmConfStateScene.class.getName());
        if (runnable != null) {
            runnable.onFoldStateChanged(isInHalfOpen, isInTableTopMode);
        }
    }

    @Override
    public void onKeyboardOpen() {
        if (mMultitaskingBottomSheetContainer != null) {
            mMultitaskingBottomSheetContainer.onKeyboardOpen();
        }
    }

    @Override
    public void onKeyboardClosed() {
        if (mMultitaskingBottomSheetContainer != null) {
            mMultitaskingBottomSheetContainer.onKeyboardClosed();
        }
    }

    /**
     * A first leave click while the leave bottom sheet is showing only dismisses the sheet.
     * Otherwise, setting FOREVER_LEAVE_WITH_NORMAL to true on the leave scene starts the normal
     * leave flow; a missing scene or live data is reported.
     */
    @Override
    protected void onClickLeave() {
        if (mConfMainViewModel == null) {
            return;
        }

        if (ZmLeaveBottomSheet.dismiss(getSupportFragmentManager())) {
            return;
        }
        ZmLeaveConfScene scentToLeaveConfNormal =
                (ZmLeaveConfScene) mConfMainViewModel.getScene(ZmLeaveConfScene.class.getName());
        if (scentToLeaveConfNormal == null) {
            ZmErrorReporter.reportError("onBackPressed");
            return;
        }
        ZmConfLiveData liveData = scentToLeaveConfNormal
                .getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL);
        if (liveData != null) {
            liveData.setValue(true);
        } else {
            ZmErrorReporter.reportError("onBackPressed");
        }
    }

    /**
     * Phone layout, overridable by subclasses along with the tablet one below; both must contain
     * the view IDs used in initView.
     */
    protected int getLayout() {
        return R.layout.activity_foldable_conf;
    }

    protected int getLayoutForTablet() {
        return R.layout.activity_foldable_conf_tablet;
    }

    /**
     * Returns the cached drawing only when the scene view currently shown is a share view; every
     * other scene, or an unbound content layout, gives null.
     */
    public Bitmap getShareBitmap() {
        if (mMainContentLayout != null) {
            View preSpeakerView = ZmSceneHelper.getCurrentView(mMainContentLayout);
            if (preSpeakerView instanceof ZmNewShareView) {
                return ((ZmNewShareView) preSpeakerView).getCacheDrawingView();
            }
        }
        return null;
    }

    /**
     * Created lazily on first request and then reused for the life of this activity.
     */
    public WebViewPoolInActivity getWebViewPoolInActivity() {
        if (mWebViewPoolInActivity == null) {
            mWebViewPoolInActivity = new WebViewPoolInActivity(this);
        }
        return mWebViewPoolInActivity;
    }

    public boolean isMultitaskShowing() {
        return mMultitaskingBottomSheetContainer != null && mMultitaskingBottomSheetContainer.isShowing();
    }

    /**
     * On rotation or resize, the share action bar is updated with 0, the full-screen flag and
     * margins are recomputed, and the change is passed to the state container and the multitasking
     * sheet, if present.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZmShareActionBarScene scentToCloseOpenShareActionBar = (ZmShareActionBarScene) ZmConfViewModelMgr.getInstance().getScene(this, ZmShareActionBarScene.class.getName());
        if (scentToCloseOpenShareActionBar != null) {
            scentToCloseOpenShareActionBar.updateActionBar(0);
        }
        updateSystemStatusBar();
        mConfStateContainer.onConfigurationChanged(newConfig);
        if (mMultitaskingBottomSheetContainer != null) {
            mMultitaskingBottomSheetContainer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Rebuilds the screen from the UI status held by the operation scene. The conference
     * notification is refreshed even when the view model is missing. The toolbar is refreshed from
     * the status, the rejoin panel is inflated or removed, the BO status is applied, switchViewTo
     * runs, and the control layout's update comes last so it can see the new view mode. Any
     * missing piece is reported.
     */
    private void updateUIStatus(boolean keepToolbarStatus) {
        NotificationMgr.refreshConfNotification();
        if (mConfMainViewModel == null) {
            ZmErrorReporter.reportError("ZmFoldableConfActivity updateUIStatus keepToolbarStatus=%" + keepToolbarStatus);
            return;
        }
        ZmConfUIStatusScene scentToGetUIStatus = (ZmConfUIOperationScene) mConfMainViewModel.getScene(ZmConfUIOperationScene.class.getName());
        if (scentToGetUIStatus == null) {
            ZmErrorReporter.reportError("updateUIStatus");
            return;
        }
        ZmConfUIStatus currentState = scentToGetUIStatus.getUIStatus();

        if (mMainControlLayout != null) {
            mMainControlLayout.refreshToolbar(currentState.isToolbarShown());
        } else {
            ZmErrorReporter.reportError("updateUIStatus");
        }

        // The rejoin panel is created on demand by ID under the root container and removed when
        // the status no longer asks for it, so repeated calls do not leave it behind.
        if (currentState.isRejoinPanelShown()) {
            ViewGroup rejoinPanel = ZmDynamicViewHelper.inflatePanel(
                    this,
                    mRootContainer,
                    R.id.dynamicRejoinPanel,
                    R.layout.zm_dynamic_rejoin_panel
            );
            if (rejoinPanel != null) {
                updateRejoinPanel(rejoinPanel, currentState.getRejoinTitle(), currentState.getRejoinMessage());
            }
        } else {
            ZmDynamicViewHelper.removePanel(mRootContainer, R.id.dynamicRejoinPanel);
        }

        ZmConfUIStatus.BOStatus bobj = currentState.getBOStatus();
        if (bobj != null) {
            mBoContainer.updateBOStatus(bobj.getTitle(), bobj.getState());
        }

        switchViewTo(currentState.getViewMode());

        if (mMainControlLayout != null) {
            mMainControlLayout.updateUIStatus(this, currentState, keepToolbarStatus);
        }
    }

    /**
     * Sets the title and message from resource IDs, then hides the preparing panel's top bar with
     * INVISIBLE, so its space is kept. Each missing view ends the hiding step without an error,
     * except a missing root container, which is reported.
     */
    private void updateRejoinPanel(View rejoinPanel, int titleKey, int messageKey) {
        TextView txtRejoinMsgTitle = (TextView) rejoinPanel.findViewById(R.id.txtRejoinMsgTitle);
        TextView txtRejoinMsgMessage = (TextView) rejoinPanel.findViewById(R.id.txtRejoinMsgMessage);
        txtRejoinMsgTitle.setText(titleKey);
        txtRejoinMsgMessage.setText(messageKey);

        if (mRootContainer == null) {
            ZmErrorReporter.reportError("updateRejoinPanel");
            return;
        }
        View preparePanel = mRootContainer.findViewById(R.id.confStatePreparePanel);
        if (preparePanel == null) {
            return;
        }
        View topBar = preparePanel.findViewById(R.id.topbar);
        if (topBar == null) {
            return;
        }
        topBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies one view mode to the content and control layouts and, where the sensor allows it,
     * the orientation. Every mode that runs to the end dismisses the tip sheet unless it is
     * CONF_VIEW, and then tells the operation scene about the switch. The early returns in
     * WAITING_JOIN_VIEW and CALL_CONNECTING_VIEW skip that end part. Both layouts must be bound,
     * otherwise it reports and stops.
     */
    private void switchViewTo(ZmConfViewMode viewMode) {
        ZMLog.d(TAG, "switchViewTo mode=%s isConnected=%b",
                viewMode.name(), ZmConfInstMgr.getInstance().getConfContext().isConfConnected());
        if (mMainContentLayout == null) {
            ZmErrorReporter.reportError("switchViewTo");
            return;
        }
        if (mMainControlLayout == null) {
            ZmErrorReporter.reportError("switchViewTo");
            return;
        }
        if (viewMode == ZmConfViewMode.VERIFYING_MEETING_VIEW) {
            mMainContentLayout.setSceneActive(false);

            showConfViewState(false, R.layout.zm_conf_state_preparing_panel);
        } else if (viewMode == ZmConfViewMode.WAITING_JOIN_VIEW) {
            // While a login is pending, the switch is deferred. The callback calls switchViewTo
            // with WAITING_JOIN_VIEW again after login, and the return means none of this branch
            // or the common end runs now.
            UmbrellaLoginManager umbrellaLoginManager = UmbrellaLoginProvider.getLoginManager();
            if (umbrellaLoginManager.isLoginPending()) {
                umbrellaLoginManager.waitForLogin(this, new UmbrellaLoginCallback() {

                    @Override
                    public void onLoginFinished() {
                        switchViewTo(ZmConfViewMode.WAITING_JOIN_VIEW);
                    }
                });
                return;
            }

            mMainControlLayout.refreshToolbar(false);
            mMainContentLayout.setSceneActive(false);
            // The new join flow uses a panel with the JBH flag set to true, with a tablet variant;
            // the older flow shows the plain waiting-host panel.
            if (ZmConfUIHelper.isNewJoinFlow()) {
                if (ZmDeviceUtils.isTabletNew()) {
                    showConfViewState(false, R.layout.zm_new_joinflow_jbh_wr_state_panel_tablet,
                            true);
                } else {
                    showConfViewState(false, R.layout.zm_new_joinflow_jbh_wr_state_panel,
                            true);
                }
            } else {
                showConfViewState(false, R.layout.zm_conf_state_waiting_host_join);
            }

            if (isSensorOrientationEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else if (viewMode == ZmConfViewMode.CALL_CONNECTING_VIEW) {
            mMainControlLayout.refreshToolbar(false);

            // Portrait is requested only on narrow screens: at 411 dp wide it is set, at 600 dp
            // the orientation is left unchanged.
            if (ZmUIUtils.getDisplayWidthInDp(this) < 500.0f && isSensorOrientationEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Without a view model, the defaults hide the content and show the connecting panel.
            // With a view model, the visibility scene decides both, and a missing scene returns
            // before the common end.
            boolean isShowContentView = false;
            boolean isShowStateView = true;
            if (mConfMainViewModel != null) {
                ZmContainerVisibilityScene scentToGetContainerVisibility = (ZmContainerVisibilityScene) mConfMainViewModel
                        .getScene(ZmContainerVisibilityScene.class.getName());
                if (scentToGetContainerVisibility == null) {
                    ZmErrorReporter.reportError("CALL_CONNECTING_VIEW");
                    return;
                }
                isShowContentView = scentToGetContainerVisibility.isContentVisible();
                isShowStateView = scentToGetContainerVisibility.isCallConnectingVisible();
            }
            mMainContentLayout.setSceneActive(isShowContentView);
            if (isShowStateView) {
                showConfViewState(isShowContentView,
                        ZmConfFeatureConfig.isNewCallConnectingUI() ? R.layout.zm_new_conf_state_call_connecting : R.layout.zm_conf_state_call_connecting);
            }
        } else if (viewMode == ZmConfViewMode.PRESENT_ROOM_LAYER) {
            showConfViewState(false, R.layout.zm_conf_state_present_room);
        } else if (viewMode == ZmConfViewMode.SILENT_VIEW) {
            // Entering silent view closes the multitask sheet and toolbar, dismisses the FECC
            // group dialogs (firstTime false) and other conference dialogs, and then shows a
            // silent panel. In the new join flow that is the same panel as waiting-join, but with
            // the JBH flag set to false.
            dismissMultiToolbar(ZmConfViewMode.SILENT_VIEW);
            showFECCControllableGroupAddedDialog(false);
            ZmConfDialogsHelper.dismissDialogs(getSupportFragmentManager());

            if (isSensorOrientationEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            mMainContentLayout.setSceneActive(false);
            if (ZmConfUIHelper.isNewJoinFlow()) {
                if (ZmDeviceUtils.isTabletNew()) {
                    showConfViewState(false, R.layout.zm_new_joinflow_jbh_wr_state_panel_tablet, false);
                } else {
                    showConfViewState(false, R.layout.zm_new_joinflow_jbh_wr_state_panel, false);
                }
            } else {
                showConfViewState(false, R.layout.zm_conf_state_silent_panel);
            }
        } else if (viewMode == ZmConfViewMode.CONF_VIEW) {
            ZMLog.d(TAG, "switchViewTo mConfView");
            // The toolbar is forced visible only while the conference is not connected; once
            // connected, it starts hidden.
            if (!ZmConfInstMgr.getInstance().getConfContext().isConfConnected()) {
                mMainControlLayout.refreshToolbar(true);
            } else {
                mMainControlLayout.refreshToolbar(false);
            }

            showConfViewState(true, -1);

            mMainContentLayout.setSceneActive(true);
            // Sensor rotation is restored only when auto-rotate is allowed as well; the
            // setRequestedOrientation override also checks that the sensor is enabled.
            if (isSensorOrientationEnabled() && ZmRotationHelper.isAutoRotateAllowed()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            final View rootView = getWindow().getDecorView();
            rootView.setBackgroundColor(Color.BLACK);
        }
        // The tip sheet is dismissed only while the activity is active, so a view change made in
        // the background leaves it alone.
        if (viewMode != ZmConfViewMode.CONF_VIEW) {
            if (isActive()) {
                ZmConfTipSheet.dismiss(getSupportFragmentManager());
            }
        }
        // Reaching the report below means either the view model or the operation scene is missing,
        // because a successful notification returns first.
        if (mConfMainViewModel != null) {
            ZmConfUIOperationScene resetAllOptionIcon =
                    (ZmConfUIOperationScene) mConfMainViewModel.getScene(ZmConfUIOperationScene.class.getName());
            if (resetAllOptionIcon != null) {
                resetAllOptionIcon.onViewModeSwitched(viewMode);
                return;
            }
        }
        ZmErrorReporter.reportError("switchViewTo");
    }

    /**
     * The JBH variant of the method below. Content visibility uses GONE rather than INVISIBLE, so
     * a hidden content layout takes no space behind the state panel. A missing root container
     * stops before any panel is shown.
     */
    private void showConfViewState(boolean isShowContentView, int stateLayout, boolean isJBH) {
        ZMLog.d(TAG, "showConfViewState isShowContentView=%b, stateLayout=%d,isJBH=%b",
                isShowContentView, stateLayout, isJBH);
        if (mMainContentLayout != null) {
            mMainContentLayout.setVisibility(isShowContentView ? View.VISIBLE : View.GONE);
        }

        if (mRootContainer == null) {
            return;
        }
        mConfStateContainer.showJBHState(this, mRootContainer, stateLayout, isJBH);
    }

    private void showConfViewState(boolean isShowContentView, int stateLayout) {
        ZMLog.d(TAG, "showConfViewState isShowContentView=%b, stateLayout=%d",
                isShowContentView, stateLayout);
        if (mMainContentLayout != null) {
            mMainContentLayout.setVisibility(isShowContentView ? View.VISIBLE : View.GONE);
        }

        if (mRootContainer == null) {
            return;
        }
        mConfStateContainer.showState(this, mRootContainer, stateLayout);
    }

    /**
     * Every new intent goes through doIntent, unlike onCreate, which skips the launch intent after
     * a state restore.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZMLog.i(TAG, "onNewIntent, action=%s", intent.getAction());
        doIntent(intent);
    }

    /**
     * With endConf true, the conference is marked as ending before anything else, so later code
     * sees that state. The main board is closed only when the conference settings ask for that on
     * leave, and the plain finish always runs last.
     */
    @Override
    public void finish(boolean endConf) {
        if (endConf) {
            ZmConfInstMgr.getInstance().getConfStatusObj().setEndingConf(true);
        }
        if (mConfMainViewModel != null) {
            ZmConfStateScene scentToCloseOpenShareActionBar =
                    (ZmConfStateScene) mConfMainViewModel.getScene(ZmConfStateScene.class.getName());
            if (scentToCloseOpenShareActionBar != null
                    && scentToCloseOpenShareActionBar.getConfSettings().isMbCloseOnLeaveMeeting()) {
                PackageNames.closeMainBoard(this,true);
            }
        }
        super.finish();
    }

    @Override
    protected void finishSubActivities() {
        // Symbiotic activities are closed first; the sub-activity closing then uses the event
        // scene's return-to-plist choice.
        finishSymbioticActivities();
        ZmConfUIHelper.finishSubActivities(this, shouldReturnToPlist());
    }

    /**
     * Gives false whenever no view model or event scene is available; only the missing-scene case
     * is reported.
     */
    private Boolean shouldReturnToPlist() {
        if (mConfMainViewModel != null) {
            ZmConfEventScene eventOption =
                    (ZmConfEventScene) mConfMainViewModel.getScene(ZmConfEventScene.class.getName());
            if (eventOption != null) {
                return eventOption.shouldReturnToPlist();
            }
            ZmErrorReporter.reportError("shouldReturnToPlist");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZMLog.d(TAG, " onResume begin");
        // On each resume, the waiting dialog is checked again, sub-activities are closed and the
        // event scene's bottom bar is hidden before the content layout is told about the resume.
        checkShowWaitingGRDialog();

        finishSubActivities();

        if (mConfMainViewModel != null) {
            ZmConfEventScene scentToShowBottomBar = (ZmConfEventScene) mConfMainViewModel
                    .getScene(ZmConfEventScene.class.getName());
            if (scentToShowBottomBar != null) {
                scentToShowBottomBar.setBottomBarVisible(false);
            } else {
                ZmErrorReporter.reportError("onResume");
            }
        }
        if (mMainContentLayout != null) {
            mMainContentLayout.onActivityResume();
        }
        // The ZR flag is cleared before the video check, so it is acted on only once. Video is
        // resumed only when own video is not already running.
        if (ConfDataHelper.getInstance().isVideoOnBeforePairZR()) {
            ConfDataHelper.getInstance().setVideoOnBeforePairZR(false);
            if (!ZmVideoMultiInstHelper.isMyVideoStarted()) {
                ZmZRVideoScene scentToStartZRService =
                        (ZmZRVideoScene) ZmConfViewModelMgr.getInstance().getScene(this, ZmZRScene.class.getName());
                if (scentToStartZRService != null) {
                    scentToStartZRService.resumeVideo(false);
                }
            }
        }
        ZMLog.d(TAG, " onResume end");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pending permission requests continue right away, while the result itself is handled
        // later through the event task manager, and only when the listener it reaches is an
        // instance of this class.
        requestPendingPermission();

        getNonNullEventTaskManagerOrThrowException().pushLater(new EventAction() {
            @Override
            public void run(IUIElement listener) {
                if (listener instanceof ZmFoldableConfActivity) {
                    ((ZmFoldableConfActivity) listener).handleRequestPermissionResult(requestCode, permissions, grantResults);
                }
            }
        });
    }

    /**
     * For each permission, the control layout is asked first; if it handles the result, the
     * content layout is skipped for that entry. Null arrays end handling with nothing done.
     */
    private void handleRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (mMainControlLayout != null) {
                if (mMainControlLayout.handleRequestPermissionResult(requestCode, permissions[i], grantResults[i])) {
                    continue;
                }
            }

            if (mMainContentLayout != null) {
                mMainContentLayout.handleRequestPermissionResult(
                        requestCode,
                        permissions[i],
                        grantResults[i]
                );
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fold updates are received only between onStart and onStop, and are delivered through the
        // main-thread executor.
        if (mWindowInfoTrackerCallbackAdapter != null) {
            mWindowInfoTrackerCallbackAdapter.addWindowLayoutInfoListener(
                    this,
                    mMainThreadExcutor,
                    mLayoutInfoConsumer);
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWindowInfoTrackerCallbackAdapter != null) {
            mWindowInfoTrackerCallbackAdapter.removeWindowLayoutInfoListener(mLayoutInfoConsumer);
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.onActivityStop();
        }

        // The state container is stopped after the listener and control layout are stopped.
        mConfStateContainer.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZMLog.d(TAG, CallStateHelper.build("onActivityResult requestCode:", requestCode, "  resultCode:", resultCode, "  data:").append(data).toString());
        // The content layout gets the result first; the control layout sees it only when the
        // content layout did not handle it.
        if (mMainContentLayout != null) {
            if (mMainContentLayout.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZMLog.d(TAG, " onDestroy begin");
        // Dropping all queued callbacks also cancels a pending recreate timeout, so it cannot act
        // on a destroyed activity.
        mMainThreadHandler.removeCallbacksAndMessages(null);
        mConfMainUIProxy.detach();
        // Removes every observer pair recorded in initLiveData; observers added through the
        // switch-scene view model follow the lifecycle instead.
        mAddOrRemoveConfLiveDataImpl.removeAll();
        if (mConfMainViewModel != null) {
            getLifecycle().removeObserver(mConfMainViewModel);
        }
        ZmGRHelper.unregister(this);
        ZmMeetingWebHelper.unregister(this);
        ZMLog.d(TAG, " onDestroy end");

        if (mMultitaskingBottomSheetContainer != null) {
            mMultitaskingBottomSheetContainer.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the content layout, then the control layout, and fall through to the
        // default handling only when neither consumes them.
        if (mMainContentLayout != null) {
            if (mMainContentLayout.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (mMainControlLayout != null) {
            if (mMainControlLayout.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateSystemStatusBar() {
        // Becomes nonzero when the state scene reports full screen; together with landscape, this
        // decides the full-screen flag.
        int showStatusBar = 0;
        if (mConfMainViewModel != null) {
            ZmConfStateScene helper = (ZmConfStateScene) mConfMainViewModel.getScene(ZmConfStateScene.class.getName());
            if (helper != null && helper.isFullScreen()) {
                showStatusBar = 1;
            }
        }
        if (ZmUIUtils.isLandscape(getApplicationContext()) || showStatusBar != 0) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            // The first argument works out to every bit except FLAG_FULLSCREEN, and since the mask
            // is FLAG_FULLSCREEN alone, the effect is to clear the full-screen flag.
            getWindow().setFlags(
                    (WindowManager.LayoutParams.FLAG_FULLSCREEN
                            & (~WindowManager.LayoutParams.FLAG_FULLSCREEN))
                            | ~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setPaddingsForTranslucentStatus();
    }

    /**
     * Builds the margins for the control panel when translucent status is supported: 3 dp at each
     * side, 5 dp at the bottom, and 5 dp at the top plus the status bar height when the bar is
     * translucent. For example, if 5 dp converts to 10 px and the status bar is 48 px, the top
     * margin is 58 px. The same margins go to the operation scene, the state container and the
     * control layout.
     */
    private void setPaddingsForTranslucentStatus() {
        if (ZmOsUtils.isTranslucentStatusSupported()) {
            if (mConfMainViewModel == null) {
                ZmErrorReporter.reportError("setPaddingsForTranslucentStatus");
                return;
            }
            int topMarginForStatusbar = 0;
            if (ZmUIUtils.hasTranslucentStatusBar(this)) {
                topMarginForStatusbar = ZmStatusBarUtils.getStatusBarHeight(this);
            }

            int sideMargin = ZmUIUtils.dip2px(this, 3);
            int topMarginForControlPanel = ZmUIUtils.dip2px(this, 5);
            int bottomMarginForControlPanel = ZmUIUtils.dip2px(this, 5);

            ZmMargins margins = new ZmMargins(sideMargin,
                    topMarginForControlPanel + topMarginForStatusbar, sideMargin,
                    bottomMarginForControlPanel);
            ZmConfUIOperationScene UiOperation =
                    (ZmConfUIOperationScene) mConfMainViewModel.getScene(ZmConfUIOperationScene.class.getName());
            if (UiOperation == null) {
                ZmErrorReporter.reportError("setPaddingsForTranslucentStatus");
                return;
            }
            UiOperation.setMargins(margins);
            mConfStateContainer.setMargins(margins);

            if (mMainControlLayout != null) {
                mMainControlLayout.setMargins(margins);
            } else {
                ZmErrorReporter.reportError("setPaddingsForTranslucentStatus");
            }
        }
    }

    /**
     * Before the conference UI is recreated, the recreating flag is set and the lifecycle is
     * pushed to ON_STOP. If the activity is still alive after 3000 ms, GR and PBO are told the UI
     * creation timed out, the GR switching flag is cleared, and an active activity is moved back
     * to ON_RESUME. onDestroy cancels this delayed step.
     */
    @Override
    public void onBeforeConfUIRecreate() {
        ZmConfViewModelMgr.getInstance().setConfUIRecreating(true);
        androidx.lifecycle.Lifecycle lifecycle = getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        } else {
            ZmErrorReporter.reportException(new ClassCastException("onBeforeConfUIRecreate lifecycle=" + lifecycle));
        }
        mMainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CmmGREventSink.getInstance().getJoinOrLeaveStateInfo().onConfUICreateTimeOut();
                ZmConfInstMgr.getInstance().getGRMgr().setGrSwitchIng(false);
                IZmPBOService pboService = ZmServiceManager.getInstance().getService(IZmPBOService.class);
                if (pboService != null) {
                    pboService.onConfUICreateTimeOut();
                }
                if (isActive()) {
                    androidx.lifecycle.Lifecycle lifecycle = getLifecycle();
                    if (lifecycle instanceof LifecycleRegistry) {
                        ((LifecycleRegistry) lifecycle).handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
                    }
                }
            }
        }, 3000);
    }

    /**
     * Requests are ignored while sensor orientation is disabled; this applies to every caller,
     * including the base class.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (!isSensorOrientationEnabled()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    protected boolean isSensorOrientationEnabled() {
        return ZmOrientationConfig.getInstance().isSensorOrientationEnabled(this);
    }

    /**
     * Dialog type 0: positive confirms GDPR; negative opens terms and privacy only when both URLs
     * are present in the args. Type 1: positive confirms and negative declines. Other types and
     * buttons do nothing.
     */
    @Override
    public void performDialogAction(int type, int buttonId, Bundle args) {
        switch (type) {
            case 0:
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ZmConfInstMgr.getInstance().getConfContext().confirmGDPR(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (args == null) {
                            break;
                        }
                        String termsURL = args.getString("args_terms_url");
                        String privacyURL = args.getString("args_privacy_url");
                        if (ZmStringUtils.isEmptyOrNull(termsURL) || ZmStringUtils.isEmptyOrNull(privacyURL)) {
                            break;
                        }
                        ZmGDPRHelper.showTermsAndPrivacy(this, 1, 3, termsURL, privacyURL);
                        break;
                }
                break;
            case 1:
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ZmConfInstMgr.getInstance().getConfContext().confirmGDPR(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        ZmConfInstMgr.getInstance().getConfContext().confirmGDPR(false);
                        break;
                }
                break;
        }
    }

    public void hideBottomContainer() {
    }

    public void resetBottomContainer2Zapp(boolean forceResetBottomContainer2Zapp) {
    }

    private void onFECCControllableGroupAdded() {
        // The handler is bound to the calling thread's looper; this runs from a live-data
        // observer, so it is the main thread. It is not mMainThreadHandler, so onDestroy does not
        // remove this callback.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showFECCControllableGroupAddedDialog(true);
            }
        }, POST_DELAY_FECC_GET_GROUP_INFO);
    }

    /**
     * Goes through every group of kind 1 and acts only on controllable ones: the first call shows
     * a dialog per group ID, and later calls dismiss them. A group count of 0 leaves the loop
     * without effect.
     */
    private void showFECCControllableGroupAddedDialog(boolean firstTime) {
        final int groupCount = AppEnvironmentChecker.getGroupCount(1);
        for (int i = 0; i < groupCount; i++) {
            long groupID = AppEnvironmentChecker.getGroupId(1, i);
            if (!AppEnvironmentChecker.isGroupControllable(1, groupID)) {
                continue;
            }
            if (firstTime) {
                ZmFECCGroupDialog.show(getSupportFragmentManager(),
                        false, groupID, 1);
            } else {
                ZmFECCGroupDialog.dismiss(getSupportFragmentManager(), groupID);
            }
        }
    }

    /**
     * Chooses the view once the session is ready. Silent mode wins and skips the scene refresh;
     * after the refresh, a present room wins next. Otherwise the toolbar is hidden, any rejoin
     * panel is removed, CONF_VIEW is shown, and the operation scene is notified before the UI
     * orientation is synced to native.
     */
    private void onConfSessionReady() {
        ZMLog.i(TAG, " isInSilentMode=%b", ZmConfStatusUtils.isInSilentMode());
        if (ZmConfStatusUtils.isInSilentMode()) {
            switchViewTo(ZmConfViewMode.SILENT_VIEW);
            return;
        }
        ZmSceneHelper.refreshScene();
        if (ZmConfFeatureUtils.isPresentRoom()) {
            switchViewTo(ZmConfViewMode.PRESENT_ROOM_LAYER);
            return;
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.refreshToolbar(false);
        } else {
            ZmErrorReporter.reportError("onConfSessionReady");
        }
        ZmDynamicViewHelper.removePanel(mRootContainer, R.id.dynamicRejoinPanel);
        if (mConfMainViewModel == null) {
            ZmErrorReporter.reportError("ZmFoldableConfActivity onConfSessionReady");
            return;
        }
        switchViewTo(ZmConfViewMode.CONF_VIEW);

        ZmConfUIOperationScene UiOperation =
                (ZmConfUIOperationScene) mConfMainViewModel.getScene(ZmConfUIOperationScene.class.getName());
        if (UiOperation == null) {
            ZmErrorReporter.reportError("ZmFoldableConfActivity onConfSessionReady");
            return;
        }
        UiOperation.onConfSessionReady();
        updateUIOrientationToNative();
    }

    /**
     * Closes the multitask sheet first, then the toolbar for the given mode.
     */
    public void dismissMultiToolbar(ZmConfViewMode mode) {
        dismissMultitaskContainer();
        dismissMultitaskToolbar(mode);
    }

    public void dismissMultitaskContainer() {
        if (mMultitaskingBottomSheetContainer != null && mMultitaskingBottomSheetContainer.isShowing()) {
            mMultitaskingBottomSheetContainer.dismiss();
        }
    }

    /**
     * Only two modes have a toolbar to dismiss here: CONF_VIEW closes it on the meeting control
     * container, and SILENT_VIEW hides it on the multitasking sheet. Every other mode leaves the
     * toolbar alone.
     */
    public void dismissMultitaskToolbar(ZmConfViewMode mode) {
        switch (mode) {
            case CONF_VIEW:
                ZmMeetingControlContainer meetingControlContainer = null;
                if (mMainControlLayout != null) {
                    meetingControlContainer = mMainControlLayout.getMeetingControlContainer();
                }
                if (meetingControlContainer != null) {
                    meetingControlContainer.dismissMultitaskToolbar();
                }
                break;
            case SILENT_VIEW:
                if (mMultitaskingBottomSheetContainer != null) {
                    mMultitaskingBottomSheetContainer.hideToolbar();
                }
                break;
        }
    }
}
