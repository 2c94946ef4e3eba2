package com.ralvato.app.java;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Whether the server sends this user push notifications. The choice goes to
 * account/update-profile (sumitType "notification") and is kept in the default prefs once the
 * server takes it.
 */
public class NotificationSettingActivity extends AppCompatActivity {

    ImageView back;
    TextView text_center;
    Switch switch_notification;
    SessionManager sessionManager;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        sessionManager = new SessionManager(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        switch_notification = (Switch) findViewById(R.id.switch_notification);
        text_center.setText(getResources().getString(R.string.notification_settings));
        switch_notification.setChecked(prefs.getBoolean("notification_setting", true));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveNotificationSetting(isChecked);
            }
        });
    }

    private void saveNotificationSetting(final boolean notification) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", "notification");
        params.put("notification", notification ? "1" : "0");
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                prefs.edit().putBoolean("notification_setting", notification).apply();
                            }
                            Toast.makeText(NotificationSettingActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorListener() {
                    }
                });
    }
}
