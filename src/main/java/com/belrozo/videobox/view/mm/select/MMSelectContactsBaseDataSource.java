/*
 * Backs a contact picker: it holds the displayed items in an MMSelectContactsDataSet, the user's
 * current selection in selectedItems, and the preselected and pending jid lists, and it reports
 * changes to an optional MMSelectContactsAdapter listener. Subclasses supply the loading
 * (doLoadData), the reaction to filter changes and an extra skip rule. loadData empties the data
 * set before doLoadData runs, and applyFilter calls onFilterChanged only when the normalized text
 * differs. createListItem turns a messenger buddy into an item: it applies the SelectOptions
 * exclusions, then sets the checked and disabled state from selectedJids, pendingJids and
 * selectedItems. Only items built after setData see the lists it stores.
 */
package com.belrozo.videobox.view.mm.select;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.common.user.PTUserProfile;
import com.belrozo.videobox.confapp.meeting.SelectAlterHostItem;
import com.belrozo.videobox.model.ZmBuddyExtendInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.ZmPTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import us.zoom.business.buddy.IBuddyExtendInfo;
import us.zoom.business.buddy.model.IZmBuddyMetaInfo;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.JidHelper;
import us.zoom.proguard.SelectContactsHelper;
import us.zoom.proguard.StringHelper;
import us.zoom.proguard.LocaleHelper;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.SelectContactsItemComparator;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.BuddyInfoHelper;
import us.zoom.proguard.ExternalUserHelper;
import us.zoom.videomeetings.R;

public abstract class MMSelectContactsBaseDataSource {
    private static final String TAG = "MMSelectContactsBaseDataSource";
    /**
     * Every exclusion and selection rule in this class reads these options.
     */
    protected final SelectOptions options;
    /**
     * Holds the items currently on display; loadData clears it before each load.
     */
    protected final MMSelectContactsDataSet dataSet;
    /**
     * May be null; every notification first checks for null.
     */
    protected MMSelectContactsAdapter listener;
    protected String buddyJid;
    protected String groupId;
    protected String filter;
    /**
     * Preselected jids. setData replaces this list; in needConvert mode it holds emails taken from
     * JSON entries instead.
     */
    private List<String> selectedJids = new ArrayList<>();
    /**
     * Jids whose items createListItem forces checked and enabled.
     */
    private List<String> pendingJids = new ArrayList<>();
    /**
     * The current selection. setSelectedItems and applyItems share this list by reference with an
     * ItemsHolder.
     */
    private List<MMSelectContactsListItem> selectedItems = new ArrayList<>();
    protected final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> noContactsState = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> addContactState = new MutableLiveData<>();
    /**
     * Note text for pending-email items, read from resources once in the constructor.
     */
    private String pendingEmailNote = "";


    /**
     * The context is used only to resolve the note string and is not kept.
     */
    public MMSelectContactsBaseDataSource(Context context, @NonNull SelectOptions options) {
        this.options = options;
        this.dataSet = new MMSelectContactsDataSet();
        pendingEmailNote = context.getString(R.string.zm_mm_lbl_pending_email_note_218927);
    }

    /**
     * Clears in place. When setData stored the caller's lists directly, the caller's lists are
     * emptied as well.
     */
    public void clearJidLists() {
        if(selectedJids!=null) {
            selectedJids.clear();
        }
        if(pendingJids!=null) {
            pendingJids.clear();
        }
    }

        public interface DataChangeListener  {
        void onDataChanged();
    }

    /**
     * A map from key to item plus a separate key field; putItem on an existing key replaces the
     * earlier item, and clear() resets both.
     */
    static class ItemCache {
        String key;
        Map<String, MMSelectContactsListItem> items = new HashMap<>();

        public MMSelectContactsListItem getItem(String key) {
            return items.get(key);
        }

        public void clear() {
            key = null;
            items.clear();
        }

        public void putItem(String key, MMSelectContactsListItem item) {
            items.put(key, item);
        }

        public Set<String> getKeys() {
            return items.keySet();
        }
    }

    public abstract void release();

    /**
     * Restores the raw filter under the key that saveState writes, without calling
     * onFilterChanged; the bundle must be non-null.
     */
    void restoreState(Bundle savedInstanceState) {
        filter = savedInstanceState.getString("InviteBuddyListView.mFilter");
    }

    /**
     * The item is marked checked before the search. The search runs from newest to oldest and uses
     * isSameItem, whose rule depends on alternativeHostMode. A match replaces the old entry in
     * place and returns early, so the listener is not notified and no sort runs. For example,
     * adding A twice leaves one A entry. A new item is appended, reported to the listener and, if
     * sortSelectedItems is set, sorted by the locale comparator.
     */
    public void addSelectedItem(MMSelectContactsListItem item) {
        item.setIsChecked(true);
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            final MMSelectContactsListItem checkedItem = selectedItems.get(i);
            if (SelectContactsHelper.isSameItem(options.alternativeHostMode, item, checkedItem)) {
                selectedItems.set(i, item);
                return;
            }
        }
        selectedItems.add(item);
        if (listener != null) {
            listener.onItemSelectionChanged(true, item);
        }
        if(options.sortSelectedItems) {
            Collections.sort(selectedItems, new SelectContactsItemComparator(LocaleHelper.getLocale()));
        }

    }
    /**
     * Adopts the holder's list itself, not a copy; a null list leaves the current selection
     * unchanged.
     */
    public void setSelectedItems(MMSelectContactsRecyclerView.ItemsHolder holder){
        List<MMSelectContactsListItem> items = holder.getSelectedItems();
        if(items != null) {
            selectedItems = items;
        }
    }

    public void setListener(MMSelectContactsAdapter listener) {
        this.listener = listener;
    }

    /**
     * A null filter becomes empty, then it is trimmed and lowercased. A stored null counts as
     * empty. For example, an old filter of "ann" and a new one of "  Ann " both normalize to
     * "ann", so no callback fires.
     */
    public void applyFilter(String filter) {
        filter = filter == null ? "" : filter;
        filter = filter.trim().toLowerCase(LocaleHelper.getLocale());

        String oldFilter = this.filter != null ? this.filter : "";
        this.filter = filter;
        if (oldFilter.equals(filter)) {
            return;
        }

        onFilterChanged(filter, oldFilter);
    }

    protected abstract void onFilterChanged(String newFilter, String oldFilter);

    public void setBuddyJid(String buddyJid, boolean z) {
        this.buddyJid = buddyJid;
    }

    /**
     * In needConvert mode each selectedJids entry is JSON: extractEmails adds each entry as a
     * selected item and keeps only its email, and selectedEmails, userList and isSameOrg are not
     * read. Otherwise the caller's list is stored first, because loadSelectedBuddies reads
     * this.selectedJids, and the sort runs only after those buddies are appended. pendingJids is
     * stored in both modes.
     */
    public void setData(List<String> selectedJids, List<String> pendingJids, List<IZmBuddyMetaInfo> userList, List<String> selectedEmails, boolean needConvert, boolean isSameOrg) {
        if (needConvert) {
            this.selectedJids = extractEmails(selectedJids);
        } else {
            this.selectedJids = selectedJids;
            loadSelectedBuddies(selectedEmails, userList, isSameOrg);
            if(options.sortSelectedItems) {
                Collections.sort(selectedItems, new SelectContactsItemComparator(LocaleHelper.getLocale()));
            }
        }
        this.pendingJids = pendingJids;
    }

    /**
     * Forwards only to the listener; it does not touch the loadingState LiveData.
     */
    public void setLoadingState(boolean isLoading) {
        if (listener != null) {
            listener.setSearching(isLoading);
        }
    }

    /**
     * createListItem asks this subclass rule only after its own exclusions pass; the last argument
     * receives createListItem's isPending.
     */
    protected abstract boolean shouldSkipBuddy(ZoomMessenger zoomMessenger, String buddyJid, ZoomBuddy zoomBuddy, ZmBuddyMetaInfo zmBuddyMetaInfo, boolean skipSearchCheck);

    protected abstract void onBuddyInfoUpdated(String buddyJid);

    /**
     * Only enabled entries are removed, so disabled ones such as locked pending picks stay
     * selected, and null entries are kept. Enabled checked rows in the data set are then
     * unchecked, and a single refreshAll replaces per-item selection callbacks.
     */
    public void clearSelection() {
        for (Iterator<MMSelectContactsListItem> it = selectedItems.iterator();
             it.hasNext(); ) {
            MMSelectContactsListItem checkedItem = it.next();
            if (checkedItem != null && !checkedItem.isDisabled()) {
                it.remove();
            }
        }

        for (int i = 0; i < dataSet.getCount(); i++) {
            MMSelectContactsListItem item = dataSet.getItem(i);
            if (item != null && !item.isDisabled() && item.isChecked()) {
                item.setIsChecked(false);
            }
        }
        if (listener != null) {
            listener.refreshAll();
        }
    }

    /**
     * Writes under the same key that restoreState reads.
     */
    void saveState(Bundle outState) {
        outState.putString("InviteBuddyListView.mFilter", filter);
    }

    /**
     * Scans from the end and removes only the first match it finds, notifying once; with no match
     * nothing changes. The item's checked flag is left as it is.
     */
    void removeSelectedItem(MMSelectContactsListItem item) {
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            MMSelectContactsListItem checkedItem = selectedItems.get(i);
            if (!SelectContactsHelper.isSameItem(options.alternativeHostMode, item, checkedItem)) {
                continue;
            }

            selectedItems.remove(i);
            if (listener != null) {
                listener.onItemSelectionChanged(false, item);
            }
            break;
        }
    }

    /**
     * Hands over the same list reference, so the holder sees later selection changes.
     */
    public void applyItems(MMSelectContactsRecyclerView.ItemsHolder itemsHolder) {
        itemsHolder.setSelectedItems(selectedItems);
    }

    protected void removeBuddy(String jid) {
        dataSet.remove(jid);
        if (listener != null) {
            listener.removeItemByJid(jid);
        }
    }

    /**
     * addFl chooses a lookup by jid (true) or by email (false). An empty key does nothing, and the
     * listener hears only about an item that was actually removed.
     */
    protected void notifyItemByKey(String jid, boolean addFl) {
        if (TextUtils.isEmpty(jid)) {
            return;
        }

        MMSelectContactsListItem item;
        if (addFl) {
            item = dataSet.removeItemByJid(jid);
        } else {
            item = dataSet.removeItemByEmail(jid);
        }
        if (item != null && listener != null) {
            listener.removeItem(item);
        }
    }

    /**
     * The data set is updated even when there is no listener; the listener mirrors only the ADD,
     * REMOVE and UPDATE outcomes.
     */
    protected void updateItemInAdapter(MMSelectContactsListItem item) {
        MMSelectContactsDataSet.UpdateType updateType = dataSet.updateItem(item);
        if (listener == null) {
            return;
        }
        switch (updateType) {
            case ADD:
                listener.addItem(item);
                break;
            case REMOVE:
                listener.removeItem(item);
                break;
            case UPDATE:
                listener.updateItem(item);
                break;
            default:
                break;
        }
    }

    protected void addItem(MMSelectContactsListItem item) {
        dataSet.addItem(item);
        if (listener != null) {
            listener.addItem(item);
        }
    }

    /**
     * Null or empty jids are dropped before the subclass hook runs.
     */
    public void updateBuddyInfo(String jid) {
        if (StringHelper.isEmptyOrNull(jid)) {
            return;
        }
        ZMLog.d(TAG, "updateBuddyInfoWithJid: " + jid);
        onBuddyInfoUpdated(jid);
    }

    /**
     * Nothing is preselected when selectAllByDefault or disablePreselected is set. With
     * selectByEmail a failed email lookup falls back to userList at the same index, so userList is
     * read as parallel to the input list. For example, with selectedEmails ["a","b"], if "b" is
     * not found then userList.get(1) is used. Entries from selectedEmails only notify the listener
     * and are not stored. Entries from selectedJids are appended to selectedItems unchecked and
     * without notification.
     */
    private void loadSelectedBuddies(List<String> selectedEmails, List<IZmBuddyMetaInfo> userList, boolean selectByEmail) {
        if (options.selectAllByDefault || options.disablePreselected) {
            return;
        }

        if (!CollectionUtils.isEmpty(selectedEmails)) {
            for (int i = 0; i < selectedEmails.size(); i++) {
                String jid = selectedEmails.get(i);
                ZmBuddyMetaInfo buddyInfo;

                if (selectByEmail) {
                    buddyInfo = MessengerInstanceProvider.getInstance().getBuddyService().getBuddyByEmail(jid);
                } else {
                    buddyInfo = BuddyInfoHelper.getBuddyInfo(jid);
                }
                if (buddyInfo == null && selectByEmail) {
                    buddyInfo = getBuddyMetaInfoAt(i, userList);
                }
                if (buddyInfo != null) {
                    MMSelectContactsListItem item = new MMSelectContactsListItem(buddyInfo);
                    item.setIsChecked(true);
                    if (listener != null) {
                        listener.onItemSelectionChanged(true, item);
                    }
                }
            }
        }
        if (!CollectionUtils.isEmpty(selectedJids)) {
            for (int i = 0; i < selectedJids.size(); i++) {
                String jid = selectedJids.get(i);
                ZmBuddyMetaInfo buddyInfo;

                if (selectByEmail) {
                    buddyInfo = MessengerInstanceProvider.getInstance().getBuddyService().getBuddyByEmail(jid);

                } else {
                    buddyInfo = BuddyInfoHelper.getBuddyInfo(jid);
                }
                if (buddyInfo == null && selectByEmail) {
                    buddyInfo = getBuddyMetaInfoAt(i, userList);
                }
                if (buddyInfo != null) {
                    selectedItems.add(new MMSelectContactsListItem(buddyInfo));
                }
            }
        }
    }

    @Nullable
    private ZmBuddyMetaInfo getBuddyMetaInfoAt(int i, List<IZmBuddyMetaInfo> userList) {
        // Returns null for an empty list, an index out of range, or an entry that is not a
        // ZmBuddyMetaInfo (a null entry included).
        if (CollectionUtils.isEmpty(userList)) {
            return null;
        }
        if (i < 0 || i >= userList.size()) {
            return null;
        }
        IZmBuddyMetaInfo buddyMetaInfo = userList.get(i);
        if (!(buddyMetaInfo instanceof ZmBuddyMetaInfo)) {
            return null;
        }
        return (ZmBuddyMetaInfo) buddyMetaInfo;


    }

    // Returns true when the buddy is restricted and its item must not be selectable.
    private boolean shouldShowBuddy(ZmBuddyMetaInfo buddyInfo, String myJid) {
        // Without a group, only external users are restricted, and only when excludeExternalUsers
        // is set.
        if (StringHelper.isEmptyOrNull(groupId)) {
            if (buddyInfo.isExternalUser() && options.excludeExternalUsers) {
                return true;
            }
        } else {
            // Inside a group the first option that is set decides. excludeExternalUsers restricts
            // everyone unless isCommOwner. requireChannelAdmin restricts unless the current user
            // is channel owner or sub-admin, or isCommOwner. Not allowExternalUsers restricts
            // unless isISameOrgWithAdmin or isCommOwner. Otherwise nothing is restricted. myJid
            // here is the item id that createListItem passes in.
            boolean isCommOwner = MessengerInstanceProvider.getInstance().isSomeOneSameOrgWithAdmin(myJid, groupId);
            if (options.excludeExternalUsers) {
                return !isCommOwner;
            } else if (options.requireChannelAdmin) {
                return !(MessengerInstanceProvider.getInstance().isChannelOwnerOrSubAdmin(groupId) || isCommOwner);
            } else if (!options.allowExternalUsers) {
                return !(MessengerInstanceProvider.getInstance().isISameOrgWithAdmin(groupId)
                        || isCommOwner);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Each string is parsed with Gson into a SelectAlterHostItem and passed through
     * addSelectedItem, so duplicates are merged and the listener is notified. Only non-empty
     * emails are returned, so the result can be shorter than the input. Null or empty input gives
     * a new empty list.
     */
    private List<String> extractEmails(List<String> jsons) {
        List<String> emails = new ArrayList<>();
        if (jsons == null || jsons.isEmpty()) {
            return emails;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (String json : jsons) {
            SelectAlterHostItem item = gson.fromJson(json, SelectAlterHostItem.class);
            addSelectedItem(SelectContactsHelper.toListItem(item));
            if(!StringHelper.isEmptyOrNull(item.getEmail())) {
                emails.add(item.getEmail());
            }
        }
        return emails;
    }

    protected abstract void doLoadData();

    /**
     * The clear happens before doLoadData, so subclasses always add to an empty set. The logged
     * time covers only the doLoadData call itself.
     */
    public void loadData() {
        long start = System.currentTimeMillis();
        dataSet.clear();
        doLoadData();
        long timeUsed = System.currentTimeMillis() - start;
        ZMLog.d(TAG, "loadData, timeUsed=%d", timeUsed);
    }

    /**
     * A placeholder row with no buddy; null for an empty filter. The filter text is not stored on
     * the item.
     */
    protected MMSelectContactsListItem createAlmostThereItem(String filter) {
        if (StringHelper.isEmptyOrNull(filter)) {
            return null;
        }

        MMSelectContactsListItem item = new MMSelectContactsListItem(null);
        item.setAlmostThere(true);

        return item;
    }

    /**
     * Same placeholder rule as createAlmostThereItem, flagged as no-matches instead.
     */
    protected MMSelectContactsListItem createNoMatchesItem(String filter) {
        if (StringHelper.isEmptyOrNull(filter)) {
            return null;
        }

        MMSelectContactsListItem item = new MMSelectContactsListItem(null);
        item.setNoMatches(true);

        return item;
    }


    /**
     * Returns null for a missing buddy or jid, or when the buddy service has no meta info with a
     * jid. It also returns null when the extended info is a ZmBuddyExtendInfo whose phone number
     * equals buddyPhoneNumber, for self when includeSelf is off, for room devices, audit robots
     * and personal contacts, for rooms when excludeZoomRooms is set, for robots per the robot
     * options, and when shouldSkipBuddy says so.
     */
    protected MMSelectContactsListItem createListItem(ZoomMessenger zoomMessenger, ZoomBuddy buddy, String buddyPhoneNumber, boolean isPending, ZoomBuddy myBuddy) {
        if (buddy == null || buddy.getJid() == null) {
            return null;
        }
        String myJid;
        ZmBuddyMetaInfo buddyInfo = MessengerInstanceProvider.getInstance().getBuddyService().getBuddyByJid(buddy.getJid());
        if (buddyInfo != null && buddyInfo.getJid() != null) {
            IBuddyExtendInfo extendInfo = buddyInfo.getBuddyExtendInfo();
            if (extendInfo instanceof ZmBuddyExtendInfo && StringHelper.isSameString(buddyPhoneNumber, extendInfo.getBuddyPhoneNumber())) {
                return null;
            }
            // Holds the listed buddy's own jid; comparing it with myBuddy's jid ignoring case
            // drops the current user.
            myJid = buddyInfo.getJid();
            if (!options.includeSelf && myBuddy != null) {

                if(StringHelper.isSameStringIgnoreCase(myBuddy.getJid(),myJid)){
                    return null;
                }
            }
            String name = buddyInfo.getScreenName();
            String accountEmail = buddyInfo.getAccountEmail();

            // Only the meta info receives the buddy's email; the local accountEmail keeps the
            // value read above and is used in the alternative-host match below.
            if (options.fillAccountEmail && StringHelper.isEmptyOrNull(accountEmail) && !StringHelper.isEmptyOrNull(myJid)) {
                buddyInfo.setAccoutEmail(buddy.getEmail());
            }
            if (buddyInfo.getIsRoomDevice()
                    || buddyInfo.getIsAuditRobot()
                    || buddyInfo.isPersonalContact()) {
                return null;
            }
            if (options.excludeZoomRooms
                    && (buddyInfo.isZoomRoomContact()
                    || zoomMessenger.isZoomRoomContact(buddyInfo.getJid()))) {
                return null;
            }
            // Robot rules: onlyRobots keeps robots only, includeRobots keeps both kinds, and with
            // neither set robots are dropped.
            if (!(options.onlyRobots || options.includeRobots) && buddyInfo.getIsRobot()) {
                return null;
            }
            if (options.onlyRobots && !buddyInfo.getIsRobot()) {
                return null;
            }
            if (shouldSkipBuddy(zoomMessenger, myJid, buddy, buddyInfo, isPending)) {
                return null;
            }
            boolean isSelected = false;
            MMSelectContactsListItem item = new MMSelectContactsListItem(buddyInfo);

            // When an item with the same screen name already exists, both items are flagged to
            // show notes.
            MMSelectContactsListItem oldItem = dataSet.findItem(name, 0);
            if (oldItem != null) {
                oldItem.setShowNotes(true);
                item.setShowNotes(true);
            }
            // In alternative-host mode a selected alternative-host entry with the same account
            // email marks this buddy selected and is replaced by the new item, so selectedItems
            // holds the fresh instance. Otherwise selection means membership in selectedJids.
            if (options.alternativeHostMode) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    MMSelectContactsListItem mmPickScheduleForItem = selectedItems.get(i);
                    if (mmPickScheduleForItem.isAlternativeHost() && StringHelper.isSameString(accountEmail, mmPickScheduleForItem
                            .getEmail())) {
                        isSelected = true;
                        selectedItems.set(i, item);
                        break;
                    }
                }
            } else {
                isSelected = CollectionUtils.contains(selectedJids, myJid);
            }
            boolean shouldShow = shouldShowBuddy(buddyInfo, item.getItemId());
            // True when the item stays enabled.
            boolean isDisabled = false;
            // Items already selected skip this block and end up checked but disabled. Restricted
            // items end up unchecked and disabled. Unrestricted items end up enabled. They are
            // checked when their jid is already in selectedItems, when they are in pendingJids
            // (appended once to selectedItems), or when selectAllByDefault is set. For example, a
            // jid in selectedJids gives a checked, locked row, and a jid only in pendingJids gives
            // a checked, editable row.
            if (!isSelected) {
                if (shouldShow) {
                    item.setIncludeExternal(false);
                } else {
                    if (!selectedItems.isEmpty()) {
                        for (MMSelectContactsListItem checkedItem : selectedItems) {
                            if (StringHelper.isSameString(buddyInfo.getJid(), checkedItem.getBuddyJid())) {
                                isSelected = true;
                                break;
                            }
                        }
                    }

                    if (!CollectionUtils.isEmpty(pendingJids)) {
                        if (pendingJids.contains(myJid)) {
                            boolean exist = false;
                            for (MMSelectContactsListItem checkedItem : selectedItems) {
                                if (checkedItem != null && StringHelper.isSameString(checkedItem.getBuddyJid(), myJid)) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                selectedItems.add(item);
                            }
                            isSelected = true;
                            isDisabled = true;
                        } else {
                            isDisabled = true;
                        }
                    } else {
                        // With selectAllByDefault, every unrestricted buddy is appended to
                        // selectedItems as it is created. A buddy that is already in
                        // selectedItems is not appended again on a later build.
                        if (options.selectAllByDefault) {
                            if (!isSelected) {
                                selectedItems.add(item);
                            }
                            isSelected = true;
                            isDisabled = true;
                        } else {
                            isDisabled = true;
                        }
                    }
                }
            }
            // With keepItemsEnabled the item's disabled flag is left at its default.
            if(!options.keepItemsEnabled) {
                item.setIsDisabled(!isDisabled);
            }
            item.setIsChecked(isSelected);
            return item;
        } else {
            return null;
        }
    }

    /**
     * The three state flags are exposed read-only; only createPendingContactItem posts to
     * addContactState here.
     */
    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<Boolean> getNoContactsState() {
        return noContactsState;
    }

    public LiveData<Boolean> getAddContactState() {
        return addContactState;
    }

    /**
     * The data set's item list as it returns it; the order is the data set's own.
     */
    public List<MMSelectContactsListItem> getItems() {
        return dataSet.getItems();
    }

    MMSelectContactsDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Unlike applyFilter, this stores the text raw, without trimming, lowercasing or calling
     * onFilterChanged.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getItemCount() {
        return dataSet.getCount();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns 0 when setData stored a null list.
     */
    int getSelectedJidCount() {
        if (selectedJids != null) {
            return selectedJids.size();
        }
        return 0;
    }

    /**
     * The live list, not a copy; changes by the caller affect the selection.
     */
    public List<MMSelectContactsListItem> getSelectedItems() {
        return selectedItems;
    }

    int getSelectedItemCount() {
        return selectedItems.size();
    }



    /**
     * Only enabled, unchecked rows are checked and appended, so the checked flag is what keeps an
     * item from being appended twice. One refreshAll replaces per-item callbacks.
     */
    public void selectAll() {
        MMSelectContactsListItem checkedItem;
        for (int i = 0; i < dataSet.getCount(); i++) {
            checkedItem = dataSet.getItem(i);
            if (checkedItem != null && !checkedItem.isDisabled()) {
                if (!checkedItem.isChecked()) {
                    checkedItem.setIsChecked(true);
                    selectedItems.add(checkedItem);
                }
            }
        }
        if(listener!=null) {
            listener.refreshAll();
        }
    }
    public MMSelectContactsAdapter getListener() {
        return listener;
    }

    /**
     * Builds a pending contact from the typed text, taken as an email. It returns null for an
     * empty filter, no messenger, pending contacts not allowed, adding contacts disabled,
     * excludeExternalUsers, requireChannelAdmin in a group where the current user is neither owner
     * nor sub-admin, or text equal to the current user's email. The jid is derived from the email,
     * and addContactState is posted true whenever an item is returned.
     */
    protected MMSelectContactsListItem createPendingContactItem(String filter) {
        if (StringHelper.isEmptyOrNull(filter)) {
            return null;
        }
        filter = filter.trim();
        ZoomMessenger zoomMessenger = MessengerInstanceProvider.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        if (!zoomMessenger.isAllowAddPendingContactToRoom()) {
            return null;
        }
        if (zoomMessenger.isAddContactDisable()) {
            return null;
        }
        if (options.excludeExternalUsers) {
            return null;
        }
        if (options.requireChannelAdmin
                && groupId != null
                && !MessengerInstanceProvider.getInstance().isChannelOwnerOrSubAdmin(groupId)) {
            return null;
        }
        ZmBuddyMetaInfo buddyInfo = new ZmBuddyMetaInfo(MessengerInstanceProvider.getInstance());
        buddyInfo.setAccoutEmail(filter);
        buddyInfo.setScreenName(filter);
        buddyInfo.setmIsExtendEmailContact(true);
        buddyInfo.setJid(JidHelper.createJidFromEmail(filter));
        PTUserProfile userProfile = ZmPTApp.getInstance().getLoginApp().getCurrentUserProfile();
        if (userProfile != null && StringHelper.isSameString(userProfile.getEmail(), filter)) {
            return null;
        }
        MMSelectContactsListItem item = new MMSelectContactsListItem(buddyInfo);
        boolean isEnterpriseAccount = ExternalUserHelper.Companion.shouldShowAddExternalUserLayout(MessengerInstanceProvider.getInstance());
        item.setNeedToShowAddExternalUserLayout(isEnterpriseAccount);
        this.addContactState.postValue(true);
        item.setNote(this.pendingEmailNote);
        item.setShowNotes(true);
        return item;
    }

    /**
     * Wraps a raw email as both screen name and account email. It returns null for a null email,
     * the current user's email, or an email that does not contain the current filter ignoring
     * case. Because lowerName is also built from the email, both checks test the email.
     */
    protected MMSelectContactsListItem createItemForEmail(String email) {
        if (email == null) {
            return null;
        }
        ZmBuddyMetaInfo buddyInfo = new ZmBuddyMetaInfo(MessengerInstanceProvider.getInstance());


        buddyInfo.setAccoutEmail(email);
        buddyInfo.setScreenName(email);
        PTUserProfile userProfile = ZmPTApp.getInstance().getLoginApp().getCurrentUserProfile();
        if (userProfile != null && StringHelper.isSameString(userProfile.getEmail(), email)) {
            return null;
        }
        if (filter != null && filter.length() > 0) {
            Locale locale = LocaleHelper.getLocale();
            String lowerFilter = filter.toLowerCase(locale);
            String lowerEmail = email.toLowerCase(locale);
            String lowerName = email.toLowerCase(locale);
            if (!lowerEmail.contains(lowerFilter) && !lowerName.contains(lowerFilter)) {
                return null;
            }
        }

        boolean isSelected = false;
        MMSelectContactsListItem item = new MMSelectContactsListItem(buddyInfo);
        MMSelectContactsListItem oldItem = dataSet.findItem(email, 0);
        if (oldItem != null) {
            oldItem.setShowNotes(true);
            item.setShowNotes(true);
        }
        // Only an alternative-host entry with the same email selects this item, and it is replaced
        // by the new instance; unselected items keep their default checked and disabled state.
        for (int i = 0; i < selectedItems.size(); i++) {
            MMSelectContactsListItem mmPickScheduleForItem = selectedItems.get(i);
            if (mmPickScheduleForItem.isAlternativeHost() && StringHelper.isSameString(email, mmPickScheduleForItem
                    .getEmail())) {
                isSelected = true;
                selectedItems.set(i, item);
                break;
            }
        }

        if (isSelected) {
            // Preselected email items are locked only when disablePreselected is set.
            item.setIsDisabled(options.disablePreselected);
            item.setIsChecked(true);
        }
        return item;
    }

}
