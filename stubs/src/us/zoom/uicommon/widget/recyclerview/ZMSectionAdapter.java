// Stand-in for a missing piece of the meeting SDK (us.*): written from its caller MMSelectContactsAdapter.
package us.zoom.uicommon.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.proguard.QuickSearchListItem;
import us.zoom.proguard.SectionItem;

/**
 * A quick-search adapter whose header and footer rows are plain QuickSearchListItems and whose data rows are T,
 * with the view-holder hooks under the section-adapter names its subclasses implement.
 */
public abstract class ZMSectionAdapter<T extends SectionItem> extends ZMQuickSearchAdapter<QuickSearchListItem, T, QuickSearchListItem> {

    public ZMSectionAdapter(@NonNull Context context) {
        super(context);
    }

    public abstract int getDataItemViewType(T item, int position);

    public abstract void onBindDataViewHolder(ZMBaseRecyclerAdapter.BaseViewHolder holder, int position, @Nullable T item);

    public abstract void onBindSectionViewHolder(ZMBaseRecyclerAdapter.BaseViewHolder holder, int position, @Nullable SectionKey sectionKey);

    @NonNull
    public abstract ZMBaseRecyclerAdapter.BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getDataViewType(T data, int position) {
        return getDataItemViewType(data, position);
    }

    @Override
    public void onBindData(@NonNull ZMBaseRecyclerAdapter.BaseViewHolder holder, int position, T data) {
        onBindDataViewHolder(holder, position, data);
    }

    @NonNull
    @Override
    public ZMBaseRecyclerAdapter.BaseViewHolder onCreateSectionKeyViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindSectionKey(@NonNull ZMBaseRecyclerAdapter.BaseViewHolder holder, int position, @Nullable SectionKey sectionKey) {
        onBindSectionViewHolder(holder, position, sectionKey);
    }

    /** Section-key rows (the A, B, C... index) on or off. */
    public void setSectionHeaderEnabled(boolean enabled) {
        setIndexEnabled(enabled);
    }

    public int getHeaderCount() {
        return getHeaderSize();
    }

    public int getFooterCount() {
        return getFooterSize();
    }

    public int getTotalCount() {
        return getItemCount();
    }

    public void notifyDataItemChanged(int position) {
        notifyItemChangedAt(position);
    }
}
