package com.ralvato.app.pojo;

/**
 * A user who liked an item, parsed with Gson from the users array; updateStatus is "1" while followed.
 */
public class LikesMemberspojo {

    private String user_id;
    private String user_name;
    private String user_image;
    private String type;
    private String updateStatus;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }
}
