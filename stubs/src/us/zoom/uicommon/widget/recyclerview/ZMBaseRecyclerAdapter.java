// Stand-in for the meeting SDK's missing ZMBaseRecyclerAdapter (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.recyclerview;

public class ZMBaseRecyclerAdapter {
    public static class BaseViewHolder {
        public Object btnSearchMore;
        public Object itemView;
        public Object starredIcon;
        public Object txtHeader;
        public Object zm_starred_list_head_txt_65147;
        public BaseViewHolder() {
        }
        public BaseViewHolder(Object p0) {
        }
        public us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder.Context getContext() { return null; }
        public static class Context {
        }
    }
}
