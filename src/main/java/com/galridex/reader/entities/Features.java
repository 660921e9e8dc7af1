/*
 * Gives an ArrayList of FeaturesItem typed lookup and removal methods. Each final Object overload
 * rejects anything that is not a FeaturesItem and otherwise forwards to the typed overload, which
 * calls the ArrayList method directly.
 */
package com.galridex.reader.entities;

import java.util.ArrayList;

public final class Features extends ArrayList<FeaturesItem> {
    public boolean contains(FeaturesItem featuresItem) {
        return super.contains(featuresItem);
    }

    /**
     * Java picks the FeaturesItem overload for the cast call below because it is more specific, so
     * this method does not call itself.
     */
    public final boolean contains(Object object) {
        if (!(object instanceof FeaturesItem))
            return false;
        return contains((FeaturesItem) object);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(FeaturesItem featuresItem) {
        return super.indexOf(featuresItem);
    }

    public final int indexOf(Object object) {
        if (!(object instanceof FeaturesItem))
            return -1;
        return indexOf((FeaturesItem) object);
    }

    public int lastIndexOf(FeaturesItem featuresItem) {
        return super.lastIndexOf(featuresItem);
    }

    public final int lastIndexOf(Object object) {
        if (!(object instanceof FeaturesItem))
            return -1;
        return lastIndexOf((FeaturesItem) object);
    }

    public final FeaturesItem remove_2(int index) {
        return removeAt(index);
    }

    public boolean remove(FeaturesItem featuresItem) {
        return super.remove(featuresItem);
    }

    public final boolean remove(Object object) {
        if (!(object instanceof FeaturesItem))
            return false;
        return remove((FeaturesItem) object);
    }

    /**
     * Removes and returns the item at index; remove_2 is a second entry point that lands here.
     */
    public FeaturesItem removeAt(int index) {
        return super.remove(index);
    }

    public final int size() {
        return getSize();
    }
}
