package com.ralvato.app.java;

import android.content.Context;
import android.os.Bundle;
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
 * Vacation mode of the user's shop. The switch starts from the session's "vacationmode" (1 = on,
 * as the login stores it); a change goes to account/update-profile (sumitType "vacation") and,
 * once the server takes it, into the session, where the listing screens read it.
 */
public class VacationModeActivity extends AppCompatActivity {

    ImageView back;
    TextView text_center;
    Switch switch_vacation;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_mode);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        switch_vacation = (Switch) findViewById(R.id.switch_vacation);
        text_center.setText(getResources().getString(R.string.vacation_mode));
        switch_vacation.setChecked(sessionManager.get_login_status().get(SessionManager.KEY_VACATION_MODE).equals("1"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch_vacation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveVacationMode(isChecked ? "1" : "0");
            }
        });
    }

    private void saveVacationMode(final String vacation_mode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", "vacation");
        params.put("vacation_mode", vacation_mode);
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                getSharedPreferences("ralvato", Context.MODE_PRIVATE).edit()
                                        .putString(SessionManager.KEY_VACATION_MODE, vacation_mode).apply();
                            }
                            Toast.makeText(VacationModeActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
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
