/*
 * Loads the bots the picker can offer. doLoadData requests the bot list for the current filter and
 * records the request id, and the reply comes back through onBotsReceived. That method drops
 * failed replies and replies for other request ids, turns each bot supported in channels into an
 * item through the base createListItem, and keeps only those whose meta info reports isMioBot. Any
 * filter change reloads from an empty data set. An empty reply with showNoBotsHint and no filter
 * posts botsState true.
 */
package com.belrozo.videobox.view.mm.select;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import java.util.List;

import us.zoom.proguard.StringHelper;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.CollectionUtils;

public class MMSelectContactsBotDataSource extends MMSelectContactsBaseDataSource {
    private static final String TAG2 = "MMSelectContactsBotDataSource";
    private final MutableLiveData<Boolean> botsState = new MutableLiveData<>();
    /**
     * Each doLoadData overwrites this, so replies to earlier requests are ignored; it stays
     * unchanged when no messenger exists.
     */
    private String pendingRequestId = null;


    public MMSelectContactsBotDataSource(Context context, @NonNull SelectOptions options) {
        super(context, options);
    }

    /**
     * Adds to the data set without notifying the listener; onBotsReceived refreshes the data set
     * once after its loop.
     */
    private void addMioBotItem(MMSelectContactsListItem item) {
        ZmBuddyMetaInfo buddyMetaInfo = item.getAddrBookItem();
        if (buddyMetaInfo == null) {
            return;
        }
        if (buddyMetaInfo.isMioBot()) {
            dataSet.addItem(item);
        }
    }


    @Override
    protected void onFilterChanged(String newFilter, String oldFilter) {
        // loadData clears the data set and sends a new request on every change.
        loadData();
    }


    @Override
    protected boolean shouldSkipBuddy(ZoomMessenger zoomMessenger, String buddyJid, ZoomBuddy zoomBuddy, ZmBuddyMetaInfo zmBuddyMetaInfo, boolean skipSearchCheck) {
        return false;
    }

    @Override
    protected void onBuddyInfoUpdated(String buddyJid) {

    }

    @Override
    protected void doLoadData() {
        ZoomMessenger zoomMessenger = MessengerInstanceProvider.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        pendingRequestId = zoomMessenger.chatAppsGetBotsList(filter);
    }

    @Override
    public void release() {
    }
    /**
     * The loading flag is cleared only for a successful reply that matches the pending request and
     * arrives while a messenger exists.
     */
    public void onBotsReceived(IMProtos.ChatAppsGetBotsRsp receivedRsp) {
        if (receivedRsp != null && receivedRsp.getReturnCode() == 0) {
            if(!StringHelper.isSameString(pendingRequestId,receivedRsp.getReqId())) {
                return;
            }
            ZoomMessenger zoomMessenger = MessengerInstanceProvider.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            List<IMProtos.ChatAppsBotsInfo> botsInfoList = receivedRsp.getChatAppsBotsList();
            if (!CollectionUtils.isEmpty(botsInfoList)) {
                for (IMProtos.ChatAppsBotsInfo botsInfo : botsInfoList) {
                    if (botsInfo.getIsSupportedInChannel()) {
                        ZoomBuddy robotBud = zoomMessenger.getBuddyWithJID(botsInfo.getBotJid());
                        // Passing a null myBuddy turns off the self check, and a null buddy from
                        // the lookup yields a null item.
                        MMSelectContactsListItem item = createListItem(zoomMessenger, robotBud, null, false,null);
                        if (item != null) {
                            item.setNote(botsInfo.getDescription());
                            item.setShowNotes(true);
                            addMioBotItem(item);
                        }
                    }
                }
                // A single refresh after the whole batch has been added.
                dataSet.refresh();
            } else if (options.showNoBotsHint && StringHelper.isEmptyOrNull(filter)) {
                this.botsState.postValue(true);
            }
            setLoadingState(false);
        }
    }

    public LiveData<Boolean> getBotsState() {
        return botsState;
    }
}
