// Stand-in for bignerdranch expandablerecyclerview 3.0 (see model/Parent.java): same API on androidx.
// The adapter shows a flat list of parents, each followed by its children while it is expanded.
package com.bignerdranch.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_FIRST_USER = 2;
    private static final String EXPANDED_STATE_MAP = "ExpandableRecyclerAdapter.ExpandedStateMap";

    private List<P> mParentList;
    private boolean[] mExpanded;

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        setParentList(parentList, true);
    }

    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            pvh.mExpandableAdapter = this;
            return pvh;
        }
        CVH cvh = onCreateChildViewHolder(viewGroup, viewType);
        cvh.mExpandableAdapter = this;
        return cvh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int flatPosition) {
        int parentPosition = getNearestParentPosition(flatPosition);
        P parent = mParentList.get(parentPosition);
        int childPosition = getChildPosition(flatPosition);
        if (childPosition < 0) {
            PVH pvh = (PVH) holder;
            if (pvh.shouldItemViewClickToggleExpansion()) pvh.setMainItemClickToExpand();
            pvh.setExpanded(mExpanded[parentPosition]);
            pvh.mParent = parent;
            onBindParentViewHolder(pvh, parentPosition, parent);
        } else {
            CVH cvh = (CVH) holder;
            C child = parent.getChildList().get(childPosition);
            cvh.mChild = child;
            onBindChildViewHolder(cvh, parentPosition, childPosition, child);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mParentList.size(); i++) count += 1 + (mExpanded[i] ? childCount(i) : 0);
        return count;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        int parentPosition = getNearestParentPosition(flatPosition);
        int childPosition = getChildPosition(flatPosition);
        return childPosition < 0 ? getParentViewType(parentPosition) : getChildViewType(parentPosition, childPosition);
    }

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    @NonNull
    public List<P> getParentList() {
        return mParentList;
    }

    /**
     * Keeps expansion by list index, so after a reorder a state stays with the position and not
     * with the parent; the library keys it by the parent object.
     */
    public void setParentList(@NonNull List<P> parentList, boolean preserveExpansionState) {
        boolean[] old = mExpanded;
        mParentList = parentList;
        mExpanded = new boolean[parentList.size()];
        for (int i = 0; i < mExpanded.length; i++) {
            mExpanded[i] = preserveExpansionState && old != null && i < old.length
                    ? old[i] : parentList.get(i).isInitiallyExpanded();
        }
        notifyDataSetChanged();
    }

    protected void parentExpandedFromViewHolder(int flatParentPosition) {
        expandParent(getNearestParentPosition(flatParentPosition));
    }

    protected void parentCollapsedFromViewHolder(int flatParentPosition) {
        collapseParent(getNearestParentPosition(flatParentPosition));
    }

    public void expandParent(@NonNull P parent) {
        int index = mParentList.indexOf(parent);
        if (index >= 0) expandParent(index);
    }

    /**
     * Expanding and collapsing from the adapter only notify the rows, so a bound holder learns its
     * state by being rebound and onExpansionToggled is not called. The library also updates the
     * holders in attached RecyclerViews, calls onExpansionToggled and reports to an
     * ExpandCollapseListener, which this adapter does not have.
     */
    public void expandParent(int parentPosition) {
        if (parentPosition < 0 || parentPosition >= mExpanded.length || mExpanded[parentPosition]) return;
        mExpanded[parentPosition] = true;
        int flat = flatPosition(parentPosition);
        notifyItemChanged(flat);
        notifyItemRangeInserted(flat + 1, childCount(parentPosition));
    }

    public void expandAllParents() {
        for (int i = 0; i < mExpanded.length; i++) expandParent(i);
    }

    public void collapseParent(@NonNull P parent) {
        int index = mParentList.indexOf(parent);
        if (index >= 0) collapseParent(index);
    }

    public void collapseParent(int parentPosition) {
        if (parentPosition < 0 || parentPosition >= mExpanded.length || !mExpanded[parentPosition]) return;
        int flat = flatPosition(parentPosition);
        mExpanded[parentPosition] = false;
        notifyItemChanged(flat);
        notifyItemRangeRemoved(flat + 1, childCount(parentPosition));
    }

    public void collapseAllParents() {
        for (int i = 0; i < mExpanded.length; i++) collapseParent(i);
    }

    /**
     * Saves a plain boolean array; the library saves a serializable map from parent index to
     * expanded state.
     */
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPANDED_STATE_MAP, mExpanded.clone());
    }

    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        boolean[] saved = savedInstanceState.getBooleanArray(EXPANDED_STATE_MAP);
        if (saved == null) return;
        for (int i = 0; i < mExpanded.length && i < saved.length; i++) mExpanded[i] = saved[i];
        notifyDataSetChanged();
    }

    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        setParentList(mParentList, preserveExpansionState);
    }

    public void notifyParentChanged(int parentPosition) {
        notifyItemChanged(flatPosition(parentPosition));
    }

    public void notifyChildChanged(int parentPosition, int childPosition) {
        if (mExpanded[parentPosition]) notifyItemChanged(flatPosition(parentPosition) + 1 + childPosition);
    }

    int getNearestParentPosition(int flatPosition) {
        int flat = 0;
        for (int i = 0; i < mParentList.size(); i++) {
            int size = 1 + (mExpanded[i] ? childCount(i) : 0);
            if (flatPosition < flat + size) return i;
            flat += size;
        }
        return mParentList.size() - 1;
    }

    int getChildPosition(int flatPosition) {
        int parentPosition = getNearestParentPosition(flatPosition);
        return flatPosition - flatPosition(parentPosition) - 1;
    }

    private int flatPosition(int parentPosition) {
        int flat = 0;
        for (int i = 0; i < parentPosition; i++) flat += 1 + (mExpanded[i] ? childCount(i) : 0);
        return flat;
    }

    private int childCount(int parentPosition) {
        List<C> children = mParentList.get(parentPosition).getChildList();
        return children == null ? 0 : children.size();
    }
}
