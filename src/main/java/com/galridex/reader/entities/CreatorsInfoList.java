/*
 * Wraps an ArrayList of CreatorsInfo so that contains, indexOf, lastIndexOf and remove have typed
 * overloads. The Object versions check the argument type before delegating to those overloads, and
 * the size and index-removal methods each pass through a second named method before reaching
 * ArrayList.
 */
package com.galridex.reader.entities;

import java.util.ArrayList;

public final class CreatorsInfoList extends ArrayList<CreatorsInfo> {
    public boolean contains(CreatorsInfo creatorsInfo) {
        return super.contains(creatorsInfo);
    }

    /**
     * A null or non-CreatorsInfo argument fails the instanceof check, so this returns false
     * without searching, even if the list holds a null.
     */
    public final boolean contains(Object object) {
        if (!(object instanceof CreatorsInfo))
            return false;
        return contains((CreatorsInfo) object);
    }

    /**
     * Calls super.size() rather than size(), because size() is overridden to call this method and
     * would otherwise recurse without end.
     */
    public int getSize() {
        return super.size();
    }

    public int indexOf(CreatorsInfo creatorsInfo) {
        return super.indexOf(creatorsInfo);
    }

    public final int indexOf(Object object) {
        if (!(object instanceof CreatorsInfo))
            return -1;
        return indexOf((CreatorsInfo) object);
    }

    public int lastIndexOf(CreatorsInfo creatorsInfo) {
        return super.lastIndexOf(creatorsInfo);
    }

    public final int lastIndexOf(Object object) {
        if (!(object instanceof CreatorsInfo))
            return -1;
        return lastIndexOf((CreatorsInfo) object);
    }

    public final CreatorsInfo remove_2(int index) {
        return removeAt(index);
    }

    public boolean remove(CreatorsInfo creatorsInfo) {
        return super.remove(creatorsInfo);
    }

    public final boolean remove(Object object) {
        if (!(object instanceof CreatorsInfo))
            return false;
        return remove((CreatorsInfo) object);
    }

    public CreatorsInfo removeAt(int index) {
        return super.remove(index);
    }

    public final int size() {
        return getSize();
    }
}
