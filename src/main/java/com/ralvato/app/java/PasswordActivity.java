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
 * Change of password: the current one and the new one twice, sent to account/update-profile
 * (sumitType "password") as Edit_profile sends the profile.
 */
public class PasswordActivity extends AppCompatActivity {

    ImageView back;
    TextView text_center;
    EditText edt_old_password, edt_new_password, edt_confirm_password;
    Button btn_save;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        sessionManager = new SessionManager(this);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        edt_old_password = (EditText) findViewById(R.id.edt_old_password);
        edt_new_password = (EditText) findViewById(R.id.edt_new_password);
        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        btn_save = (Button) findViewById(R.id.btn_save);
        text_center.setText(getResources().getString(R.string.change_password));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_password = edt_old_password.getText().toString();
                String new_password = edt_new_password.getText().toString();
                if (old_password.equals("") || new_password.equals("")) {
                    Toast.makeText(PasswordActivity.this, "Enter your password", Toast.LENGTH_SHORT).show();
                } else if (!new_password.equals(edt_confirm_password.getText().toString())) {
                    Toast.makeText(PasswordActivity.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    savePassword(old_password, new_password);
                }
            }
        });
    }

    private void savePassword(String old_password, String new_password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", sessionManager.get_login_status().get(SessionManager.KEY_USER_ID));
        params.put("sumitType", "password");
        params.put("oldpassword", old_password);
        params.put("password", new_password);
        new ServiceRequest(this).makeServiceRequest("https://www.shop.example/android/v10/account/update-profile",
                Request.Method.POST, params, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(PasswordActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (object.getString("status").equals("1")) {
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
