/*
 * Adapter for a RecyclerView of contacts that can be picked for a selection. A separately set data
 * source owns the rows and the selection set; setDataSource must run first, because most selection
 * methods do nothing while it is null. A tap on a row goes through the click listener into
 * toggleItemChecked, which checks a chain of guards, updates the data source, redraws the row,
 * recomputes the select-all label and tells the listener. The header position always shows an
 * "everyone" row, and the footer is a "search more" button. A bitmap cache and a list of bound
 * buddy JIDs are shared across all bind calls, and the JID list feeds refreshBuddyVCards.
 */
package com.belrozo.videobox.view.mm.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMSelectContactsListItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AssertUtils;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.proguard.ZmMemoryCache;
import us.zoom.proguard.ZoomMessengerProvider;
import us.zoom.proguard.ToastHelper;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.proguard.QuickSearchListItemDefaults;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.QuickSearchListItem;
import us.zoom.uicommon.widget.recyclerview.SortMode;
import us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter;
import us.zoom.uicommon.widget.recyclerview.ZMQuickSearchAdapter;
import us.zoom.uicommon.widget.recyclerview.ZMSectionAdapter;

/**
 * Section adapter whose data rows are contact items, with an optional no-matches header and a
 * footer that is added once. Selection state lives in dataSource, and outcomes are reported
 * through listener.
 */
public class MMSelectContactsAdapter extends ZMSectionAdapter<MMSelectContactsListItem> {
    private static final String LOG_TAG = "MMSelectContactsAdapter";

    public static final int MAX_SELECTION_COUNT = 100;

    /**
     * These view types come from getDataItemViewType and are stored in ItemViewHolder;
     * onBindDataViewHolder switches on them to pick a bind method.
     */
    private static final int VIEW_TYPE_CONTACT = 0;
    private static final int VIEW_TYPE_UNUSED_1 = 1;
    private static final int VIEW_TYPE_CONTACT_DEFAULT = 2;
    private static final int VIEW_TYPE_ADD_EXTERNAL = 3;
    private static final int VIEW_TYPE_NO_MATCHES = 4;
    private static final int VIEW_TYPE_ALMOST_THERE = 5;

    /**
     * HeaderViewHolder.bindHeader compares a section name with this key to decide whether to show
     * the star icon.
     */
    private static final String STARRED_SECTION_KEY = "!";

    @NonNull
    private final List<String> buddyJids = new ArrayList<>();
    @NonNull
    private final ZmMemoryCache<String, Bitmap> bitmapCache = new ZmMemoryCache<>(20);
    @NonNull
    public final MutableLiveData<Integer> selectAllText = new MutableLiveData<>();

    @NonNull
    private final SelectOptions options;
    @NonNull
    private final MMSelectContactsRecyclerView recyclerView;
    private final ZoomMessengerProvider zoomMessengerProvider;
    private final Context context;
    @NonNull
    private final MMSelectContactsAdapter.DefaultSectionItem noMatchesItem = new MMSelectContactsAdapter.DefaultSectionItem();
    @NonNull
    private final MMSelectContactsAdapter.DefaultSectionItem almostThereItem = new MMSelectContactsAdapter.DefaultSectionItem();
    @Nullable
    private MMSelectContactsBaseDataSource dataSource;
    @Nullable
    private MMSelectContactsAdapter.MoreViewHolder moreViewHolder;
    @Nullable
    private MMSelectContactsAdapter.MMSelectContactsAdapterListener listener;
    @Nullable
    private String searchKey;
    private boolean emailSearchEnabled = false;
    private boolean searching = false;
    /**
     * Flips each time updateSelectAll decides to update. While true, the next update posts the
     * "select all" label, and with withData it clears the selection.
     */
    private boolean selectAllState = true;
    /**
     * Passed to bindView as two flags, viewMode == 0 and viewMode == 1; any other value makes both
     * false.
     */
    private int viewMode = 0;
    /**
     * Read once in the constructor; refreshSearchResults shows "search more" only for keys at
     * least this long.
     */
    private int minSearchLength = 0;

    /**
     * Instance field initializers, including itemClickListener further down, run after
     * super(context) and before this body, so the listener passed here is already non-null.
     */
    public MMSelectContactsAdapter(final Context context, SelectOptions sealedOptions,
                            @NonNull MMSelectContactsRecyclerView recyclerView, ZoomMessengerProvider zoomMessengerProvider) {
        super(context);
        this.zoomMessengerProvider = zoomMessengerProvider;
        this.context = context;
        this.options = sealedOptions;
        this.recyclerView = recyclerView;
        this.minSearchLength = MessengerInstanceProvider.getInstance().getFilterMinLengthForWebSearch();

        setOnItemClickListener(itemClickListener);
        setSectionHeaderEnabled(false);
    }

    /**
     * Rebuilds the visible rows. The header is added only when none exists and is dropped
     * otherwise. The footer count check keeps repeated refreshes from stacking footers. Data is
     * pushed only when a data source is set, so a null source leaves the old rows in place.
     */
    private void refreshItems() {
        if (emailSearchEnabled && ZmStringUtils.isEmpty(searchKey)) {
            if (getHeaderCount() <= 0) {
                addHeader(noMatchesItem);
            }
        } else {
            removeHeader(noMatchesItem);
        }

        if (getFooterCount() <= 0) {
            addFooter(almostThereItem);
        }

        if (dataSource != null) {
            ZMLog.i(LOG_TAG, "notifyDataSetChanged data size: " + dataSource.getItemCount());
            setDataList(dataSource.getItems(), null);
        }
    }

    /**
     * Runs when a row or the add-external button is tapped. Each guard returns early and leaves
     * the check state alone: the selection cap, an item that excludes externals, an
     * information-barrier block when confirmation is required, a disabled item, a nonzero account
     * status, and a missing data source. The max-count checks run only when checking an item, so
     * unchecking skips them.
     */
    private void toggleItemChecked(final View v, final int position, @Nullable MMSelectContactsListItem listItem) {
        if (listItem == null) {
            return;
        }

        // This guard uses getSelectedCount and runs before any other check, so more than 100
        // checked entries block every click while multi-select is on.
        if (getSelectedCount() > 100 && options.allowMultiSelect) {
            ToastHelper.show(getContext().getResources()
                    .getString(us.zoom.videomeetings.R.string.zm_msg_announcements_disable_unselect_178459), 0, 17, 0L);
            return;
        }

        // The toast is shown whenever isIncludeExternal is false, before the disabled and
        // account-status checks.
        if (!listItem.isIncludeExternal()) {
            ToastHelper.show(getContext().getResources().getString(us.zoom.videomeetings.R.string.zm_lbl_external_users_cannot_added_160938),
                    0);
            return;
        }

        if (options.confirmRequired && listItem.isBlockedByIB(MessengerInstanceProvider.getInstance())) {
            return;
        }

        if (listItem.isDisabled()) {
            return;
        }

        ZmBuddyMetaInfo metaInfo = listItem.getAddrBookItem();
        // Any nonzero account status blocks the toggle without a toast or callback.
        if (metaInfo != null && metaInfo.getAccountStatus() != 0) {
            return;
        }

        if (dataSource == null) {
            AssertUtils.fail("Data source not found");
            return;
        }

        // check max count
        if (!listItem.isChecked()) {
            int selectedCount = dataSource.getSelectedItemCount();
            // This check adds the size of the selected-item list to the selected count. For
            // example, with options.position 10, four selected items and a count of 5, the sum is
            // 9 and the check passes. With a count of 6 the sum is 10 and onMaxCountReached fires.
            // A position of 0 or less turns the check off.
            if (options.position > 0 && dataSource.getSelectedItems().size() + selectedCount >= options.position) {
                MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
                if (listener != null) {
                    listener.onMaxCountReached();
                }
                return;
            }

            ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
            if (zoomMessenger != null) {
                int limit = zoomMessenger.getGroupInviteLimit();
                // With a limit of 50 and 50 already selected, checking one more stops here and the
                // listener gets 50. A limit of 0 or less, or no messenger, skips this check.
                if (limit > 0 && selectedCount >= limit) {
                    MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
                    if (listener != null) {
                        listener.onGroupInviteLimitReached(limit);
                    }
                    return;
                }
            }
        }

        // When checkboxes are shown and the item has no email, the tap does not toggle anything;
        // it asks the messenger to refresh that buddy's vCard instead. This messenger comes from
        // ZoomMessengerHelper, not from the injected provider.
        if (options.showCheckbox && ZmStringUtils.isEmpty(listItem.getEmail())) {
            final ZoomMessenger zm = ZoomMessengerHelper.getZoomMessenger();
            if (zm != null) {
                zm.refreshBuddyVCard(listItem.getBuddyJid(), true);
            }
        } else {
            // The item flag is flipped first, and the data source is then synced to the new state.
            listItem.setIsChecked(!listItem.isChecked());
            if (listItem.isChecked()) {
                dataSource.addSelectedItem(listItem);
            } else  {
                dataSource.removeSelectedItem(listItem);
            }
            // Redraws only the tapped row, using the position captured when the tap was delivered.
            notifyDataItemChanged(position);

            // With false, the selection itself is left alone, and only the select-all label may
            // change based on the current check states.
            updateSelectAll(false);
            // notify callback
            MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }

    /**
     * Binds a normal contact row. It moves the JID to the end of buddyJids, then passes the view
     * mode flags, shared cache, searching flag and options to bindView.
     */
    private void bindContactItem(@NonNull MMSelectContactsListItemView itemView, @Nullable MMSelectContactsListItem listItem) {
        if (listItem == null) {
            return;
        }

        buddyJids.remove(listItem.getBuddyJid());
        buddyJids.add(listItem.getBuddyJid());

        listItem.bindView(itemView, viewMode == 0, viewMode == 1, bitmapCache,
                searching, false, options.showDivider, options.showCheckbox, options.confirmRequired);
    }

    /**
     * Same as bindContactItem, except the divider is always on and the checkbox is always off,
     * whatever the options say.
     */
    private void bindDefaultItem(@NonNull MMSelectContactsListItemView itemView, @Nullable MMSelectContactsListItem listItem) {
        if (listItem == null) {
            return;
        }

        buddyJids.remove(listItem.getBuddyJid());
        buddyJids.add(listItem.getBuddyJid());
        listItem.bindView(itemView, viewMode == 0, viewMode == 1, bitmapCache,
                searching, false, true, false, options.confirmRequired);
    }

    /**
     * Draws a fixed hint and clears the row view's own click listener; the item's content is not
     * used.
     */
    private void bindNoMatchesItem(@NonNull MMSelectContactsListItemView itemView, @Nullable MMSelectContactsListItem listItem,
                                   final int position) {
        if (listItem == null) {
            return;
        }

        itemView.showHint(us.zoom.videomeetings.R.drawable.ic_im_question_icon, us.zoom.videomeetings.R.string.zm_mm_share_invite_link_no_matches_found_459929);
        itemView.setOnClickListener(null);
    }

    /**
     * Fixed hint row for an incomplete email, bound the same way as the no-matches row.
     */
    private void bindAlmostThereItem(@NonNull MMSelectContactsListItemView itemView, @Nullable MMSelectContactsListItem listItem,
                                     final int position) {
        if (listItem == null) {
            return;
        }

        itemView.showHint(us.zoom.videomeetings.R.drawable.zm_mm_email_not_found_holder, us.zoom.videomeetings.R.string.zm_mm_share_invite_link_almost_there_enter_complete_email_459929);
        itemView.setOnClickListener(null);
    }

    /**
     * Shows the add-external layout. Only its inner button gets a click handler, and the row
     * view's own listener is cleared. The button marks the item and then runs the usual toggle
     * guards. It does nothing while no listener is set, and it uses the position captured at bind
     * time.
     */
    private void bindAddExternalUserLayout(@NonNull MMSelectContactsListItemView itemView, @Nullable MMSelectContactsListItem listItem,
                                           final int position) {
        if (listItem == null) {
            return;
        }

        itemView.showAddExternalUserLayout(true);
        itemView.setOnClickListener(null);
        itemView.findViewById(us.zoom.videomeetings.R.id.add_external_user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listItem.setClickedOnAddExternalContactShareLink(true);
                    toggleItemChecked(v, position, listItem);
                }
            }
        });
    }

    /**
     * Order decides precedence: when options.isEnabled() is true, every data row is
     * VIEW_TYPE_CONTACT_DEFAULT whatever its flags. Otherwise no-matches wins over almost-there,
     * which wins over add-external. The item is dereferenced without a null check.
     */
    @Override
    public int getDataItemViewType(MMSelectContactsListItem item, int position) {
        if (options.isEnabled()) {
            return VIEW_TYPE_CONTACT_DEFAULT;
        }
        if (item.isNoMatches()) {
            return VIEW_TYPE_NO_MATCHES;
        }
        if (item.isAlmostThere()) {
            return VIEW_TYPE_ALMOST_THERE;
        }
        if (item.isNeedToShowAddExternalUserLayout()) {
            return VIEW_TYPE_ADD_EXTERNAL;
        }
        return VIEW_TYPE_CONTACT;
    }

    @NonNull
    private View createContactItemView() {
        MMSelectContactsListItemView itemView = new MMSelectContactsListItemView(getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @NonNull
    private View createEveryoneItemView() {
        MMSelectContactsListItemView itemView = new MMSelectContactsListItemView(context);
        itemView.setHidePresencePanel(true);
        itemView.setCheckVisible(false);
        itemView.setContactsDesc(
                context.getString(us.zoom.videomeetings.R.string.zm_lbl_notify_everyone_59554));
        itemView.setEmailInfo(null, options.showCheckbox);
        itemView.setScreenName(context.getString(us.zoom.videomeetings.R.string.zm_lbl_select_everyone));
        itemView.setAvatar(us.zoom.videomeetings.R.drawable.zm_ic_avatar_group);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEveryoneClicked();
            }
        });
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }


    @NonNull
    @Override
    public ZMBaseRecyclerAdapter.BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header view type gets the everyone row, wrapped with the view type it was created
        // for.
        return new MMSelectContactsAdapter.ItemViewHolder(createEveryoneItemView(), viewType);
    }

    @NonNull
    @Override
    public ZMBaseRecyclerAdapter.BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MMSelectContactsAdapter.ItemViewHolder(createContactItemView(), viewType);
    }

    @NonNull
    @Override
    public ZMBaseRecyclerAdapter.BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Each new footer holder replaces the stored one, so setSearchMoreVisible always acts on
        // the most recently created footer.
        moreViewHolder = new MoreViewHolder(View.inflate(getContext(), us.zoom.videomeetings.R.layout.zm_search_view_more, null));
        return moreViewHolder;
    }

    @Override
    public void onBindDataViewHolder(ZMBaseRecyclerAdapter.BaseViewHolder holder, int position,
                   @Nullable MMSelectContactsListItem item) {
        if (!(holder instanceof MMSelectContactsAdapter.ItemViewHolder)) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        switch (itemViewHolder.viewType) {
            case VIEW_TYPE_CONTACT_DEFAULT:
                bindDefaultItem((MMSelectContactsListItemView)holder.itemView, item);
                break;
            case VIEW_TYPE_CONTACT:
                bindContactItem((MMSelectContactsListItemView)holder.itemView, item);
                break;
            case VIEW_TYPE_ADD_EXTERNAL:
                bindAddExternalUserLayout((MMSelectContactsListItemView)holder.itemView, item, position);
                break;
            case VIEW_TYPE_NO_MATCHES:
                bindNoMatchesItem((MMSelectContactsListItemView)holder.itemView, item, position);
                break;
            case VIEW_TYPE_ALMOST_THERE:
                bindAlmostThereItem((MMSelectContactsListItemView)holder.itemView, item, position);
                break;
        }
    }

    /**
     * Routes taps by row kind: header taps go to onEveryoneClicked, data taps go to
     * toggleItemChecked, and footer taps go to handleFooterClick.
     */
    private final ZMQuickSearchAdapter.OnItemClickListener<QuickSearchListItem, MMSelectContactsListItem, QuickSearchListItem> itemClickListener =
            new ZMQuickSearchAdapter.OnItemClickListener<QuickSearchListItem, MMSelectContactsListItem, QuickSearchListItem>() {
        @Override
        public void onHeaderClick(ZMBaseRecyclerAdapter.BaseViewHolder holder, View v,
                                  int position, @Nullable QuickSearchListItem headerItem) {
            onEveryoneClicked();
        }

        @Override
        public void onDataClick(ZMBaseRecyclerAdapter.BaseViewHolder holder, View v,
                                int position, @Nullable MMSelectContactsListItem listItem) {
            toggleItemChecked(v, position, listItem);
        }

        @Override
        public void onFooterClick(ZMBaseRecyclerAdapter.BaseViewHolder holder, View v,
                                  int position, @Nullable QuickSearchListItem headerItem) {
            handleFooterClick(holder);
        }
    };

    /**
     * Tells the listener and then hides the button, so it stays hidden until
     * setSearchMoreVisible(true) shows it again.
     */
    private void handleFooterClick(ZMBaseRecyclerAdapter.BaseViewHolder holder) {
        if (holder instanceof MMSelectContactsAdapter.MoreViewHolder) {
            if (listener != null) {
                listener.onSearchMoreClicked();
            }
            ((MoreViewHolder) holder).moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the data source; nothing is saved while none is set.
     */
    void saveState(@NonNull Bundle outState) {
        if (dataSource != null) {
            dataSource.saveState(outState);
        }
    }

    /**
     * Nothing is restored unless setDataSource ran first.
     */
    void restoreState(@Nullable Bundle inState) {
        if (dataSource != null) {
            dataSource.restoreState(inState);
        }
    }

    /**
     * Finds the row by item ID, then by email when checkboxes are shown. It unchecks the row and
     * redraws it. The passed item is removed from the selection even when no row matched, and the
     * listener is then notified. The select-all label is not recomputed here.
     */
    public void unselectItem(@Nullable MMSelectContactsListItem item) {
        if (item == null) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        MMSelectContactsListItem existingItem = dataSource.getDataSet().findById(item.getItemId());
        if (existingItem == null && options.showCheckbox) {
            existingItem = dataSource.getDataSet().findByEmail(item.getEmail());
        }
        if (existingItem != null) {
            existingItem.setIsChecked(false);
            refreshItem(existingItem);
        }
        dataSource.removeSelectedItem(item);

        // notify callback
        MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Hands the holder to the data source's setSelectedItems; this does nothing without a data
     * source.
     */
    void addOnChangeListener(@Nullable MMSelectContactsRecyclerView.ItemsHolder itemsHolder) {
        if (dataSource != null) {
            dataSource.setSelectedItems(itemsHolder);
        }
    }

    /**
     * Hands the holder to the data source's applyItems; this does nothing without a data source.
     */
    void removeOnChangeListener(@Nullable MMSelectContactsRecyclerView.ItemsHolder itemsHolder) {
        if (dataSource != null) {
            dataSource.applyItems(itemsHolder);
        }
    }

    void refreshAll() {
        refreshItems();
    }

    void addItem(@NonNull MMSelectContactsListItem item) {
        addData(item);
    }

    void removeItem(@NonNull MMSelectContactsListItem item) {
        removeData(item);
    }

    /**
     * Replaces a row by dropping the one whose item ID equals the new item's ID and then adding
     * the new item.
     */
    void updateItem(@NonNull MMSelectContactsListItem item) {
        removeItemByJid(item.getItemId());
        addData(item);
    }

    void removeItemByJid(@Nullable String jid) {
        // findData yields one result, so at most one matching row is removed per call. An ID of
        // null matches only rows whose ID is also null.
        FindResult<MMSelectContactsListItem> found = findData(data -> TextUtils.equals(data.getItemId(), jid));
        if (found != null) {
            removeData(found.getData());
        }
    }

    /**
     * Only forwards to the listener; neither the rows nor the counts are touched.
     */
    void onItemSelectionChanged(boolean isChecked, @NonNull MMSelectContactsListItem item) {
        if (listener != null) {
            listener.onItemCheckChanged(isChecked, item);
        }
    }

    /**
     * Returns 0 when no data source is set, even while email search is on with an empty key.
     */
    public int getSelectedCount() {
        if (dataSource == null) {
            return 0;
        }
        // This counts the checked items in the data source, and adds 1
        // for the no-matches header when email search is on with an empty key.
        int selectedCount = dataSource.getSelectedItemCount();
        if (emailSearchEnabled && ZmStringUtils.isEmpty(searchKey)) {
            selectedCount ++;
        }
        return selectedCount;
    }

    /**
     * Skips null entries, but counts disabled items, unlike updateSelectAll. An empty list gives
     * false, while a list of only nulls gives true.
     */
    public boolean isAllSelected() {
        if (dataSource == null) {
            return false;
        }

        List<MMSelectContactsListItem> items = dataSource.getItems();
        if (items.isEmpty()) {
            return false;
        }

        for (MMSelectContactsListItem item : items) {
           if (item == null) {
               continue;
           }
           if (!item.isChecked()) {
               return false;
           }
        }

        return true;
    }

    /**
     * With email search on and an empty key, getSelectedCount is at least 1, so this returns false
     * even when no item is checked.
     */
    public boolean isSelectionEmpty() {
        return getSelectedCount() == 0;
    }

    /**
     * The listener is notified even when no data source is set. Rows are not redrawn and the
     * select-all label is not updated here.
     */
    public void clearSelectedItems() {
        if (dataSource != null) {
            dataSource.clearSelection();
        }

        // notify callback
        MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Like clearSelectedItems, this notifies the listener in every case and does not touch the
     * label.
     */
    public void selectAllItems() {
        if (dataSource != null) {
            dataSource.selectAll();
        }

        // notify callback
        MMSelectContactsAdapter.MMSelectContactsAdapterListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Asks for vCards of contacts without an email in a window around the visible rows, one
     * screen's worth on each side. For example, with rows 10 to 19 visible, count is 10, so start
     * is 0 and end is min(29, total). With 25 rows in total, indexes 0 to 24 are checked. The
     * request is sent even when the list ends up empty.
     */
    public void prefetchEmails() {
        final ZoomMessenger zm = ZoomMessengerHelper.getZoomMessenger();
        if (zm == null) {
            return;
        }

        int first = recyclerView.getFirstVisiblePosition();
        int last = recyclerView.getLastVisiblePosition();
        if (first == -1 || last == -1) {
            return;
        }

        int count = last - first + 1;
        if (count <= 0) {
            return;
        }

        int start = first - count >= 0 ? first - count : 0;
        int end = last + count <= getTotalCount() ? last + count : getTotalCount();
        ZMLog.i(LOG_TAG, "try prefetch email from " + start + " to " + end);

        // This local list hides the buddyJids field and holds only the rows in the window.
        List<String> buddyJids = new ArrayList<>();
        for (int i = start; i < end; i++) {
            Object item = getItemData(i);
            if (item instanceof MMSelectContactsListItem ) {
                MMSelectContactsListItem contactItem = (MMSelectContactsListItem)item;
                if (TextUtils.isEmpty(contactItem.getEmail())
                        && !TextUtils.isEmpty(contactItem.getBuddyJid())) {
                    buddyJids.add(contactItem.getBuddyJid());
                }
            }
        }
        zm.refreshBuddyVCards(buddyJids);
    }

    public void refreshAdapter() {
        refresh();
    }

    /**
     * Sends every JID bound so far, not just the visible ones; it skips when the list is empty or
     * there is no messenger.
     */
    public void refreshBuddyVCards() {
        if (CollectionUtils.isEmpty(buddyJids)) {
            return;
        }

        ZoomMessenger zm = zoomMessengerProvider.getZoomMessenger();
        if (zm == null) {
            return;
        }
        zm.refreshBuddyVCards(buddyJids);
    }

    /**
     * Changes the button only while the connection is good; otherwise it keeps its last
     * visibility. With minSearchLength 3, the key "ab" hides the button and "abc" shows it.
     */
    public void refreshSearchResults() {
        ZoomMessenger zoomMessenger = zoomMessengerProvider.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isConnectionGood()) {
            setSearchMoreVisible((!ZmStringUtils.isEmpty(searchKey) && searchKey.length() >= minSearchLength));
        }
    }

    /**
     * The header only changes on the next refreshItems, but getSelectedCount reads this flag at
     * once.
     */
    public void setEmailSearchEnabled(boolean emailSearchEnabled) {
        this.emailSearchEnabled = emailSearchEnabled;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Read by getSelectedCount, refreshItems and refreshSearchResults; none of them runs here.
     */
    public void setSearchKey(@Nullable String text) {
        this.searchKey = text;
    }

    /**
     * True sets the flag and posts a reset 1000 ms later. Each call posts the same Runnable again
     * without removing earlier posts, so the flag clears one second after the oldest pending post.
     * False does not clear the flag; it only refreshes.
     */
    public void setSearching(boolean searching) {
        if (searching) {
            this.searching = true;
            if (clearSearchingTask == null) {
                clearSearchingTask = () -> clearSearching();
            }
            recyclerView.postDelayed(clearSearchingTask, 1000);
        }
        refreshItems();
    }

    /**
     * Rows are not refreshed here, so bound rows keep the searching state they were bound with
     * until they are bound again.
     */
    private void clearSearching() {
        this.searching = false;
    }

    public void setListener(@Nullable MMSelectContactsAdapter.MMSelectContactsAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Registers this adapter as the data source's listener. The rows are not refreshed until
     * refreshItems runs.
     */
    public void setDataSource(@NonNull MMSelectContactsBaseDataSource dataSource) {
        this.dataSource = dataSource;
        this.dataSource.setListener(this);
    }

    /**
     * Created lazily by setSearching and then reused for every later post.
     */
    private Runnable clearSearchingTask = null;

    @Override
    public void onBindSectionViewHolder(ZMBaseRecyclerAdapter.BaseViewHolder holder, int position, @Nullable ZMQuickSearchAdapter.SectionKey sectionKey) {
        // Only HeaderViewHolder instances get a section key bound.
        if (holder instanceof MMSelectContactsAdapter.HeaderViewHolder) {
            ((MMSelectContactsAdapter.HeaderViewHolder)holder).bindHeader(sectionKey);
        }
    }

    @NonNull
    @Override
    public ZMBaseRecyclerAdapter.BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the header the parent's layout
        // params without adding it yet.
        View view = LayoutInflater.from(context).inflate(us.zoom.videomeetings.R.layout.zm_quick_search_list_items_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void clearBitmapCache() {
        bitmapCache.clear();
    }

    public void clearBuddyJids() {
        if (CollectionUtils.isEmpty(buddyJids)) {
            return;
        }
        buddyJids.clear();
    }

    /**
     * Does nothing until a footer holder exists, so a visibility asked for earlier is lost and the
     * button keeps the GONE state it starts with.
     */
    public void setSearchMoreVisible(boolean show) {
        if (moreViewHolder == null) {
            return;
        }
        if (show) {
            moreViewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            moreViewHolder.moreView.setVisibility(View.GONE);
        }
    }

    /**
     * With withData false, it scans non-null, enabled items and stops as soon as both a checked
     * and an unchecked item are seen. It updates only when all are checked, all are unchecked, or
     * none are enabled. With withData true, it always updates. The label posted depends only on
     * selectAllState. For example, with state true and withData true, it clears the selection,
     * posts the select_all label and sets the state to false; the next call selects all and posts
     * the unselect_all label.
     */
    public void updateSelectAll(boolean withData) {
        boolean isUpdate = false;
        if (!withData) {
            if (dataSource == null) {
                return;
            }
            boolean isAllChecked = true;
            boolean isAllUnCheck = true;
            final List<MMSelectContactsListItem> items = dataSource.getItems();
            for (MMSelectContactsListItem item : items) {
                if (item == null) {
                   continue;
                }
                if (item.isDisabled()) {
                    continue;
                }
                if (item.isChecked()) {
                    isAllUnCheck = false;
                    if (isAllChecked) {
                        continue;
                    }
                } else  {
                    isAllChecked = false;
                    if (isAllUnCheck) {
                        continue;
                    }
                }
                break;
            }
            isUpdate = isAllChecked || isAllUnCheck;
        } else {
            isUpdate = true;
        }
        if (isUpdate) {
            if (selectAllState) {
                if (withData) {
                    clearSelectedItems();
                }
                selectAllText.postValue(us.zoom.videomeetings.R.string.zm_sip_select_all_61381);
            } else {
                if (withData) {
                    selectAllItems();
                }
                selectAllText.postValue(us.zoom.videomeetings.R.string.zm_sip_unselect_all_169819);
            }
            selectAllState = !selectAllState;
        }
    }

    /**
     * Forwards to the listener; it is reached from a header click and from the everyone row's own
     * click handler.
     */
    public void onEveryoneClicked() {
        if (listener != null) {
            listener.onEveryoneClicked();
        }
    }

    /**
     * Keeps the view type passed at creation so binding can dispatch without asking the adapter
     * again.
     */
    private static class ItemViewHolder extends ZMBaseRecyclerAdapter.BaseViewHolder {
        private final int viewType;
        public ItemViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }
    }

    /**
     * Shows the section key as text and shows the star icon only for the starred section key. Only
     * the starred branch sets a content description.
     */
    private static class HeaderViewHolder extends ZMBaseRecyclerAdapter.BaseViewHolder {
        @NonNull
        private final TextView headerText;

        @NonNull
        private final ImageView starIcon;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.starIcon = itemView.findViewById(us.zoom.videomeetings.R.id.starredIcon);
            this.headerText = itemView.findViewById(us.zoom.videomeetings.R.id.txtHeader);
        }

        private void bindHeader(@Nullable ZMQuickSearchAdapter.SectionKey sectionKey) {
            if (sectionKey == null) {
                return;
            }
            headerText.setText(sectionKey.getSectionKey());
            if (TextUtils.equals(STARRED_SECTION_KEY, sectionKey.getSectionName())) {
                starIcon.setVisibility(View.VISIBLE);
                this.itemView.setContentDescription(this.itemView.getContext().getString(us.zoom.videomeetings.R.string.zm_starred_list_head_txt_65147));
            } else {
                starIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the "search more" button, which starts hidden until setSearchMoreVisible shows it.
     */
    private static class MoreViewHolder extends ZMBaseRecyclerAdapter.BaseViewHolder {
        @NonNull
        private final View moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            this.moreView = itemView.findViewById(us.zoom.videomeetings.R.id.btnSearchMore);
            this.moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Marker item for the header and footer; each method returns the shared defaults from
     * QuickSearchListItemDefaults.
     */
    private static class DefaultSectionItem implements QuickSearchListItem {

        @Override
        public String getSectionName() {
            return QuickSearchListItemDefaults.getSectionName(this);
        }

        @Override
        public long itemId() {
            return QuickSearchListItemDefaults.itemId(this);
        }

        @Override
        public String getSortKey() {
            return QuickSearchListItemDefaults.getSortKey(this);
        }

        @Override
        public boolean showSectionHeader() {
            return QuickSearchListItemDefaults.showSectionHeader(this);
        }

        @Override
        public SortMode getSectionSortMode() {
            return QuickSearchListItemDefaults.getSectionSortMode(this);
        }

        @Override
        public SortMode getSortMode() {
            return QuickSearchListItemDefaults.getSortMode(this);
        }

        @Override
        public boolean areItemsTheSame(QuickSearchListItem item) {
            return QuickSearchListItemDefaults.areItemsTheSame(this, item);
        }

        @Override
        public boolean areContentsTheSame(QuickSearchListItem item) {
            return QuickSearchListItemDefaults.areContentsTheSame(this, item);
        }
    }

    /**
     * Callbacks raised by this adapter. onSelectionChanged follows toggles, unselectItem,
     * clearSelectedItems and selectAllItems. The limit callbacks come only from toggleItemChecked,
     * and onSearchMoreClicked comes only from the footer.
     */
    public interface MMSelectContactsAdapterListener {
        void onItemCheckChanged(boolean isChecked, @NonNull MMSelectContactsListItem item);
        void onGroupInviteLimitReached(int limit);
        void onSearchMoreClicked();
        void onEveryoneClicked();
        void onMaxCountReached();
        void onSelectionChanged();
    }
}
