// Stand-in for bignerdranch expandablerecyclerview 3.0 (see model/Parent.java): same API on androidx.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder<C> extends RecyclerView.ViewHolder {
    C mChild;
    ExpandableRecyclerAdapter mExpandableAdapter;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public C getChild() {
        return mChild;
    }

    public int getParentAdapterPosition() {
        int flatPosition = getAdapterPosition();
        return mExpandableAdapter == null || flatPosition == RecyclerView.NO_POSITION
                ? RecyclerView.NO_POSITION : mExpandableAdapter.getNearestParentPosition(flatPosition);
    }

    public int getChildAdapterPosition() {
        int flatPosition = getAdapterPosition();
        return mExpandableAdapter == null || flatPosition == RecyclerView.NO_POSITION
                ? RecyclerView.NO_POSITION : mExpandableAdapter.getChildPosition(flatPosition);
    }
}
