/*
 * Onboarding step that asks for the user's country: tapping the location field opens a searchable
 * picker dialog whose list is fetched over HTTP as a JSON array and filtered as the user types.
 * Picking a row fills the field, keeps the row in selectedLocation and swaps the arrow icon for a
 * cancel icon, tracked by isCross. Tapping that icon clears the choice and reopens the picker.
 * Done writes the choice to the Room database as the answer to the question passed in the intent,
 * and Skip, Done and Close each hand off to GeneralData before finishing. The country list, its
 * adapter and the selection are activity fields shared by the dialog callbacks and the network
 * listener.
 */
package com.ralvato.app.OnboardingScreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.GeneralData;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OBS5_Googlesearch extends AppCompatActivity {

    TextView ed_locationtext, tv_count, tv_primarystyle, tv_done;
    LinearLayout tv_skip;
    ImageView img_close_expend;
    Context context;
    /**
     * Backing list for the picker's adapter; cleared each time the picker opens and refilled by
     * each response.
     */
    ArrayList<OBS_LocationPojo> locationList = new ArrayList<>();
    private OBS_LocationAdapter adpter;
    private OBS_LocationPojo selectedLocation;
    /**
     * True while a country is selected and the expand icon shows the cancel image; the icon's
     * click handler acts only in that state.
     */
    private boolean isCross;
    private OBS_Questionspojo QuestionPojo;
    private SessionManager sessionManager;
    /**
     * Read from the intent extras "Notype" and "TotalQues" (default 0 each) and passed to the
     * GeneralData constructor.
     */
    public int OnboardingType =0;
    public int  OnboardingQuestions =0;
    private GeneralData gd;

    private ImageView img_close;
    private List<OBS_Questionspojo> allist;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_googlelocation);
        context = this;

        ed_locationtext = findViewById(R.id.ed_locationtext);
        tv_count = findViewById(R.id.tv_count);
        tv_skip = findViewById(R.id.tv_skip);
        tv_done = findViewById(R.id.tv_done);
        img_close_expend = findViewById(R.id.img_close_expend);
        tv_primarystyle = findViewById(R.id.tv_primarystyle);


         // The "Question" extra is required: its name is shown at once, and its id becomes the
         // answer's parent id in insertLocation.
         QuestionPojo = (OBS_Questionspojo) getIntent().getSerializableExtra("Question");
        tv_count.setText(getIntent().getStringExtra("Qno"));
        tv_primarystyle.setText(QuestionPojo.getName());
        sessionManager=new SessionManager(context);
        img_close = findViewById(R.id.img_close);


        // Unchecked cast: the "List" extra must hold a serializable List of OBS_Questionspojo.
        allist = (List<OBS_Questionspojo>) getIntent().getSerializableExtra("List");
        OnboardingType = getIntent().getIntExtra("Notype", 0);
        OnboardingQuestions = getIntent().getIntExtra("TotalQues", 0);
        gd =new GeneralData(context,allist,OnboardingQuestions,OnboardingType);


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the session's onboard-question flag before moving on, unlike Skip, which
                // calls showOnboarding without touching the session.
                sessionManager.setOnboardQuestion(false);
                gd.gotoNextScreen();

                finish();
            }
        });
        img_close_expend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the arrow icon shows this does nothing, so in that state the picker opens
                // only from the text field.
                if (isCross) {
                    ed_locationtext.setText("");
                    // With the selection dropped, a Done tap before a new pick shows the alert
                    // instead of saving.
                    selectedLocation = null;
                    showLocationDialog();
                    img_close_expend.setImageDrawable(getResources().getDrawable(R.drawable.expand_arrow));
                    isCross = false;
                }
            }
        });

        ed_locationtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationDialog();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertLocation();

            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip writes no answer before moving on.
                gd.showOnboarding();
                finish();

            }
        });


    }


    /**
     * Builds a fresh dialog on each call and starts the country request; the list stays empty
     * until the response arrives.
     */
    private void showLocationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.obs_location_search);

        EditText ed_Editsearch = (EditText) dialog.findViewById(R.id.edit_search);
        ListView lst_view = (ListView) dialog.findViewById(R.id.lst_view);
        // Clearing the shared list and nulling the adapter makes the response build a new adapter
        // bound to this dialog's ListView, rather than notifying the adapter of an earlier,
        // dismissed dialog.
        locationList.clear();
        adpter = null;
        getLocationSearch("https://cdn.example/live-catdata/countries.json", lst_view);

        lst_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The item comes from the ListView's adapter at the tapped position, not straight
                // from locationList.
                selectedLocation = (OBS_LocationPojo) parent.getItemAtPosition(position);
                ed_locationtext.setText(selectedLocation.getStrName());
                img_close_expend.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_member));
                isCross = true;
                // Hides the soft keyboard left open by typing in the dialog's search field.
                hideKeyboard(OBS5_Googlesearch.this);

            }
        });
        ed_Editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The adapter only exists once the country list has loaded
                if (adpter != null) {
                    adpter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }

    /**
     * Stores the selected country as a single answer with the fixed id "location-ralvato" and
     * marks the question with the same id. With nothing selected it only shows an alert and the
     * screen stays open.
     */
    private void insertLocation() {
        if (selectedLocation != null) {
            List<OBS_AnswerPojo> list = new ArrayList<>();
            OBS_AnswerPojo answerPojo = new OBS_AnswerPojo();
            answerPojo.set_id("location-ralvato");
            answerPojo.setValue(selectedLocation.getStrName());
            answerPojo.setImage("");
            answerPojo.setStatus("");
            answerPojo.setPrimaryid(QuestionPojo.get_id());
            list.add(answerPojo);
            // Both writes run on the UI thread inside the click handler: the answer row is
            // inserted first, then the question's answer is set to the same fixed id.
            RoomDb.getRoomDb(context).obs_questionsDao().insertAnswerList(list);
            RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(),"location-ralvato");
            gd.showOnboarding();
            finish();
        } else {

            Alert("", "Please select your Location");
        }
    }

    /**
     * One-button dialog that only dismisses itself; the location prompt passes an empty title.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);

        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fetches the country list with a GET and, on success, fills locationList and binds or
     * refreshes the adapter on the given ListView; failures are only logged, leaving the picker
     * empty.
     */
    private void getLocationSearch(String url, final ListView lst_view) {

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response for a picker that has since been dismissed is ignored.
                if (lst_view.getWindowToken() == null) {
                    return;
                }
                // Cleared again so that a second response for the same list replaces the entries
                // instead of appending duplicates.
                locationList.clear();
                System.out.println("----------getLocationSearch-------" + response);
                {
                    try {

                        // The body must be a JSON array at the top level; a JSON object or
                        // malformed text throws and is caught below.
                        JSONArray obj = new JSONArray(response);

                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject object = obj.getJSONObject(i);
                            OBS_LocationPojo locPojo = new OBS_LocationPojo();
                            // Each element needs string values under "name" and "code". A missing
                            // key throws, so no adapter is built and the list stays blank, though
                            // the entries parsed before it remain in locationList.
                            locPojo.setStrName(object.getString("name"));
                            locPojo.setStrCode(object.getString("code"));
                            locationList.add(locPojo);
                        }

                        // An empty array builds no adapter, so the list stays blank and typing in
                        // the search box filters nothing.
                        if (locationList.size() > 0) {
                            // Normally null here, since showLocationDialog resets it; the notify
                            // branch covers a second response reaching the same dialog.
                            if (adpter == null) {
                                adpter = new OBS_LocationAdapter(OBS5_Googlesearch.this, locationList);

                                lst_view.setAdapter(adpter);

                            } else {
                                adpter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();


                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }
        ) {

            // Volley asks for these headers when sending; they go with the GET, which has no body.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }
        };
        System.out.println("----------internal share sav call-------" + url);


        // 30000 ms initial timeout, with Volley's default retry count and default backoff
        // multiplier, which grows the timeout on each retry.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setRetryPolicy(policy);
        // Enqueued on the app-wide queue; Volley delivers the listener on the main thread, which
        // lets it touch views directly.
        AppController.getInstance().addToRequestQueue(MyStringRequest);
    }

    /**
     * Left empty without calling super, so the system back key does nothing; the screen closes
     * only through Close, Skip or a successful Done.
     */
    @Override
    public void onBackPressed() {

    }
}
