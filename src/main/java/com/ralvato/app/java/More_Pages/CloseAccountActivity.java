package com.ralvato.app.java.More_Pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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
 * Closes the user's account: one confirming button sends account/update-profile (sumitType
 * "closeaccount"); once the server takes it, the session is cleared and the login page opens.
 */
public class CloseAccountActivity extends AppCompatActivity {

    ImageView back;
    TextView text_center;
    Button btn_close_account;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        btn_close_account = (Button) findViewById(R.id.btn_close_account);
        text_center.setText(getResources().getString(R.string.close_account));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_close_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAccount();
            }
        });
    }

    private void closeAccount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", "closeaccount");
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                sessionManager.logoutUser();
                            } else {
                                Toast.makeText(CloseAccountActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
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
