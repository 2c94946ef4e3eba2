/*
 * Lets the user turn push notifications on or off with one switch. onCreate sets the switch from
 * the default prefs; each toggle builds a "notification" param of "1" or "0" and hands it to
 * saveSetting. The pref is written in onSaved, not in the listener, so it changes only after the
 * server reports status 1.
 */
package com.ralvato.app.java;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralvato.app.R;

import java.util.HashMap;

/**
 * Whether the server sends this user push notifications. The choice goes to
 * account/update-profile (sumitType "notification") and is kept in the default prefs once the
 * server takes it.
 */
public class NotificationSettingActivity extends SettingActivity {

    Switch switch_notification;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting, R.string.notification_settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch_notification = (Switch) findViewById(R.id.switch_notification);
        // Defaults to true, so a user who never changed the setting sees the switch on.
        switch_notification.setChecked(prefs.getBoolean("notification_setting", true));

        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every toggle, including ones made by the user after a refused save. A
                // refused change leaves the stored pref as it was.
                saveNotificationSetting(isChecked);
            }
        });
    }

    private void saveNotificationSetting(boolean notification) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("notification", notification ? "1" : "0");
        saveSetting("notification", params);
    }

    @Override
    protected void onSaved(HashMap<String, String> params) {
        // params is the map built in saveNotificationSetting, so "notification" is "1" or "0"
        // here; "1" becomes true and "0" false.
        prefs.edit().putBoolean("notification_setting", params.get("notification").equals("1")).apply();
    }
}
