package com.ralvato.app.java;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;

import java.util.HashMap;

/**
 * Vacation mode of the user's shop. The switch starts from the session's "vacationmode" (1 = on,
 * as the login stores it); a change goes to account/update-profile (sumitType "vacation") and,
 * once the server takes it, into the session, where the listing screens read it.
 */
public class VacationModeActivity extends SettingActivity {

    Switch switch_vacation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_mode, R.string.vacation_mode);
        switch_vacation = (Switch) findViewById(R.id.switch_vacation);
        switch_vacation.setChecked(sessionManager.get_login_status().get(SessionManager.KEY_VACATION_MODE).equals("1"));

        switch_vacation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveVacationMode(isChecked ? "1" : "0");
            }
        });
    }

    private void saveVacationMode(String vacation_mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vacation_mode", vacation_mode);
        saveSetting("vacation", params);
    }

    @Override
    protected void onSaved(HashMap<String, String> params) {
        getSharedPreferences("ralvato", Context.MODE_PRIVATE).edit()
                .putString(SessionManager.KEY_VACATION_MODE, params.get("vacation_mode")).apply();
    }
}
