/*
 * Shared base for grid-style meeting toolbars. initView inflates the subclass layout, sizes and
 * wires five buttons with this view as their click listener, finds the transfer list, and then
 * calls updateButtons. Each updateButtons call refreshes a horizontal RecyclerView whose
 * ConcatAdapter shows lobby entries ahead of transfer-meeting entries. The adapters are created on
 * the first refresh in which meeting transfer is enabled. updateLobbyState, called at the end of
 * each refresh, sets the list's visibility last whenever the zapp internal service is available.
 * Subclasses provide the layout and the fragment manager used for the transfer dialog.
 */
package com.belrozo.videobox.view.schedule;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.ZmPTApp;
import com.belrozo.videobox.view.BaseMeetingToolbar;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.ZmModules;
import us.zoom.module.api.zapp.internal.IZmZappInternalService;
import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.proguard.MeetingTransferHelper;
import us.zoom.proguard.LobbyModels;
import us.zoom.proguard.TransferMeetingAdapter;
import us.zoom.proguard.LobbyAdapter;
import us.zoom.proguard.ZappMessage;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.ZmServiceManager;
import us.zoom.uicommon.widget.recyclerview.ZMRecyclerView;
import us.zoom.videomeetings.R;

public abstract class ZmBaseGridMeetingToolbar extends BaseMeetingToolbar {

    /**
     * Pixel size read in initView before any setupButton call; subclasses reuse it when they
     * restyle buttons. It is zero until initView runs.
     */
    protected int bigButtonSize;

    @Nullable
    private ZMRecyclerView transferList;
    @Nullable
    private TransferMeetingAdapter transferAdapter;
    @Nullable
    private LobbyAdapter lobbyAdapter;

    public ZmBaseGridMeetingToolbar(Context context) {
        this(context, null);
    }

    public ZmBaseGridMeetingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The manager comes from the subclass and may be null; it is passed on unchecked.
     */
    private void showTransferDialog(@Nullable String meetingID, @Nullable String meetingPassword) {
        MeetingTransferHelper.showTransferMeetingDialog(
                meetingID,
                meetingPassword,
                getParentFragmentMgr()
        );
    }

    /**
     * Returns early when there is no list or context, or when transferAdapter already exists, so
     * the adapters and the list's layout manager are set up only once.
     */
    private void initTransferList(Context context) {
        if (transferList == null || context == null || transferAdapter != null) {
            return;
        }
        boolean isAccessible = AccessibilityUtils.isAccessibilityEnabled(context);
        lobbyAdapter = new LobbyAdapter(new LobbyAdapter.LobbyListener() {
            @Override
            public void onLobbyItemClick() {
                openMinimizeLobby();
            }
        });
        transferAdapter =
                new TransferMeetingAdapter(
                        isAccessible,
                        new TransferMeetingAdapter.TransferMeetingListener() {
                            @Override
                            public void onTransferClick(@Nullable String meetingID, @Nullable String meetingPassword) {
                                showTransferDialog(meetingID, meetingPassword);
                            }
                        });
        // With accessibility on, item animations are removed and the transfer adapter uses stable
        // IDs.
        if (isAccessible) {
            transferList.setItemAnimator(null);
            transferAdapter.setHasStableIds(true);
        }

        transferList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adapter order fixes the row order: lobby items first, then transfer items.
        final ConcatAdapter concatAdapter = new ConcatAdapter(lobbyAdapter, transferAdapter);
        transferList.setAdapter(concatAdapter);
    }

    /**
     * Sends a zapp-internal message with no payload; the module and message type are identified by
     * their enum ordinals.
     */
    private void openMinimizeLobby() {
        ZmServiceManager.getInstance().sendMessage(
                new ZappMessage(
                        ZmModules.MODULE_ZAPP_INTERNAL.ordinal(),
                        ZmZappMsgType.OPEN_MINIMIZE_LOBBY_CONTEXT.ordinal(),
                        null));
    }

    @Override
    protected void initView(Context context) {

        // Must come before the findViewById calls, which look up views in the inflated layout.
        inflate(context, getLayoutId(), this);

        bigButtonSize = getResources().getDimensionPixelSize(R.dimen.zm_toolbar_big_size);

        btnJoin = findViewById(R.id.btnJoin);
        setupButton(btnJoin, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);

        btnStart = findViewById(R.id.btnStart);
        setupButton(btnStart, bigButtonSize, R.drawable.zm_btn_big_toolbar_orange);

        btnShareScreen = findViewById(R.id.btnShareScreen);
        setupButton(btnShareScreen, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);

        btnSchedule = findViewById(R.id.btnSchedule);
        setupButton(btnSchedule, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);

        btnCallRoom = findViewById(R.id.btnCallRoom);
        setupButton(btnCallRoom, bigButtonSize, R.drawable.zm_btn_big_toolbar_blue);

        btnJoin.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
        btnShareScreen.setOnClickListener(this);
        btnCallRoom.setOnClickListener(this);
        // Assigned before updateButtons, so the first refresh can see the list.
        transferList = findViewById(R.id.transferListView);
        updateButtons();
    }

    /**
     * changeByAPI is passed straight to getTransferMeeting.
     */
    public void updateTransferList(boolean changeByAPI) {
        if (transferList == null) {
            return;
        }

        // When transfer is disabled, the method returns without creating adapters or calling
        // updateLobbyState, so the list stays hidden.
        if (!MeetingTransferHelper.isTransferMeetingEnabled()) {
            transferList.setVisibility(GONE);
            return;
        }

        transferList.setVisibility(VISIBLE);
        initTransferList(getContext());
        // Data can be null; in that case isEmptyData stays true and the list is hidden below.
        @Nullable MeetingInfoProtos.arrTransferMeeting transferMeeting = ZmPTApp.getInstance().getConfApp().getTransferMeeting(changeByAPI);
        boolean isEmptyData = true;
        if (transferMeeting != null) {
            // Copied into a list that is used only for the emptiness check and the log line.
            List<?> transferMeetingInfos =
                    new ArrayList<>(transferMeeting.getTransferMeetingInfoList());
            isEmptyData = CollectionUtils.isEmpty(transferMeetingInfos);
            ZMLog.d("MeetingToolbar", "transferMeetingInfos==" + transferMeetingInfos.toString()
                    + " isEmptyData==" + isEmptyData
            );
        }
        transferList.setVisibility(isEmptyData ? GONE : VISIBLE);
        // Still null if initTransferList returned early, for example when getContext() was null.
        if (transferAdapter != null) {
            transferAdapter.setTransferMeeting(transferMeeting);
        }
        // Runs last and, when the service exists, overrides the visibility set just above.
        updateLobbyState();
    }

    @Override
    public void updateButtons() {
        // Always asks for data with changeByAPI true, before the inherited button update.
        updateTransferList(true);
        super.updateButtons();
    }

    protected abstract int getLayoutId();

    protected abstract FragmentManager getParentFragmentMgr();

    public void updateLobbyState() {
        IZmZappInternalService zmZappService = ZmServiceManager
                .getInstance()
                .getService(IZmZappInternalService.class);
        if (zmZappService == null) {
            return;
        }
        List<LobbyModels.MinimizeLobbyParam> lobbyParams = zmZappService.getMinimizeLobbyParams();
        boolean isTransfer = MeetingTransferHelper.isTransferMeetingEnabled();
        // Examples: transfer disabled with null or empty params gives GONE; transfer disabled with
        // one param gives VISIBLE; transfer enabled always gives VISIBLE.
        boolean removeLobby = !isTransfer && (lobbyParams == null || lobbyParams.size() == 0);
        if (transferList != null) {
            transferList.setVisibility(removeLobby ? GONE : VISIBLE);
        }
        if (lobbyAdapter != null) {
            // Passes the params through even when they are null.
            lobbyAdapter.setLobbyParams(lobbyParams);
        }
    }
}
