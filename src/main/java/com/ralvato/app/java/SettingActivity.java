package com.ralvato.app.java;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
 * What the account's settings screens share: a header with the back arrow and the screen's title,
 * and a change sent to account/update-profile under the screen's sumitType. The server's "msg" is
 * shown; once the server takes the change (status 1) the screen's onSaved gets what was sent.
 */
public abstract class SettingActivity extends AppCompatActivity {

    protected ImageView back;
    protected TextView text_center;
    protected SessionManager sessionManager;

    protected void setContentView(int layout, int title) {
        setContentView(layout);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_center.setText(getResources().getString(title));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void saveSetting(String sumitType, final HashMap<String, String> params) {
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", sumitType);
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean saved = object.getString("status").equals("1");
                            if (!saved || showsMessageOnSave()) {
                                Toast.makeText(SettingActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                            if (saved) {
                                onSaved(params);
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

    /** Whether the server's "msg" shows when it takes the change too, not only when it refuses. */
    protected boolean showsMessageOnSave() {
        return true;
    }

    protected abstract void onSaved(HashMap<String, String> params);
}
