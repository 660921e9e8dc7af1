/*
 * Describes one leaderboard row: a name, a profile image URL, a rank and a marks value, each
 * stored and returned as given.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class LeaderBoardEntity implements Serializable {
    /**
     * Kept as a String, so no arithmetic or ordering by marks happens in this class.
     */
    private String marksObtainer;
    private String name;
    private String profileImageUrl;
    /**
     * Defaults to 0 until setRank is called.
     */
    private int rank;

    public String getMarksObtainer() {
        return this.marksObtainer;
    }

    public String getName() {
        return this.name;
    }

    public String getProfileImageUrl() {
        return this.profileImageUrl;
    }

    public int getRank() {
        return this.rank;
    }

    public void setMarksObtainer(String marksObtainer) {
        this.marksObtainer = marksObtainer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
