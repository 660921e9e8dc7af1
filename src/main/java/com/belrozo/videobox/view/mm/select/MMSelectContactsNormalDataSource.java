/*
 * Builds the contact list for a contact picker from messenger buddies, group members, local
 * contact searches and channel member searches, and posts loading, refresh and no-contacts state
 * through LiveData. doLoadData refreshes the verified phone number and then calls updateContacts,
 * which picks a path based on whether a group jid (buddyJid) is set and whether a filter is typed.
 * Searches run asynchronously: each request id is kept in a field, and the public response
 * callbacks compare incoming ids against it so replies to superseded requests are ignored. In
 * large-group mode, updateDisabledItems marks listed users who are already channel members as
 * checked and disabled. Search results are cached per jid in ListItemCache objects, which
 * applyItems and setSelectedItems hand to and take from an ItemsHolder.
 */
package com.belrozo.videobox.view.mm.select;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.ABContactsHelper;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.SearchMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomBuddySearchData;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import us.zoom.business.buddy.model.IZmBuddyMetaInfo;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AddressBookManager;
import us.zoom.proguard.BuddySearchHelper;
import us.zoom.proguard.MeetingTransferHelper;
import us.zoom.proguard.PhoneNumberFeature;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.LocaleHelper;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.PreferenceHelper;
import us.zoom.proguard.ChatInviteHelper;
import us.zoom.proguard.ContactInviteHelper;
import us.zoom.zmsg.view.mm.MMBuddyItem;

public class MMSelectContactsNormalDataSource extends MMSelectContactsBaseDataSource {
    private static final String TAG = "MMSelectContactsNormalDataSource";
    /**
     * Upper bound on dataSet size, checked after each add in the buddy, search-set and
     * local-search loops. Because the check follows the add, a loop stops as soon as the set holds
     * 250 or more items.
     */
    private static final int MAX_ITEM_COUNT = 250;
    /**
     * In large-group mode with an empty filter, addAllBuddies stops after 20 items, and the
     * channel query and searches take over from there.
     */
    private static final int MIN_ITEMS_FOR_SEARCH = 20;
    /**
     * Delay before notifyAdapterRunnable runs after a filter change. The pending run is removed
     * before reposting, so quick successive changes restart the 300 ms wait and only the last one
     * fires.
     */
    private static final int SEARCH_DELAY_MS = 300;
    @NonNull
    private final MessengerInstance zoomContext;
    @NonNull
    private final MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();
    @NonNull
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Written only by getVerifiedPhoneNumber(true) during doLoadData and read by the group,
     * all-buddy and local-search loads; the search handlers read a fresh value with forceRefresh
     * false instead.
     */
    @Nullable
    private String verifiedPhoneNumber = null;
    /**
     * Each ReqId field holds the id of the most recent request of its kind. Response callbacks
     * match against it, and several handlers reset it to null once consumed so that a repeated
     * reply with the same id is not processed twice.
     */
    @Nullable
    private String searchNoProgressReqId = null;
    @Nullable
    private String searchByKeyReqId = null;
    @Nullable
    private String queryUsersInChannelReqId = null;
    @Nullable
    private String localSearchReqId = null;
    @Nullable
    private String channelMemberSearchReqId = null;
    @Nullable
    private String searchByKeyV2ReqId = null;

    /**
     * Notified whenever an item is removed from the data set because it is blocked by IB and
     * blocked items are not allowed.
     */
    @Nullable
    private DataChangeListener blockedByIBListener = null;
    @NonNull
    private ListItemCache searchResultCache = new ListItemCache();
    @NonNull
    private final Handler handler = new Handler();
    @NonNull
    private final List<String> searchResultJids = new ArrayList<>();
    @NonNull
    private final Map<String, List<String>> channelMemberSearchResults = new HashMap<>();
    /**
     * Cache for the search path that shows no progress dialog; it is cleared and re-keyed every
     * time searchBuddyWithoutDialog sends a request.
     */
    @NonNull
    private final ListItemCache noProgressSearchCache = new ListItemCache();
    /**
     * Filled only by the no-progress search path, and only when options.saveBuddyEmails is on and
     * both jid and email are non-empty.
     */
    private final HashMap<String, String> jidToEmailMap = new HashMap<>();
    /**
     * Item count recorded after an unfiltered group load; hasStateChanged compares the current
     * count against it.
     */
    private int stateSnapshot = 0;
    /**
     * Alternative host emails, loaded by setData when emailRequired is true and extended by
     * buildListItem. It remains null until then.
     */
    private Set<String> emailSet;

    /**
     * Asks the listener to prefetch emails. It is posted with a delay from onFilterChanged and
     * cancelled by release.
     */
    private final Runnable notifyAdapterRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.prefetchEmails();
            }
        }
    };

    public MMSelectContactsNormalDataSource(Context context, SelectOptions options, MessengerInstance zoomContext) {
        super(context, options);
        this.zoomContext = zoomContext;
    }

    // Starts a local contact search for the given key and returns the request id
    private String searchLocalContacts(SearchMgr searchMgr, String filter) {
        IMProtos.LocalSearchContactFilter.Builder builder = IMProtos.LocalSearchContactFilter.newBuilder();
        builder.setKeyWord(filter);
        // Caps the result at 500 contacts and includes buddies. The returned id may be empty, and
        // callers treat that as an immediate empty result.
        builder.setMaxCount(500);
        builder.setNeedSearchBuddy(true);
        return searchMgr.localSearchContact(builder.build());
    }

    // Starts a member search inside a channel and returns the request id
    private String searchChannelMembers(SearchMgr mgr, String filter, String channelId) {
        IMProtos.ChannelMemberSearchFilter.Builder builder = IMProtos.ChannelMemberSearchFilter.newBuilder();
        builder.setKeyWord(filter);
        builder.setChannelId(channelId);
        // Only the first page, of up to 500 members, is requested, so any members beyond that are
        // never fetched.
        builder.setPageNum(1);
        builder.setPageSize(500);
        String reqId = mgr.searchChannelMember(builder.build());
        ZMLog.i(TAG, "sendChannelMemberSearchRequest: " + reqId + ", key: " + filter + ", channelId: " + channelId);
        return reqId;
    }

    // Collects the jids of the buddy search data and caches their list items
    private List<String> collectSearchBuddies(ZoomMessenger zoomMessenger, ZoomBuddy myself,
                                              ZoomBuddySearchData data, ListItemCache cache,
                                              boolean updateEmailMap, String verifiedPhoneNumber) {
        // A null return means there is nothing to merge; callers check for it before adding the
        // result to their jid sets.
        if (data == null) {
            return null;
        }
        String searchKey = data.getSearchKey();
        if (searchKey == null) {
            return null;
        }
        List<String> jids = new ArrayList<>();
        int buddyCount = data.getBuddyCount();
        for (int i = 0; i < buddyCount; i++) {
            ZoomBuddy buddy = data.getBuddyAt(i);
            if (buddy == null) {
                continue;
            }
            String jid = buddy.getJid();
            // The jid-to-email map is updated only on the no-progress path, where the caller
            // passes true.
            if (updateEmailMap) {
                String email = buddy.getEmail();
                if (options.saveBuddyEmails && !TextUtils.isEmpty(jid) && !TextUtils.isEmpty(email)) {
                    jidToEmailMap.put(jid, email);
                }
            }
            jids.add(jid);
            MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber, true, myself);
            if (item != null) {
                // When picking alternative hosts, any entry already listed under the same email is
                // removed so the search result replaces it.
                if (options.selectAlternativeHost) {
                    dataSet.removeByEmail(buddy.getEmail());
                }
                // Only non-null jids can serve as cache keys.
                if (jid != null) {
                    cache.putItem(jid, item);
                }
            }
        }
        // Presence is requested for every collected jid in one call before the list is returned.
        zoomMessenger.getBuddiesPresence(jids, false);
        return jids;
    }

    // Adds the members of the current group
    private void addGroupBuddies(ZoomMessenger zoomMessenger, ZoomBuddy myself) {
        // On this path buddyJid holds the id of the group whose members are listed.
        ZoomGroup group = zoomMessenger.getGroupById(buddyJid);
        if (group == null) {
            return;
        }
        String myselfJid = myself.getJid();
        int buddyCount = group.getBuddyCount();
        for (int i = 0; i < buddyCount; i++) {
            ZoomBuddy buddy = group.getBuddyAt(i);
            if (buddy == null) {
                ZMLog.e(TAG, "getBuddyAt returns null, index=%d", i);
                continue;
            }
            if (!options.includeMyself && StringUtils.isEqual(buddy.getJid(), myselfJid)) {
                continue;
            }
            if (StringUtils.contains(options.excludedEmails, buddy.getEmail())) {
                continue;
            }
            // Group members skip the pending and can-chat checks; only room devices, audit robots
            // and personal contacts are rejected.
            if (!isBuddyEligible(buddy, false, false)) {
                continue;
            }
            MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber, true, myself);
            if (item == null) {
                continue;
            }
            // Passing false adds the item directly to dataSet rather than through the base class
            // addItem.
            addContactItem(item, false);
        }
    }

    // Adds the buddies of the messenger until the item limit is reached
    private void addAllBuddies(ZoomMessenger zoomMessenger, ZoomBuddy myself, boolean isLargeGroup) {
        int buddyCount = zoomMessenger.getBuddyCount();
        for (int i = 0; i < buddyCount; i++) {
            ZoomBuddy buddy = zoomMessenger.getBuddyAt(i);
            // isBuddyEligible also rejects a null buddy, so no separate null check is needed here.
            if (!isBuddyEligible(buddy, true, true)) {
                continue;
            }
            MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber, false, myself);
            if (item != null) {
                addContactItem(item, false);
            }
            // Example: if the set holds 249 items and an eligible buddy is added, the size becomes
            // 250 and the loop ends.
            if (dataSet.size() >= MAX_ITEM_COUNT) {
                break;
            }
            // For a large group only the first 20 items are listed; the members query and filtered
            // searches cover the rest.
            if (isLargeGroup && (dataSet.size() >= MIN_ITEMS_FOR_SEARCH)) {
                break;
            }
        }
    }

    // Adds an item unless it has no address book info or is a bot
    private void addContactItem(MMSelectContactsListItem item, boolean forceAdd) {
        ZmBuddyMetaInfo metaInfo = item.getAddrBookItem();
        // Items without address book info, and bots, are never added by either branch.
        if (metaInfo == null || metaInfo.isMioBot()) {
            return;
        }
        // With forceAdd the item goes through the base class addItem; otherwise it is appended to
        // dataSet directly.
        if (forceAdd) {
            addItem(item);
        } else {
            dataSet.add(item);
        }
    }

    /**
     * Runs after a V2 buddy search response that asks for progress. The call is dropped if the key
     * no longer equals the current filter. Otherwise it starts a local contact search whose reply
     * onLocalSearchContactResponse routes to handleSearchBuddyResults through searchByKeyReqId. An
     * empty request id is handled at once as a search with no jids.
     */
    private void searchBuddyWithDialog(@Nullable String key, int resultCode) {
        if (!StringUtils.isEqual(key, filter)) {
            return;
        }
        SearchMgr searchMgr = zoomContext.getSearchMgr();
        if (searchMgr == null) {
            return;
        }
        searchByKeyReqId = searchLocalContacts(searchMgr, key);
        ZMLog.i(TAG, "search buddy, mSearchByKeyReqID: " + searchByKeyReqId + ", key: " + key);
        if (StringUtils.isEmpty(searchByKeyReqId)) {
            handleSearchBuddyResults(null);
        }
    }

    // Adds the buddies of the given jids to the data set
    private void addBuddiesFromSet(Set<String> jids, ZoomMessenger zoomMessenger,
                                   ZoomBuddy myself, ListItemCache cache, String verifiedPhoneNumber) {
        // Each jid reuses the cached item when one exists, so items built from search data are not
        // rebuilt.
        for (String jid : jids) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
            // Pending buddies and buddies that cannot chat are skipped before any item is built.
            if (buddy == null || buddy.isPending()) {
                continue;
            }
            if (!buddy.isContactCanChat()) {
                continue;
            }
            MMSelectContactsListItem item = cache.getItem(jid);
            if (item == null) {
                item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber, true, myself);
            }
            if (item == null) {
                continue;
            }
            if (options.selectAlternativeHost) {
                dataSet.removeByEmail(buddy.getEmail());
            }
            // A blocked item is removed (and the listener told) unless blocked users are allowed.
            // Any other item is inserted only if the messenger reports it can chat.
            if (!options.includeBlockedByIB && item.isBlockedByIB(MessengerInstanceProvider.getInstance())) {
                if (blockedByIBListener != null) {
                    blockedByIBListener.onDataChanged();
                }
                dataSet.removeById(item.getItemId());
            } else if (zoomContext.isCanChat(item.getBuddyJid())) {
                dataSet.insert(item);
            }
            if (dataSet.size() >= MAX_ITEM_COUNT) {
                break;
            }
        }
        // After the loop, disabled marks are refreshed and loading is cleared twice: once through
        // the base class state and once through loadingLiveData.
        updateDisabledItems();
        setLoadingState(false);
        loadingLiveData.postValue(Boolean.FALSE);
    }

    /**
     * Room devices, audit robots and personal contacts are always rejected. The pending and
     * can-chat checks apply only when their flags are true.
     */
    private boolean isBuddyEligible(ZoomBuddy buddy, boolean checkPending, boolean checkContactCanChat) {
        if (buddy == null) {
            return false;
        }
        if (buddy.getIsRoomDevice() || buddy.isAuditRobot() || buddy.isPersonalContact()) {
            return false;
        }
        if (checkPending && buddy.isPending()) {
            return false;
        }
        if (checkContactCanChat && !buddy.isContactCanChat()) {
            return false;
        }
        return true;
    }

    /**
     * Wraps createListItem. When alternative hosts are being selected, it records each built
     * item's non-empty email in emailSet so that applyAlternativeHosts can later add an item for
     * it.
     */
    private MMSelectContactsListItem buildListItem(ZoomMessenger zoomMessenger, ZoomBuddy buddy,
                                                   String verifiedPhoneNumber, boolean includeEmail,
                                                   ZoomBuddy myself) {
        MMSelectContactsListItem item = createListItem(zoomMessenger, buddy, verifiedPhoneNumber,
                includeEmail, myself);
        if (item == null) {
            return null;
        }
        String email = item.getEmail();
        if (options.selectAlternativeHost && !TextUtils.isEmpty(email)) {
            CollectionUtils.safeAdd(emailSet, email);
        }
        return item;
    }

    /**
     * Returns null when the phone number feature is off or no address book helper exists. With
     * forceRefresh, it first prepares the address book if it is not ready and stores the number in
     * verifiedPhoneNumber; without it, the number is only read.
     */
    @Nullable
    private String getVerifiedPhoneNumber(boolean forceRefresh) {
        if (!PhoneNumberFeature.isEnabled()) {
            return null;
        }
        AddressBookManager abHelper = AddressBookManager.getInstance();
        if (forceRefresh && (!abHelper.isReady())) {
            abHelper.prepare();
        }
        ABContactsHelper helper = PreferenceHelper.getABContactsHelper();
        if (helper == null) {
            return null;
        }
        String phoneNumber = helper.getVerifiedPhoneNumber();
        if (forceRefresh) {
            verifiedPhoneNumber = phoneNumber;
        }
        return phoneNumber;
    }

    /**
     * Starts a local contact search for the filter, whose reply goes to handleLocalSearchContacts.
     * Meanwhile, it fills the list from searchResultCache, but only when the cache was built for
     * the current filter.
     */
    private void addLocalSearchResults(ZoomMessenger zoomMessenger, ZoomBuddy myself) {
        SearchMgr searchMgr = zoomContext.getSearchMgr();
        if (searchMgr != null) {
            localSearchReqId = searchLocalContacts(searchMgr, filter);
        }

        ZMLog.i(TAG, "local search contacts mLocalSearchReqID: " + localSearchReqId + ", key: " + filter);
        // A cache built for another filter would list stale matches, so nothing is added from it
        // in that case.
        if (!StringUtils.isEqual(searchResultCache.currentKey, filter)) {
            return;
        }
        boolean hasPendingItems = false;
        for (String cachedJid : searchResultCache.getKeys()) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(cachedJid);
            if (buddy == null) {
                continue;
            }
            MMSelectContactsListItem item = searchResultCache.getItem(cachedJid);
            if (item == null) {
                item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber, true, myself);
            }
            if (item == null) {
                continue;
            }
            // Only buddies that can chat are inserted, but any cached buddy with an item sets
            // hasPendingItems, which clears the loading state.
            if (buddy.isContactCanChat()) {
                dataSet.insert(item);
                if (dataSet.size() >= MAX_ITEM_COUNT) {
                    break;
                }
            }
            hasPendingItems = true;
        }
        if (hasPendingItems) {
            loadingLiveData.postValue(Boolean.FALSE);
        }
    }

    /**
     * The no-dialog counterpart of searchBuddyWithDialog. Its local search reply is routed through
     * searchNoProgressReqId to handleNoProgressSearchResults.
     */
    private void searchBuddyWithoutDialog(@Nullable String key, int resultCode) {
        if (!StringUtils.isEqual(key, filter)) {
            return;
        }
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        SearchMgr searchMgr = zoomContext.getSearchMgr();
        if (searchMgr == null) {
            return;
        }
        // The cache is reset before the request so the handler collects items only for this key.
        noProgressSearchCache.clear();
        noProgressSearchCache.currentKey = key;
        searchNoProgressReqId = searchLocalContacts(searchMgr, key);
        ZMLog.i(TAG, "search buddy without process dialog, mSearchByKeyNoProgressReqID: "
                + searchNoProgressReqId + ", key: " + key);
        if (StringUtils.isEmpty(searchNoProgressReqId)) {
            handleNoProgressSearchResults(null);
        }
    }

    /**
     * Handles the reply to addLocalSearchResults. An empty jid list starts a V2 buddy search
     * instead, whose reply arrives in onSearchBuddyByKeyV2Response.
     */
    private void handleLocalSearchContacts(List<String> jids) {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }

        // Clearing the id keeps a repeated reply with the same id from matching again in
        // onLocalSearchContactResponse.
        localSearchReqId = null;
        if (jids.size() <= 0) {
            searchByKeyV2ReqId = BuddySearchHelper.requestSearch(filter);
            return;
        }

        for (String jid : jids) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
            if (buddy == null || buddy.getJid() == null) {
                continue;
            }
            // Pending buddies are rejected here, while the can-chat check is left to
            // zoomContext.isCanChat below.
            if (!isBuddyEligible(buddy, true, false)) {
                continue;
            }
            MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber,
                    true, myself);
            if (item != null) {
                if (!options.includeBlockedByIB && item.isBlockedByIB(MessengerInstanceProvider.getInstance())) {
                    if (blockedByIBListener != null) {
                        blockedByIBListener.onDataChanged();
                    }
                    dataSet.removeById(item.getItemId());
                } else if (zoomContext.isCanChat(item.getBuddyJid())) {
                    dataSet.insert(item);
                }
            }

            if (dataSet.size() >= MAX_ITEM_COUNT) {
                break;
            }
        }
        updateDisabledItems();
        setLoadingState(false);
    }

    /**
     * Merges the local search jids with the messenger's buddy search data and lists the result. If
     * both are empty and the filter is a valid email, a pending contact item for that email is
     * shown instead.
     */
    private void handleSearchBuddyResults(List<String> jids) {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }
        searchByKeyReqId = null;
        Set<String> jidSet = new HashSet<>();
        if (jids != null) {
            jidSet.addAll(jids);
        }
        ZoomBuddySearchData myBuddyData = zoomMessenger.getBuddySearchData();
        if (myBuddyData != null) {
            myBuddyData.getSearchKey();
        }
        // Tagging the cache with the current filter lets addLocalSearchResults and shouldSkipBuddy
        // recognise these items as belonging to this filter.
        searchResultCache.currentKey = filter;
        String verifiedPhoneNumber = getVerifiedPhoneNumber(false);
        List<String> groupSearchBuddies = collectSearchBuddies(zoomMessenger, myself,
                myBuddyData, searchResultCache, false, verifiedPhoneNumber);
        if (groupSearchBuddies != null) {
            jidSet.addAll(groupSearchBuddies);
        }
        // An empty merged set with a filter that is not an email adds nothing and leaves the
        // loading state as it is.
        if (jidSet.size() <= 0) {
            if (StringUtils.isValidEmail(filter)) {
                MMSelectContactsListItem item = createPendingContactItem(filter);
                if (item != null) {
                    updateItemInAdapter(item);
                }
                loadingLiveData.postValue(Boolean.FALSE);
            }
            return;
        }

        addBuddiesFromSet(jidSet, zoomMessenger, myself, searchResultCache, verifiedPhoneNumber);
    }

    /**
     * Example of the branches: with a group jid set, the group's members are listed, and the
     * filter, if any, goes to removeBuddy. With no group jid, an empty filter and a large group,
     * up to 20 buddies are listed and then the channel membership query is sent. With no group jid
     * and a filter, the cached search results are listed and, for a large group, a channel member
     * search is run.
     */
    private void updateContacts() {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            // Even without a messenger, items for stored alternative host emails are still added.
            applyAlternativeHosts();
            return;
        }

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }
        if (!StringUtils.isEmpty(buddyJid)) {
            addGroupBuddies(zoomMessenger, myself);
            if (!StringUtils.isEmpty(filter)) {
                removeBuddy(filter);
            } else {
                // The snapshot is taken only after an unfiltered group load; hasStateChanged
                // compares against it.
                stateSnapshot = getItemCount();
            }
        } else {
            // Outside group mode the snapshot is reset, and hasStateChanged then returns true
            // regardless of it.
            stateSnapshot = 0;
            boolean isLargeGroup = MessengerInstanceProvider.getInstance().isLargeGroup(groupId);
            if (StringUtils.isEmpty(filter)) {
                addAllBuddies(zoomMessenger, myself, isLargeGroup);
                if (isLargeGroup) {
                    queryUsersInChannel(zoomMessenger);
                }
            } else {
                addLocalSearchResults(zoomMessenger, myself);
                if (isLargeGroup) {
                    searchChannelMembersIfNeeded();
                }
            }
        }
        // Runs last so that emails recorded by buildListItem during this load are included.
        applyAlternativeHosts();
    }

    // Asks which of the listed users are already in the channel
    private void queryUsersInChannel(ZoomMessenger zoomMessenger) {
        // The query is sent only while no answer is stored; otherwise the stored jids are simply
        // reapplied as disabled marks.
        if (CollectionUtils.isEmpty((Collection) searchResultJids)) {
            loadingLiveData.postValue(Boolean.TRUE);
            List<String> itemIds = new ArrayList<>();
            for (int i = 0; i < dataSet.size(); i++) {
                MMBuddyItem item = dataSet.get(i);
                if (item != null && item.getItemId() != null) {
                    itemIds.add(item.getItemId());
                }
            }
            // The reply carries this id and is handled in onQuickSearchResult.
            queryUsersInChannelReqId = zoomMessenger.queryIfUsersInChannelRequest(groupId, itemIds);
        } else {
            updateDisabledItems();
        }
    }

    /**
     * Adds an item for each stored alternative host email, flagged as an alternative host, when
     * alternative host selection is on and the set is non-empty.
     */
    private void applyAlternativeHosts() {
        if (options.selectAlternativeHost && !CollectionUtils.isEmpty(emailSet)) {
            for (String email : emailSet) {
                MMSelectContactsListItem item = createItemForEmail(email);
                if (item != null) {
                    item.setAlternativeHost(true);
                    addContactItem(item, false);
                }
            }
        }
    }

    /**
     * Reuses member results already stored for this filter; otherwise it sends a channel member
     * search and marks the view as having no contacts until the reply arrives.
     */
    private void searchChannelMembersIfNeeded() {
        List<String> searchResults = channelMemberSearchResults.get(filter);
        if (CollectionUtils.isEmpty((Collection) searchResults)) {
            SearchMgr searchMgr = zoomContext.getSearchMgr();
            if (searchMgr != null) {
                noContactsState.postValue(Boolean.TRUE);
                channelMemberSearchReqId = searchChannelMembers(searchMgr, filter, groupId);
            }
        } else {
            updateDisabledItems();
        }
    }

    /**
     * A result of 0 with a non-empty list is the only case handled. A reply to the in-channel
     * query replaces the stored jids, recomputes the disabled marks, and asks the listener to
     * refresh only the items whose marks changed.
     */
    public void onQuickSearchResult(int result, String reqId, List<String> items) {
        if (result != 0) {
            return;
        }
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        if(StringUtils.isSame(reqId, queryUsersInChannelReqId)) {
            searchResultJids.clear();
            searchResultJids.addAll(items);
            Set<MMSelectContactsListItem> matchingItems = updateDisabledItems();
            if (CollectionUtils.isEmpty(matchingItems)) {
                return;
            }
            if (listener != null) {
                // The Kotlin Function1 acts as a predicate that selects the changed items for the
                // listener.
                listener.notifyItemsMatching(new Function1<MMSelectContactsListItem, Boolean>() {
                                                 @Override
                                                 public Boolean invoke(MMSelectContactsListItem item) {
                                                     return matchingItems.contains(item);
                                                 }
                                             }
                );
            }
        }
    }

    /**
     * Adopts the cache stored in the holder, so search results survive a rebuild; applyItems
     * stores the cache into the holder on the other side.
     */
    @Override
    public void setSelectedItems(MMSelectContactsRecyclerView.ItemsHolder items) {
        super.setSelectedItems(items);
        ListItemCache cache = items.getListItemCache();
        if (cache != null) {
            searchResultCache = cache;
        }
    }

    /**
     * Handles the reply to a channel member search sent by either searchChannelMembersIfNeeded or
     * onFilterChanged.
     */
    public void onChannelMemberSearchResponse(String reqId, int result, IMProtos.ChannelMemberSearchResponse response) {
        // No-contacts is cleared for a matching id before the result checks, so a failed reply
        // also ends that state.
        if (StringUtils.isEqual(reqId, channelMemberSearchReqId)) {
            noContactsState.postValue(Boolean.FALSE);
        }
        if (result != 0 || response == null) {
            return;
        }
        if (StringUtils.isEmpty(reqId)) {
            return;
        }
        if (!StringUtils.isEqual(reqId, channelMemberSearchReqId)) {
            return;
        }
        List<IMProtos.ChannelMemberSearchResult> members = response.getMembersList();
        if (CollectionUtils.isEmpty((Collection) members)) {
            return;
        }
        List<String> jids = new ArrayList<>();
        for (IMProtos.ChannelMemberSearchResult member : members) {
            jids.add(member.getJid());
        }

        // With no group jid, the members are stored under the current filter and marked disabled.
        // With a group jid, the member list replaces the data set.
        if (StringUtils.isEmpty(buddyJid)) {
            channelMemberSearchResults.put(filter, jids);
            updateDisabledItems();
        } else {
            dataSet.clear();
            ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            String verifiedPhoneNumber = getVerifiedPhoneNumber(false);
            for (String jid : jids) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
                if (buddy == null) {
                    continue;
                }
                MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, verifiedPhoneNumber,
                        true, zoomMessenger.getMyself());
                if (item == null) {
                    continue;
                }
                addContactItem(item, false);
            }
            setLoadingState(false);
        }
    }

    /**
     * Example with a group jid set: going from "an" to "ann" narrows the search, so a large group
     * sends a channel member search and a small one calls removeBuddy. Going from "ann" to "an"
     * widens it and reloads. An empty new filter calls removeBuddy and reloads. With no group jid,
     * every change clears the search cache and reloads.
     */
    @Override
    protected void onFilterChanged(String newFilter, String oldFilter) {
        if (StringUtils.isEmpty(buddyJid)) {
            searchResultCache.clear();
            refreshLiveData.postValue(Boolean.TRUE);
            loadData();
        } else if (!StringUtils.isEmpty(newFilter)) {
            if (StringUtils.isEmpty(oldFilter) || newFilter.contains(oldFilter)) {
                if (MessengerInstanceProvider.getInstance().isLargeGroup(buddyJid)) {
                    SearchMgr searchMgr = MessengerInstanceProvider.getInstance().getSearchMgr();
                    if (searchMgr != null) {
                        channelMemberSearchReqId = searchChannelMembers(searchMgr, filter, buddyJid);
                        // The list is emptied after the request is sent;
                        // onChannelMemberSearchResponse refills it with the members.
                        dataSet.clear();
                        setLoadingState(false);
                        noContactsState.postValue(Boolean.TRUE);
                    }
                } else {
                    removeBuddy(newFilter);
                    setLoadingState(false);
                }
            } else {
                loadData();
            }
        } else {
            removeBuddy(newFilter);
            loadData();
        }

        // Without a listener the selection counts as not empty, so no buddy search is requested.
        boolean selectionEmpty = false;
        if (listener != null) {
            selectionEmpty = listener.isSelectionEmpty();
        }
        if (options.enableBuddySearch && selectionEmpty) {
            loadingLiveData.postValue(Boolean.FALSE);
            // The reply is handled in onSearchBuddyByKeyV2Response.
            searchByKeyV2ReqId = BuddySearchHelper.requestSearch(filter);
        }
        if (options.selectAlternativeHost && !selectionEmpty) {
            handler.removeCallbacks(notifyAdapterRunnable);
            handler.postDelayed(notifyAdapterRunnable, SEARCH_DELAY_MS);
        }
    }

    /**
     * Only the reply to the latest V2 request is used, and the id is cleared first. withProgress
     * selects the path that clears no-contacts and uses searchByKeyReqId; the other path uses the
     * no-progress cache.
     */
    public void onSearchBuddyByKeyV2Response(String reqId, String key, int result, boolean withProgress) {
        ZMLog.i(TAG, "onSearchBuddyByKeyV2Response: " + reqId + ", key: " + key + ", result: " + result);
        if (!StringUtils.isEqual(reqId, searchByKeyV2ReqId)) {
            return;
        }
        searchByKeyV2ReqId = null;
        if (withProgress) {
            noContactsState.postValue(Boolean.FALSE);
            searchBuddyWithDialog(key, result);
        } else {
            searchBuddyWithoutDialog(key, result);
        }
    }

    /**
     * Routes a local contact search reply by comparing its id with the three stored local search
     * ids; an empty id or a null list is ignored.
     */
    public void onLocalSearchContactResponse(String reqId, List<String> jids) {
        if (StringUtils.isEmpty(reqId)) {
            return;
        }
        if (jids == null) {
            return;
        }
        ZMLog.i(TAG, "onLocalSearchContactResponse: " + reqId + ", key: " + filter + ", result: " + jids);
        if (StringUtils.isEqual(reqId, localSearchReqId)) {
            handleLocalSearchContacts(jids);
        } else if (StringUtils.isEqual(reqId, searchNoProgressReqId)) {
            handleNoProgressSearchResults(jids);
        } else if (StringUtils.isEqual(reqId, searchByKeyReqId)) {
            handleSearchBuddyResults(jids);
        }
    }

    @Override
    public void setData(List<String> users, List<String> privateChannelMembers,
                         List<IZmBuddyMetaInfo> permittedUsers,
                         List<String> permittedPrivateChannelMembers,
                         boolean emailRequired, boolean shouldClearCache) {
        super.setData(users, privateChannelMembers, permittedUsers,
                permittedPrivateChannelMembers, emailRequired, shouldClearCache);
        // Alternative host emails are loaded only when emailRequired is true; otherwise emailSet
        // keeps its earlier value.
        if (emailRequired) {
            emailSet = MeetingTransferHelper.getAlternativeHostEmails();
        }
    }

    /**
     * Returns true only when a non-empty request id came back; the reply is matched in
     * onSearchBuddyByKeyV2Response.
     */
    public boolean searchBuddyByKeyV2(ZoomMessenger zoomMessenger, String filter) {
        searchByKeyV2ReqId = zoomMessenger.searchBuddyByKeyV2(filter, false);
        ZMLog.i(TAG, "searchBuddyByKeyV2: " + searchByKeyV2ReqId + ", key: " + filter);
        if (StringUtils.isEmpty(searchByKeyV2ReqId)) {
            return false;
        }
        return true;
    }

    /**
     * A buddy whose email is in options.excludedEmails is always skipped. Otherwise it is skipped
     * only when skipSearchCheck is false, myself is non-empty, isMyContact(myself) is false, the
     * contact id is negative, and the buddy is not in the search cache for the current filter.
     */
    @Override
    protected boolean shouldSkipBuddy(ZoomMessenger zoomMessenger, String myself, ZoomBuddy buddy,
                                      ZmBuddyMetaInfo metaInfo, boolean skipSearchCheck) {
        boolean skipByContact = !skipSearchCheck && !StringUtils.isEmpty(myself) &&
                !zoomMessenger.isMyContact(myself) && metaInfo.getContactId() < 0 &&
                (!StringUtils.isEqual(searchResultCache.currentKey, filter) ||
                        searchResultCache.getItem(buddy.getJid()) == null);
        if (!StringUtils.contains(options.excludedEmails, buddy.getEmail())) {
            return skipByContact;
        }
        return true;
    }

    @Override
    public void applyItems(MMSelectContactsRecyclerView.ItemsHolder items) {
        // Stores the search cache into the holder so setSelectedItems can restore it later.
        super.applyItems(items);
        items.setListItemCache(searchResultCache);
    }

    /**
     * Merges the local search jids with the buddy search data and lists them when the search data
     * has buddies. Otherwise it falls back, in order, to a pending item for a valid email, an
     * almost-there item for text containing "@", or a no-matches item; the last two appear only
     * when inviting is allowed and contact invites are enabled.
     */
    public void handleNoProgressSearchResults(List<String> jids) {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }

        searchNoProgressReqId = null;
        Set<String> jidSet = new HashSet<>();
        if (jids != null) {
            jidSet.addAll(jids);
        }
        ZoomBuddySearchData myBuddyData = zoomMessenger.getBuddySearchData();
        // The invite check uses the group jid when one is set and names a known group, or else the
        // session id when that session exists.
        String searchKey = buddyJid;
        boolean isGroup = false;
        if (buddyJid != null) {
            ZoomGroup group = zoomMessenger.getGroupById(buddyJid);
            if (group != null) {
                searchKey = buddyJid;
                isGroup = group.isRoom();
            }
        } else if (groupId != null) {
            ZoomChatSession session = zoomMessenger.getSessionById(groupId);
            if (session != null) {
                searchKey = groupId;
                isGroup = session.isGroup();
            }
        }
        // needSend gates the invite-related placeholder items below.
        boolean needSend = ChatInviteHelper.canInvite(zoomContext, searchKey, isGroup);

        if (myBuddyData != null && myBuddyData.getBuddyCount() > 0) {
            // When the search data has buddies, the list is filled from it and the method returns,
            // so no placeholder item is shown.
            myBuddyData.getSearchKey();
            String verifiedPhoneNumber = getVerifiedPhoneNumber(false);
            List<String> groupSearchBuddies = collectSearchBuddies(zoomMessenger, myself,
                    myBuddyData, noProgressSearchCache, true, verifiedPhoneNumber);
            if (groupSearchBuddies != null) {
                jidSet.addAll(groupSearchBuddies);
            }

            addBuddiesFromSet(jidSet, zoomMessenger, myself, noProgressSearchCache,
                    verifiedPhoneNumber);
            return;
        } else if (StringUtils.isValidEmail(filter)) {
            // A valid email with no matching buddies is shown as a pending contact item.
            MMSelectContactsListItem item = createPendingContactItem(filter);
            if (item != null) {
                updateItemInAdapter(item);
            }
            loadingLiveData.postValue(Boolean.FALSE);
        } else if (needSend && !StringUtils.isEmpty(filter) && filter.contains("@")
                && ContactInviteHelper.Companion.isEnabled(MessengerInstanceProvider.getInstance())) {
            // Text containing "@" that is not a valid email gets the almost-there item.
            MMSelectContactsListItem item = createAlmostThereItem(filter);
            if (item != null) {
                updateItemInAdapter(item);
            }
            loadingLiveData.postValue(Boolean.FALSE);
        } else if (needSend && !StringUtils.isEmpty(filter)
                && ContactInviteHelper.Companion.isEnabled(MessengerInstanceProvider.getInstance())) {
            // Any other non-empty text gets a no-matches item.
            MMSelectContactsListItem item = createNoMatchesItem(filter);
            if (item != null) {
                updateItemInAdapter(item);
            }
        }
    }

    /**
     * Refreshes the item of a buddy whose info changed. In group mode, only buddies that are
     * members of that group are refreshed.
     */
    @Override
    protected void onBuddyInfoUpdated(String buddyJid) {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
        if (buddy == null) {
            return;
        }

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }

        if (!StringUtils.isEmpty(this.buddyJid)) {
            ZoomGroup group = zoomMessenger.getGroupById(this.buddyJid);
            if (group == null) {
                return;
            }

            int buddyCount = group.getBuddyCount();
            boolean exist = false;
            for (int i = 0; i < buddyCount; i++) {

                ZoomBuddy groupBuddy = group.getBuddyAt(i);
                if (groupBuddy == null) {
                    continue;
                }
                if (StringUtils.isEqual(buddyJid, groupBuddy.getJid())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                return;
            }
        }
        // The existing entry is notified before a new item is built and added.
        notifyItemByKey(buddy.getJid(), false);
        MMSelectContactsListItem item = buildListItem(zoomMessenger, buddy, getVerifiedPhoneNumber(false),
                true ^ TextUtils.isEmpty(this.buddyJid), myself);
        if (item != null) {
            if (options.selectAlternativeHost) {
                notifyItemByKey(buddy.getEmail(), true);
            }
            // With a filter, the rebuilt item is added only if its lowercased screen name or email
            // contains the filter; without a filter, it is always added.
            if (!StringUtils.isEmpty(filter)) {
                boolean matchScreenName = false;
                boolean matchEmail = false;

                Locale locale = LocaleHelper.getLocale();

                String screenName = item.getScreenName();
                if (screenName != null && screenName.toLowerCase(locale).contains(filter)) {
                    matchScreenName = true;
                }

                String email = item.getEmail();
                if (email != null && email.toLowerCase(locale).contains(filter)) {
                    matchEmail = true;
                }

                if (matchScreenName || matchEmail) {
                    addContactItem(item, true);
                }
            } else {
                addContactItem(item, true);
            }
        }
        // The loading state is set to true after every update that gets past the early returns.
        setLoadingState(true);
    }

    @Override
    protected void doLoadData() {
        // The phone number is refreshed first so the verifiedPhoneNumber field is set before
        // updateContacts builds items with it.
        getVerifiedPhoneNumber(true);
        updateContacts();
        setLoadingState(false);
    }

    @Override
    public void release() {
        // Cancels the pending email prefetch so it does not run after release.
        handler.removeCallbacks(notifyAdapterRunnable);
    }

    // LiveData getters
    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public boolean hasStateChanged() {
        // Returns true outside group mode or when no filter is set; otherwise it returns true only
        // when the item count equals the snapshot taken after the unfiltered group load.
        return StringUtils.isEmpty(buddyJid) || StringUtils.isEmpty(filter) || stateSnapshot == getItemCount();
    }

    public void setOnBlockedByIBListener(DataChangeListener listener) {
        blockedByIBListener = listener;
    }

    // Marks items that are already channel members as checked and disabled; returns the changed items
    @Nullable
    public Set<MMSelectContactsListItem> updateDisabledItems() {
        if (!MessengerInstanceProvider.getInstance().isLargeGroup(groupId)) {
            return null;
        }
        Set<MMSelectContactsListItem> changedItems = new HashSet<>();
        for (int i = 0; i < dataSet.size(); ++i) {
            MMSelectContactsListItem item = dataSet.get(i);
            if (item == null) {
                continue;
            }
            String itemId = item.getItemId();
            if (itemId == null) {
                continue;
            }
            // Only items whose marks actually change are collected, so listeners refresh the
            // fewest rows.
            if (searchResultJids.contains(itemId)) {
                if (!item.isDisabled() || !item.isChecked()) {
                    changedItems.add(item);
                    item.setIsDisabled(true);
                    item.setIsChecked(true);
                }
            }

            // Without a filter, only the in-channel query results apply.
            if (StringUtils.isEmpty(filter)) {
                continue;
            }
            List<String> searchResult = channelMemberSearchResults.get(filter);
            if (CollectionUtils.isEmpty(searchResult)) {
                continue;
            }
            if (searchResult.contains(itemId)) {
                if (!item.isDisabled() || !item.isChecked()) {
                    changedItems.add(item);
                    item.setIsDisabled(true);
                    item.setIsChecked(true);
                }
            }

        }
        return changedItems;
    }
}
