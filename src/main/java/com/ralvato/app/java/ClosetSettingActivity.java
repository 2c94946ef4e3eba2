package com.ralvato.app.java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Closet (shop) settings: the shop's name and location, sent to account/update-profile
 * (sumitType "closet"). Its openers clear the session's location first, so the location field
 * starts empty; a saved location is kept in the session.
 */
public class ClosetSettingActivity extends AppCompatActivity {

    ImageView back;
    TextView text_center;
    EditText edt_shop_name, edt_location;
    Button btn_save;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closet_setting);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        edt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        edt_location = (EditText) findViewById(R.id.edt_location);
        btn_save = (Button) findViewById(R.id.btn_save);
        text_center.setText(getResources().getString(R.string.closet_settings));
        edt_shop_name.setText(sessionManager.get_login_status().get(SessionManager.KEY_SHOP_NAME));
        edt_location.setText(sessionManager.get_location().get(SessionManager.KEY_LOCATION));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClosetSetting(edt_shop_name.getText().toString(), edt_location.getText().toString());
            }
        });
    }

    private void saveClosetSetting(String shop_name, final String location) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", "closet");
        params.put("shopname", shop_name);
        params.put("location", location);
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(ClosetSettingActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (object.getString("status").equals("1")) {
                                sessionManager.save_location(location);
                                finish();
                            }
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
