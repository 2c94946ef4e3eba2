/*
 * Shows one onboarding question as rows of tappable answer tags plus a search box that suggests
 * stores, brands or users loaded from the server, then saves what the user picked. onCreate reads
 * the question, its answers and the flow state from the Intent. It lays the answers out three per
 * inflated row and starts the one fetch that matches the question's value. Tapped tags are tracked
 * in alselected by answer index, and picked suggestions in the parallel lists altemp and
 * selectedpojo. Done joins both into one comma-separated id string, writes it and the new answers
 * to Room, and hands control back to GeneralData; Skip and close leave without saving.
 */
package com.ralvato.app.OnboardingScreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OBS2_tagwithimg extends AppCompatActivity {
    TextView  tv_primarystyle;
    LinearLayout llay_inflatebody;
    LinearLayout tv_skip;
    TextView tv_done;
    TextView tv_count;
    /**
     * Starts at 8 but is always overwritten in onCreate with the number of answers before it is
     * read.
     */
    int nCount = 8;
    private TagContainerLayout mTagContainerLayout;
    private SessionManager sessionManager;

    /**
     * Running index into the answer list while rows are inflated; each filled slot takes the
     * current value and advances it, so after the loop it equals the answer count.
     */
    private int nImgcnt = 0;
    /**
     * Full question list from the Intent; it is only passed on to GeneralData, which drives moving
     * between onboarding screens.
     */
    private List<OBS_Questionspojo> allist;
    private GeneralData gd;
    private Context context;
    private OBS_Questionspojo QuestionPojo;

    RelativeLayout Layout_Search;
    /**
     * Shows or hides the suggestion list as the user types and filters it by the typed text; it
     * does nothing until a fetch has created the adapter.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (adapter != null) {
                // Non-empty text shows both the suggestion list and its container. Empty text
                // hides the list but keeps the container visible while chips from earlier picks
                // remain in altemp.
                if (s.length() != 0) {
                    lv_Search.setVisibility(View.VISIBLE);
                    Layout_Search.setVisibility(View.VISIBLE);
                } else {
                    lv_Search.setVisibility(View.GONE);
                    if (altemp.size() > 0) {
                        Layout_Search.setVisibility(View.VISIBLE);
                    } else {
                        Layout_Search.setVisibility(View.GONE);
                    }
                }
                // Filtering runs for empty text too, which should return the adapter's full list,
                // so the list is complete the next time it is shown.
                adapter.getFilter().filter(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private ListView lv_Search;
    private EditText etSearch;
    /**
     * Names of picked suggestions, shown as chips; it stays index-aligned with selectedpojo
     * because both are only added to together and removed from at the same position.
     */
    private ArrayList<String> altemp;
    private ImageView img_close;
    private OBS2_CustomListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(OBS2_tagwithimg.this, "Clicked item from auto completion list " + parent.getItemAtPosition(position), Toast.LENGTH_SHORT).show();
        }
    };
    private String[] strTagField;
    /**
     * Suggestions filled by whichever fetch runs; the adapter is built over this same list.
     */
    List<Onboarding_autofillerPojo> dataList = new ArrayList<Onboarding_autofillerPojo>();
    /**
     * Suggestion objects picked from search, in the same order as the chip names in altemp.
     */
    private ArrayList<Onboarding_autofillerPojo> selectedpojo = new ArrayList<>();
    /**
     * Comma-separated ids of every chosen answer, built only when Done is pressed; it stays null
     * until then.
     */
    String strSelectedId = null;
    /**
     * Tapped fixed answers, keyed by the answer's index as a string and holding its id, so a
     * second tap removes the same key.
     */
    HashMap<String, String> alselected = new HashMap<>();
    /**
     * Passed unchanged to GeneralData with the question count; this screen does not read them
     * itself.
     */
    public int OnboardingType = 0;
    public int OnboardingQuestions = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obs_tagwithimage);
        context = OBS2_tagwithimg.this;

        tv_count = findViewById(R.id.tv_count);
        tv_done = findViewById(R.id.tv_done);
        lv_Search = findViewById(R.id.lv_Search);
        tv_primarystyle = findViewById(R.id.tv_primarystyle);
        Layout_Search = findViewById(R.id.Layout_Search);
        mTagContainerLayout = findViewById(R.id.tagcontainerLayout);
        sessionManager = new SessionManager(context);
        img_close = findViewById(R.id.img_close);
        // The cast is unchecked; the extras must have been put as Serializable lists of the
        // matching types by whatever started this screen.
        allist = (List<OBS_Questionspojo>) getIntent().getSerializableExtra("List");
        OnboardingType = getIntent().getIntExtra("Notype", 0);
        OnboardingQuestions = getIntent().getIntExtra("TotalQues", 0);
        // Must be built before the click listeners below run, since close, skip and Done all go
        // through gd.
        gd = new GeneralData(context, allist, OnboardingQuestions, OnboardingType);

        // Close marks onboarding questions as off in the session before moving on, so the rest of
        // the flow can tell the user left it.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setOnboardQuestion(false);
                gd.gotoNextScreen();
                finish();
            }
        });

        tv_count.setText(getIntent().getStringExtra("Qno"));
        QuestionPojo = (OBS_Questionspojo) getIntent().getSerializableExtra("Question");
        // Declared final so the tag click listeners below can read and toggle the selection flags
        // on these same answer objects.
        final ArrayList<OBS_AnswerPojo> Answerlist = (ArrayList<OBS_AnswerPojo>) getIntent().getSerializableExtra("Answers");

        tv_primarystyle.setText(QuestionPojo.getName());
        tv_skip = findViewById(R.id.tv_skip);
        llay_inflatebody = findViewById(R.id.llay_inflatebody);
        // Number of rows is the ceiling of nCount / 3: with 7 answers count is 2, the remainder
        // adds one row, giving 3; with 6 answers it stays 2; with 0 answers no row is inflated.
        nCount = Answerlist.size();
        final int count = nCount / 3;
        etSearch = findViewById(R.id.ed_searchtag);
        etSearch.addTextChangedListener(textWatcher);

        int noofinflatecount = count;
        if (nCount % 3 != 0) {
            noofinflatecount += 1;
        }
        // Done needs at least one tapped tag or one picked suggestion; otherwise it shows a dialog
        // and stays on the screen.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alselected.size() > 0 || selectedpojo.size() > 0) {
                    // Both helpers append to strSelectedId, so they must run before updateAnswer
                    // stores it; alselected is a HashMap, so the order of the tapped ids in the
                    // string is not fixed.
                    insertSelected(alselected);
                    insertAutotextValue(selectedpojo);
                    RoomDb.getRoomDb(context).obs_questionsDao().updateAnswer(QuestionPojo.get_id(), strSelectedId);
                    // Flow goes back to GeneralData for the next step, then this screen closes.
                    gd.showOnboarding();
                    finish();
                } else {
                    Alert("", "Please select atleast one tag");
                }
            }
        });
        // Skip saves nothing and leaves the selection flags untouched in the Room data.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gd.showOnboarding();
                finish();
            }
        });
        // Each inflated row holds up to three answer tags; the view tag is the answer index
        for (int i = 0; i < noofinflatecount; i++) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; it is attached to llay_inflatebody at the end of each
            // pass.
            View view = inflater.inflate(R.layout.obs_inflatetagview, null);
            final LinearLayout llay_view1 = (LinearLayout) view.findViewById(R.id.llay_view1);
            final LinearLayout llay_view2 = (LinearLayout) view.findViewById(R.id.llay_view2);
            final LinearLayout llay_view3 = (LinearLayout) view.findViewById(R.id.llay_view3);

            final TextView tv_intialtext = (TextView) view.findViewById(R.id.tv_intialtext);
            final TextView tv_centertext = (TextView) view.findViewById(R.id.tv_centertext);
            final TextView tv_endtext = (TextView) view.findViewById(R.id.tv_endtext);

            // Each slot toggles its answer: the first tap marks it selected, records its id under
            // the index and paints the selected style; a second tap undoes all three. The index is
            // read back from the view tag set further down.
            llay_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Answerlist.get(Integer.parseInt(v.getTag() + "")).isSelected()) {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(true);
                        alselected.put(v.getTag() + "", Answerlist.get(Integer.parseInt(v.getTag() + "")).get_id());
                        llay_view1.setBackgroundResource(R.drawable.obs_tagselectdesign);
                        tv_intialtext.setTextColor(getResources().getColor(R.color.white));


                    } else {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(false);
                        alselected.remove(v.getTag() + "");
                        llay_view1.setBackgroundResource(R.drawable.obs_tagdesignview);
                        tv_intialtext.setTextColor(getResources().getColor(R.color.black));

                    }
                }
            });

            // Same toggle as the first slot, for the middle tag of the row.
            llay_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Answerlist.get(Integer.parseInt(v.getTag() + "")).isSelected()) {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(true);
                        alselected.put(v.getTag() + "", Answerlist.get(Integer.parseInt(v.getTag() + "")).get_id());
                        llay_view2.setBackgroundResource(R.drawable.obs_tagselectdesign);
                        tv_centertext.setTextColor(getResources().getColor(R.color.white));

                    } else {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(false);
                        alselected.remove(v.getTag() + "");
                        llay_view2.setBackgroundResource(R.drawable.obs_tagdesignview);
                        tv_centertext.setTextColor(getResources().getColor(R.color.black));

                    }
                }
            });
            // Same toggle as the first slot, for the last tag of the row.
            llay_view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Answerlist.get(Integer.parseInt(v.getTag() + "")).isSelected()) {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(true);
                        alselected.put(v.getTag() + "", Answerlist.get(Integer.parseInt(v.getTag() + "")).get_id());
                        llay_view3.setBackgroundResource(R.drawable.obs_tagselectdesign);
                        tv_endtext.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        Answerlist.get(Integer.parseInt(v.getTag() + "")).setSelected(false);
                        alselected.remove(v.getTag() + "");
                        llay_view3.setBackgroundResource(R.drawable.obs_tagdesignview);
                        tv_endtext.setTextColor(getResources().getColor(R.color.black));

                    }
                }
            });
            // Only the last row can be partly filled. With 7 answers the remainder is 1, so row 2
            // shows index 6 and hides two slots. With 8 answers it is 2 and one slot is hidden. A
            // remainder of 0 means the last row is full.
            if (i == (noofinflatecount - 1)) {
                int div = nCount / 3;
                // Same as nCount % 3.
                int reminder = nCount - (div * 3);
                if (reminder == 1) {
                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);
                    nImgcnt++;
                    llay_view2.setVisibility(View.GONE);
                    llay_view3.setVisibility(View.GONE);

                } else if (reminder == 2) {
                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);
                    nImgcnt++;
                    tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view2.setTag(nImgcnt);
                    nImgcnt++;
                    llay_view3.setVisibility(View.GONE);
                } else {
                    tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view1.setTag(nImgcnt);
                    nImgcnt++;
                    tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view2.setTag(nImgcnt);
                    nImgcnt++;
                    tv_endtext.setText(Answerlist.get(nImgcnt).getValue());
                    llay_view3.setTag(nImgcnt);
                    nImgcnt++;
                }
            } else {
                tv_intialtext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view1.setTag(nImgcnt);
                nImgcnt++;
                tv_centertext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view2.setTag(nImgcnt);
                nImgcnt++;
                tv_endtext.setText(Answerlist.get(nImgcnt).getValue());
                llay_view3.setTag(nImgcnt);
                nImgcnt++;
            }
            llay_inflatebody.addView(view);
        }
        // Picks the suggestion source from the question's value; any value other than the three
        // shown starts no fetch, so the adapter stays null and typing never shows suggestions.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (QuestionPojo.getQuestion_value().equalsIgnoreCase("stores")) {
                    fetchRetailers();
                } else if (QuestionPojo.getQuestion_value().equalsIgnoreCase("brands")) {
                    fetchBrandList();
                } else if (QuestionPojo.getQuestion_value().equalsIgnoreCase("users")) {
                    searchCelebrities();
                }
            }
        });
        thread.start();

        // Created after the fetch starts, but before any listener that uses it can run, since
        // those run on the UI thread after onCreate returns.
        altemp = new ArrayList<>();

        lv_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {

                // A name already in altemp is ignored, so the same suggestion cannot become two
                // chips or two saved answers.
                Onboarding_autofillerPojo pojo = (Onboarding_autofillerPojo) parent.getItemAtPosition(position);
                if (!altemp.contains(pojo.getName())) {
                    altemp.add(pojo.getName());
                    selectedpojo.add(pojo);
                    // The whole chip list is reset from altemp rather than one chip added, keeping
                    // the chip positions equal to list indices.
                    mTagContainerLayout.setTags(altemp);
                }
                lv_Search.setVisibility(View.GONE);
                // Clearing the text calls the watcher with empty text, which also hides the
                // suggestion list.
                etSearch.setText("");
                // The container stays visible while at least one chip remains, matching the rule
                // in the text watcher.
                if (altemp.size() > 0) {
                    Layout_Search.setVisibility(View.VISIBLE);
                } else {
                    Layout_Search.setVisibility(View.GONE);
                }
                hideKeyboard(OBS2_tagwithimg.this);
            }
        });
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            // Removing by the same position from the chips, altemp and selectedpojo keeps the
            // three aligned; the container hides once the last chip is gone.
            @Override
            public void onTagCrossClick(int position) {
                mTagContainerLayout.removeTag(position);
                altemp.remove(position);
                selectedpojo.remove(position);
                if (altemp.size() > 0) {
                    Layout_Search.setVisibility(View.VISIBLE);
                } else {
                    Layout_Search.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Appends each tapped answer id to strSelectedId, starting it without a comma when it is still
     * null; for ids a and b it becomes "a,b".
     */
    private void insertSelected(HashMap<String, String> alselected) {
        for (String key : alselected.keySet()) {
            String strId = alselected.get(key);
            if (strSelectedId == null) {
                strSelectedId = strId;
            } else {
                strSelectedId += "," + strId;
            }
        }
    }

    /**
     * Turns each picked suggestion into a new answer row for this question, with empty image and
     * status. Each row is stored in Room in one batch, and its id is appended to strSelectedId in
     * pick order.
     */
    private void insertAutotextValue(ArrayList<Onboarding_autofillerPojo> alvalue) {
        ArrayList<OBS_AnswerPojo> list = new ArrayList<>();
        for (int i = 0; i < alvalue.size(); i++) {

            Onboarding_autofillerPojo pojo = alvalue.get(i);

            OBS_AnswerPojo answerPojo = new OBS_AnswerPojo();
            answerPojo.set_id(pojo.get_id());
            answerPojo.setValue(pojo.getName());
            answerPojo.setImage("");
            answerPojo.setStatus("");
            answerPojo.setPrimaryid(QuestionPojo.get_id());
            list.add(answerPojo);
            if (strSelectedId == null) {
                strSelectedId = pojo.get_id();
            } else {
                strSelectedId += "," + pojo.get_id();
            }
        }
        RoomDb.getRoomDb(context).obs_questionsDao().insertAnswerList(list);


    }

    /**
     * Loads users into dataList and sets a new adapter. It expects status "1" and a "result" array
     * whose items have "_id" and "name". Any other reply adds nothing, and a parse error stops the
     * loop but keeps items already added.
     */
    private void searchCelebrities() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.shop-app.example/android/v10/json/get-celebrity",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String status = jsonRootObject.getString("status");
                            // A status other than "1", or a missing result array, leaves the
                            // suggestion list empty and the search inert.
                            if (status.equals("1") && jsonRootObject.has("result")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("result");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Onboarding_autofillerPojo pojo = new Onboarding_autofillerPojo();

                                    pojo.set_id(jsonObject.getString("_id"));
                                    pojo.setName(jsonObject.getString("name"));
                                    dataList.add(pojo);
                                }
                                // The adapter is only created after every item has been added, so
                                // the text watcher keeps ignoring input until a reply has been
                                // parsed.
                                adapter = new OBS2_CustomListAdapter(OBS2_tagwithimg.this, R.layout.obs_inflateautotextview, dataList);

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        lv_Search.setAdapter(adapter);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the screen keeps working without suggestions.
                VolleyLog.d("", "fetchRetailers Error: " + error.getMessage());
            }
        });

        //Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads stores, which sit in a "retailerData" array inside a "results" object. Each item must
     * carry "_id", "id", "name", "selected", "slug" and "type" as strings, or the parse stops at
     * that item.
     */
    void fetchRetailers() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.shop-app.example/android/v10/combo-search/master-brands-retailers",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String status = jsonRootObject.getString("status");
                            if (status.equals("1") && jsonRootObject.has("results")) {
                                JSONObject jsonobject = jsonRootObject.getJSONObject("results");
                                JSONArray jsonArray = jsonobject.getJSONArray("retailerData");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Onboarding_autofillerPojo pojo = new Onboarding_autofillerPojo();

                                    pojo.set_id(jsonObject.getString("_id"));
                                    pojo.setId(jsonObject.getString("id"));
                                    pojo.setName(jsonObject.getString("name"));
                                    pojo.setSelected(jsonObject.getString("selected"));
                                    pojo.setSlug(jsonObject.getString("slug"));
                                    pojo.setType(jsonObject.getString("type"));

                                    dataList.add(pojo);
                                }
                                adapter = new OBS2_CustomListAdapter(OBS2_tagwithimg.this, R.layout.obs_inflateautotextview, dataList);

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        lv_Search.setAdapter(adapter);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "fetchRetailers Error: " + error.getMessage());
            }
        });

        //Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads brands; here "results" is itself the array, with the same six string fields per item
     * as the store reply.
     */
    void fetchBrandList() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.shop-app.example/android/v10/combo-search/master-brands-lists",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String status = jsonRootObject.getString("status");
                            if (status.equals("1") && jsonRootObject.has("results")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("results");


                                // Items go into the same dataList the other fetches use; only one
                                // fetch runs per screen, so the lists do not mix.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Onboarding_autofillerPojo pojo = new Onboarding_autofillerPojo();

                                    pojo.set_id(jsonObject.getString("_id"));
                                    pojo.setId(jsonObject.getString("id"));
                                    pojo.setName(jsonObject.getString("name"));
                                    pojo.setSelected(jsonObject.getString("selected"));
                                    pojo.setSlug(jsonObject.getString("slug"));
                                    pojo.setType(jsonObject.getString("type"));

                                    dataList.add(pojo);

                                }
                                adapter = new OBS2_CustomListAdapter(OBS2_tagwithimg.this, R.layout.obs_inflateautotextview, dataList);

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        lv_Search.setAdapter(adapter);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "fetchRetailers Error: " + error.getMessage());
            }
        });

        //Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Hides the soft keyboard for the focused view. When nothing has focus a new View stands in,
     * so a non-null view is always available to ask for the window token.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Shows a one-button dialog through PkDialog; the button only closes it, leaving the user on
     * this screen.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(OBS2_tagwithimg.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Not calling super means the back button does nothing here; the user can only leave through
     * close, Skip or Done.
     */
    @Override
    public void onBackPressed() {

    }
}
