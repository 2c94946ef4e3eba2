/*
 * Shows the seller's available and requested earnings. The available amount is read once from the
 * session in onCreate. The requested amount arrives asynchronously: onCreate posts a
 * SendMessageEvent "getWithdrawRequestAmount" with the userId on the default EventBus, and
 * onMessageEvent fills txt_requested from the matching ReceiveMessageEvent. Registration comes
 * before the post, so the subscriber is in place when a reply is delivered, and it lasts until
 * onDestroy.
 */
package com.ralvato.app.java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seller's earnings: what is available (from the session, kept up to date by the
 * "sc_get_user_Details" socket reply) and the amount already asked for, from the
 * "getWithdrawRequestAmount" socket reply.
 */
public class Withdrawl_Earnings extends AppCompatActivity {

    ImageView back;
    TextView txt_center_name, txt_available, txt_requested;
    SessionManager sessionManager;
    /**
     * Empty until onCreate reads it from the session with the key "userId".
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawl_earnings);
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(this);
        userId = sessionManager.get_login_status().get("userId");
        back = (ImageView) findViewById(R.id.back);
        txt_center_name = (TextView) findViewById(R.id.text_name_center);
        txt_available = (TextView) findViewById(R.id.txt_withdraw_available);
        txt_requested = (TextView) findViewById(R.id.txt_withdraw_requested);
        txt_center_name.setText("Earnings");
        String earnings = sessionManager.getRewardEarnings().get(SessionManager.KEY_USER_EARNINGS);
        // An empty stored value shows as zero. For example, "" gives "Available Earnings $ 0" and
        // "12.50" gives "Available Earnings $ 12.50".
        txt_available.setText("Available Earnings $ " + (earnings.equals("") ? "0" : earnings));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request body is only {"userId": userId}; a JSONException from put is logged and no
        // request is posted.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            SendMessageEvent event = new SendMessageEvent();
            event.setEventName("getWithdrawRequestAmount");
            event.setMessageObject(json);
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the finished activity stops receiving events posted on the default bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so it may touch txt_requested. Every ReceiveMessageEvent reaches
     * this method, hence the event-name check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        if ("getWithdrawRequestAmount".equals(event.getEventName())) {
            try {
                // Only the first element of the event's object array is read, re-parsed from its
                // string form.
                JSONObject obj_response = new JSONObject(event.getObjectsArray()[0].toString());
                // Without "withdraw_request" the text keeps its layout value. With
                // {"withdraw_request":{"TotalRequestAmount":"40"}} it shows "Requested for
                // withdrawal $ 40". A missing TotalRequestAmount throws, and the exception is only
                // logged.
                if (obj_response.has("withdraw_request")) {
                    txt_requested.setText("Requested for withdrawal $ "
                            + obj_response.getJSONObject("withdraw_request").getString("TotalRequestAmount"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
