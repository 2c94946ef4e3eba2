/*
 * Shows reward points and the points each action earns, all read from the session and not from the
 * network. onCreate fills three text views once, so values that change while the screen is open
 * show only after it is reopened.
 */
package com.ralvato.app.java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user's reward points and what earns them. Main_Bottom_Page keeps these in the session: the
 * points from the "sc_get_user_Details" socket reply, the points per action from reward-points.
 */
public class My_Reward_Points extends AppCompatActivity {

    ImageView back;
    TextView text_center, txt_reward_points, txt_life_time_points, txt_reward_rules;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward_points);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        txt_reward_points = (TextView) findViewById(R.id.txt_reward_points);
        txt_life_time_points = (TextView) findViewById(R.id.txt_life_time_points);
        txt_reward_rules = (TextView) findViewById(R.id.txt_reward_rules);
        text_center.setText(getResources().getString(R.string.reward_points));

        // save_life_time_Rewards_Earnings is given the life-time points first, then the points.
        HashMap<String, String> points = sessionManager.getlife_time_RewardEarnings();
        // Given that order, the value under KEY_USER_LIFE_TIME_REWARD_POINT is shown as the
        // current points, and the one under KEY_USER_LIFE_TIME_EARNINGS as the life-time total.
        txt_reward_points.setText(points.get(SessionManager.KEY_USER_LIFE_TIME_REWARD_POINT) + " Points");
        txt_life_time_points.setText("Life time earning points " + points.get(SessionManager.KEY_USER_LIFE_TIME_EARNINGS));

        // Both objects hold points per action, one for sets (looks) and one for single items,
        // keyed by action name.
        JSONObject looks = sessionManager.getlooksrewards();
        JSONObject items = sessionManager.getItemsrewards();
        // Each optString falls back to "0" for a missing key. For example, a looks object without
        // "create" shows "Create a set: 0 Points". The invite line comes from the referral value
        // rather than either object.
        txt_reward_rules.setText("Like a set: " + looks.optString("like", "0") + " Points\n"
                + "Comment on a set: " + looks.optString("comment", "0") + " Points\n"
                + "Share a set: " + looks.optString("externalshare", "0") + " Points\n"
                + "Create a set: " + looks.optString("create", "0") + " Points\n"
                + "Like an item: " + items.optString("like", "0") + " Points\n"
                + "Comment on an item: " + items.optString("comment", "0") + " Points\n"
                + "Share an item: " + items.optString("externalshare", "0") + " Points\n"
                + "Invite a friend: " + sessionManager.getReferralRewards() + " Points");

        // Nothing is saved here, so Back just closes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
