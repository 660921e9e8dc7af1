/*
 * Specializes an ArrayList of FaqItem with overloads of contains, indexOf, lastIndexOf and remove
 * that take a FaqItem, while the Object-typed versions are final and forward only arguments that
 * pass an instanceof check.
 */
package com.galridex.reader.entities;

import java.util.ArrayList;

public final class Faq extends ArrayList<FaqItem> {
    public boolean contains(FaqItem faqItem) {
        return super.contains(faqItem);
    }

    public final boolean contains(Object object) {
        if (!(object instanceof FaqItem))
            return false;
        return contains((FaqItem) object);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(FaqItem faqItem) {
        return super.indexOf(faqItem);
    }

    /**
     * Any argument that is not a FaqItem, null included, gives -1 here without searching the list.
     */
    public final int indexOf(Object object) {
        if (!(object instanceof FaqItem))
            return -1;
        return indexOf((FaqItem) object);
    }

    public int lastIndexOf(FaqItem faqItem) {
        return super.lastIndexOf(faqItem);
    }

    public final int lastIndexOf(Object object) {
        if (!(object instanceof FaqItem))
            return -1;
        return lastIndexOf((FaqItem) object);
    }

    /**
     * Removes by position: the call goes through removeAt to ArrayList.remove(int), which shifts
     * later items down and throws IndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public final FaqItem remove_2(int index) {
        return removeAt(index);
    }

    public boolean remove(FaqItem faqItem) {
        return super.remove(faqItem);
    }

    public final boolean remove(Object object) {
        if (!(object instanceof FaqItem))
            return false;
        return remove((FaqItem) object);
    }

    public FaqItem removeAt(int index) {
        return super.remove(index);
    }

    public final int size() {
        return getSize();
    }
}
