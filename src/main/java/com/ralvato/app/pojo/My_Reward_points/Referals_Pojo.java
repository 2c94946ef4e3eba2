/*
 * Read-only record of a referred user: username, avatar and join time, all strings exposed through
 * getters only.
 */
package com.ralvato.app.pojo.My_Reward_points;

public class Referals_Pojo {

    private String username;
    private String avatar;
    private String joined_at;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getJoined_at() {
        return joined_at;
    }
}
