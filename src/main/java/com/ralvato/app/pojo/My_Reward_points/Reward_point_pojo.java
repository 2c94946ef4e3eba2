/*
 * Holds a referral count and the matching points for a reward screen, both as plain Strings.
 */
package com.ralvato.app.pojo.My_Reward_points;

public class Reward_point_pojo  {

    /**
     * Stored as text, not a number, so a caller must parse it before doing arithmetic.
     */
    String referral_count;
    String referral_point;

    public String getReferral_count() {
        return referral_count;
    }

    public void setReferral_count(String referral_count) {
        this.referral_count = referral_count;
    }

    public String getReferral_point() {
        return referral_point;
    }

    public void setReferral_point(String referral_point) {
        this.referral_point = referral_point;
    }
}
