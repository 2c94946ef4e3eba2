package com.ralvato.app.Community_New;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "recent_groups")
public class GroupListPojo implements Serializable {

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * With autoGenerate, a row inserted with sno 0 gets a new key from Room, so callers leave sno
     * unset for new rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int sno;
    private String groupName;
    private String groupId;
    private String memberStatus;
    private String groupCoverImage;
    private String description;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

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

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getGroupCoverImage() {
        return groupCoverImage;
    }

    public void setGroupCoverImage(String groupCoverImage) {
        this.groupCoverImage = groupCoverImage;
    }

    /**
     * Leaves out sno and description, so two rows that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "GroupListPojo{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", memberStatus='" + memberStatus + '\'' +
                ", groupCoverImage='" + groupCoverImage + '\'' +
                '}';
    }
}
