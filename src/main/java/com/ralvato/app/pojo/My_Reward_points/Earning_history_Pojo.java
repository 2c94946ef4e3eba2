/*
 * Read-only record of one reward-point earning entry: type, points, text and creation time, all
 * strings with getters and no setters.
 */
package com.ralvato.app.pojo.My_Reward_points;

public class Earning_history_Pojo {

    private String type;
    /**
     * reward_point is a string, so callers must parse it before any arithmetic.
     */
    private String reward_point;
    private String strcontent;
    private String created_at;

    public String getType() {
        return type;
    }

    public String getReward_point() {
        return reward_point;
    }

    public String getStrcontent() {
        return strcontent;
    }

    public String getCreated_at() {
        return created_at;
    }
}
