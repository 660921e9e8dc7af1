// Stand-in for bignerdranch expandablerecyclerview 3.0 (com.bignerdranch.android:expandablerecyclerview; the
// served 3.0.0-RC1 is built on the old support RecyclerView, unusable with AndroidX): same API on androidx.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
