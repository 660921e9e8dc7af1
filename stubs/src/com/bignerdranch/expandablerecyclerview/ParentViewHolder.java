// Stand-in for bignerdranch expandablerecyclerview 3.0 (see model/Parent.java): same API on androidx.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {
    P mParent;
    ExpandableRecyclerAdapter mExpandableAdapter;
    private boolean mExpanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public P getParent() {
        return mParent;
    }

    public int getParentAdapterPosition() {
        int flatPosition = getAdapterPosition();
        return mExpandableAdapter == null || flatPosition == RecyclerView.NO_POSITION
                ? RecyclerView.NO_POSITION : mExpandableAdapter.getNearestParentPosition(flatPosition);
    }

    public void setMainItemClickToExpand() {
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        if (mExpanded) collapseView();
        else expandView();
    }

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(false);
        if (mExpandableAdapter != null) mExpandableAdapter.parentExpandedFromViewHolder(getAdapterPosition());
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (mExpandableAdapter != null) mExpandableAdapter.parentCollapsedFromViewHolder(getAdapterPosition());
    }
}
