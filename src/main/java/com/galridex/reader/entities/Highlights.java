/*
 * Keeps an ArrayList of String whose contains, indexOf, lastIndexOf and remove each have a String
 * overload, with final Object overloads filtering out non-String arguments first.
 */
package com.galridex.reader.entities;

import java.util.ArrayList;

public final class Highlights extends ArrayList<String> {
    public final boolean contains(Object object) {
        if (!(object instanceof String))
            return false;
        return contains((String) object);
    }

    public boolean contains(String string) {
        return super.contains(string);
    }

    public int getSize() {
        return super.size();
    }

    public final int indexOf(Object object) {
        if (!(object instanceof String))
            return -1;
        return indexOf((String) object);
    }

    public int indexOf(String string) {
        return super.indexOf(string);
    }

    public final int lastIndexOf(Object object) {
        if (!(object instanceof String))
            return -1;
        return lastIndexOf((String) object);
    }

    public int lastIndexOf(String string) {
        return super.lastIndexOf(string);
    }

    public final String remove_2(int index) {
        return removeAt(index);
    }

    /**
     * Removing a value that is not a String returns false and leaves the list unchanged; for a
     * String, only the first equal element is removed.
     */
    public final boolean remove(Object object) {
        if (!(object instanceof String))
            return false;
        return remove((String) object);
    }

    public boolean remove(String string) {
        return super.remove(string);
    }

    public String removeAt(int index) {
        return super.remove(index);
    }

    /**
     * Forwards to getSize, which reads super.size(), so both report the same count.
     */
    public final int size() {
        return getSize();
    }
}
