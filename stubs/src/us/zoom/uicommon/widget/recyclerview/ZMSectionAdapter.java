// Stand-in for the meeting SDK's missing ZMSectionAdapter (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.recyclerview;

public class ZMSectionAdapter {
    public Object add_external_user_layout;
    public Object ic_im_question_icon;
    public Object zm_ic_avatar_group;
    public Object zm_lbl_external_users_cannot_added_160938;
    public Object zm_lbl_notify_everyone_59554;
    public Object zm_lbl_select_everyone;
    public Object zm_mm_email_not_found_holder;
    public Object zm_mm_share_invite_link_almost_there_enter_complete_email_459929;
    public Object zm_mm_share_invite_link_no_matches_found_459929;
    public Object zm_msg_announcements_disable_unselect_178459;
    public Object zm_quick_search_list_items_header;
    public Object zm_search_view_more;
    public Object zm_sip_select_all_61381;
    public Object zm_sip_unselect_all_169819;
    public void addFooter(Object p0) {}
    public void addHeader(Object p0) {}
    public us.zoom.uicommon.widget.recyclerview.ZMSectionAdapter.ContactItems getContactItems() { return null; }
    public us.zoom.uicommon.widget.recyclerview.ZMSectionAdapter.Context getContext() { return null; }
    public int getDataItemViewType(com.belrozo.videobox.view.mm.MMSelectContactsListItem p0, int p1) { return 0; }
    public boolean getFooterCount() { return false; }
    public boolean getHeaderCount() { return false; }
    public java.lang.Object getItem(int p0) { return null; }
    public boolean getSelectedCount() { return false; }
    public java.lang.Object getTotalCount() { return null; }
    public void notifyDataItemChanged(int p0) {}
    public void onBindDataViewHolder(us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder p0, int p1, com.belrozo.videobox.view.mm.MMSelectContactsListItem p2) {}
    public void onBindSectionViewHolder(us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder p0, int p1, us.zoom.uicommon.widget.recyclerview.ZMQuickSearchAdapter.SectionKey p2) {}
    public us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder onCreateDataViewHolder(android.view.ViewGroup p0, int p1) { return null; }
    public us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder onCreateFooterViewHolder(android.view.ViewGroup p0, int p1) { return null; }
    public us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder onCreateHeaderViewHolder(android.view.ViewGroup p0, int p1) { return null; }
    public us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder onCreateSectionViewHolder(android.view.ViewGroup p0, int p1) { return null; }
    public void onDataClick(us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder p0, android.view.View p1, int p2, com.belrozo.videobox.view.mm.MMSelectContactsListItem p3) {}
    public void onFooterClick(us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder p0, android.view.View p1, int p2, us.zoom.proguard.QuickSearchListItem p3) {}
    public void onHeaderClick(us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder p0, android.view.View p1, int p2, us.zoom.proguard.QuickSearchListItem p3) {}
    public void refresh() {}
    public void refreshItem(Object p0) {}
    public void removeHeader(Object p0) {}
    public void setDataList(Object p0, Object p1) {}
    public void setSectionHeaderEnabled(boolean p0) {}
    public static class Context {
    }
    public static class ContactItems {
    }
}
