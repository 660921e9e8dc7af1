/*
 * A Serializable group with an id, a name and an active flag that is false until set, each with
 * plain accessors.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * A discussion group (circle) a feed can be filtered by.
 */
public class GroupEntity implements Serializable {
    private String groupId;
    private String groupName;
    private boolean active;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The setter is named setIsActive, not setActive, so callers must use that exact name.
     */
    public void setIsActive(boolean active) {
        this.active = active;
    }
}
