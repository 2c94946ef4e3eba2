/*
 * Asks the new user to pick a gender preference, saves it to the server, and then starts the
 * onboarding question flow. Each card stores a value in the session and posts a gender string with
 * the session user id. On status "1" the session value picks which question list is read from
 * Room, GeneralData shows the onboarding with that list, and this activity finishes.
 */
package com.ralvato.app.OnboardingScreen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OBS_GenderPage extends AppCompatActivity {

    CardView cardFemale,cardMale;

    private Context context;
    private SessionManager sessionManager;
    private String userId;
    /**
     * Questions loaded from Room for the chosen preference; it stays empty if the session gender
     * matches neither branch in the response handler.
     */
    private List<OBS_Questionspojo> allist=new ArrayList<>();
    private  HashMap<String, String> user_details;
    GeneralData gd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_genderverify);
        this.context = OBS_GenderPage.this;


        cardFemale=findViewById(R.id.cardFemale);
        cardMale=findViewById(R.id.cardMale);

        sessionManager = new SessionManager(context);
        user_details = sessionManager.get_login_status();
        userId = user_details.get("userId");

        cardFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session value set here, not the posted string, decides which question list
                // the response handler reads.
                sessionManager.setGender("Female");
                String url="https://api.stylehub.example/android/v10/save-gender";
                sendGenderpreferance(url,"female");
            }
        });
        cardMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This card stores "Both" in the session, so the response handler loads the "Both"
                // question set while the server receives "male".
                sessionManager.setGender("Both");
                String url="https://api.stylehub.example/android/v10/save-gender";
                sendGenderpreferance(url,"male");
            }
        });
    }
    private void sendGenderpreferance(String url,final String str) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("----------fav product response-------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        // "Both" reads questions through getAll("Both"), and "female" reads them
                        // through the no-argument getAll.
                        if (sessionManager.getGender().equalsIgnoreCase("Both")) {
                            allist = RoomDb.getRoomDb(context).obs_questionsDao().getAll("Both");
                        } else if (sessionManager.getGender().equalsIgnoreCase("female")){
                            allist = RoomDb.getRoomDb(context).obs_questionsDao().getAll();
                        }

                        // GeneralData receives the list and its size; finish runs after
                        // showOnboarding so this page is not left on the back stack.
                        gd = new GeneralData(OBS_GenderPage.this, allist, allist.size(),0);
                        gd.showOnboarding();
                        finish();
                    } else {
                        Toast.makeText(OBS_GenderPage.this, "Network Issue please wait...", Toast.LENGTH_SHORT).show();
                        // A status other than "1" shows a toast and re-sends the same url and
                        // gender, and each repeat comes back through this handler.
                        sendGenderpreferance(url, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OBS_GenderPage.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only show a toast; the user can tap a card again to resend.
                Toast.makeText(OBS_GenderPage.this, "Network Issue please try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("gender", str);
                params.put("userid", userId);
                return params;
            }
        };

        System.out.println("----------fav product call-------" + url);

        // Each attempt waits up to 30000 ms, and a backoff of 1.0 keeps that timeout for each of
        // Volley's default retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Because super is not called, pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
