/*
 * Holds one suggestion's id and fname with plain accessors; unlike most entities here, it does not
 * implement Serializable.
 */
package com.galridex.reader.entities;

/**
 * A course suggestion of the transactions filter sheet ("courses/suggestions"): id and name.
 */
public class AutoSuggestEntity {

    private String fname;
    private String id;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
