/*
 * Builds the members page of the explore screen. On creation it fills a referral block from stored
 * session values; when online, it then sends three Volley requests: one for the referral settings,
 * one for up to five recommended people and one for the ambassadors list, and each response
 * callback fills its own view. The referral code, link and message from the settings call are kept
 * in fields and reused later by the copy-on-long-press handler and by the contacts screen launch.
 * The fragment is on the default EventBus from onCreate until onStop and re-registers in onStart;
 * while registered, an UPDATE_RECOMMENDED event reloads the recommended list.
 */
package com.ralvato.app.explore;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Feed_Page.Follower_adapter_Following;
import com.ralvato.app.java.Followers_Following_java.Recommended_Follower;
import com.ralvato.app.java.More_Pages.Refer_Earn;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreMembersFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    private ConnectionDetector connectionDetector;
    private LoadingView loadingView;
    private SessionManager sessionManager;
    private String userId, str_life_earnings, str_life_reward;

    /******************************** Get Reward View ************************************/
    TextView et_referral_code;
    TextView tv_rewardearning, tvReferralPoints;
    Button btn_referral_invite;

    /******************************** Recomm People ************************************/
    RecyclerView rv_recommended;
    TextView tv_recomm_view_all;
    /**
     * Shared between getRecommFollowers and getAmbassadors: both replace it with a new list when
     * the status is 1, but only the recommendations callback binds it to a view.
     */
    ArrayList<Follow_following_pojo> array_follower;

    /******************************** Phone Book ************************************/
    RelativeLayout rl_phonecontacts;

    /**
     * Request code for the contacts permission; onRequestPermissionsResult opens the contacts
     * screen only when the returned code matches it.
     */
    int PERMISSION_READ_CONTACT = 1;
    /**
     * The three referral fields start empty, so the clipboard copy and the contacts screen extra
     * have a value before get_earn_data answers. initUI first fills responce_code from the stored
     * invite code.
     */
    String responce_code = "";
    String responce_link = "";
    String responce_message = "";

    RecyclerView rv_ambassadors;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bus Implementation
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_members, container, false);
        connectionDetector = new ConnectionDetector(getActivity());
        loadingView = new LoadingView(getActivity());
        sessionManager = new SessionManager(getActivity());
        // userId comes from the stored login map and is sent by every request below and by the
        // event posted in getrewardUserDetail.
        userId = sessionManager.get_login_status().get("userId");
        // initUI runs before any request is queued because the response callbacks write to views
        // it looks up, such as et_referral_code and rv_ambassadors.
        initUI(view);

        // Posts a user details request on the bus; nothing in this class reads a reply to it.
        getrewardUserDetail();

        /*Life time earning */
        HashMap<String, String> map = sessionManager.getlife_time_RewardEarnings();
        str_life_earnings = map.get("user_earnings_life_point");
        str_life_reward = map.get("reward_life_point");

        tv_rewardearning = (TextView) view.findViewById(R.id.tv_rewardearning);

        // The reward line shows only when the stored reward status is on; a stored value of 120
        // reads "Life time earning points 120".
        if (sessionManager.getRewardStatus()) {
            tv_rewardearning.setVisibility(View.VISIBLE);
            tv_rewardearning.setText("Life time earning points " + str_life_earnings);
        } else {
            tv_rewardearning.setVisibility(View.GONE);
        }


        // With no connection none of the three lists are requested, and the views keep the stored
        // code and referral text set by initUI.
        if (connectionDetector.isConnectingToInternet()) {
            /******************************** Get Data ************************************/
            String get_earn_datadata = "https://www.ralvato.com/android/v10/refferal-reward-settings";
            get_earn_data(get_earn_datadata);
            String get_recommend_list = "https://www.ralvato.com/android/v10/get/recomended/people";
            getRecommFollowers(get_recommend_list, userId);
            // The three requests run independently, and their callbacks can arrive in any order.
            getAmbassadors();

        } else {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    //Initialize UI im this class ans Set on Click Events
    void initUI(View view) {

        /******************************** Get Reward View ************************************/
        et_referral_code = (TextView) view.findViewById(R.id.et_referral_code);
        tvReferralPoints = (TextView) view.findViewById(R.id.tvInvitePoints);
        btn_referral_invite = (Button) view.findViewById(R.id.btn_referral_invite);

        /******************************** Recomm People ************************************/
        rv_recommended = (RecyclerView) view.findViewById(R.id.rv_recommended);
        tv_recomm_view_all = (TextView) view.findViewById(R.id.tv_recomm_view_all);
        tv_recomm_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Recommended_Follower.class);
                startActivity(intent);
            }
        });

        /******************************** Phone Book ************************************/
        rl_phonecontacts = (RelativeLayout) view.findViewById(R.id.rl_phonecontacts);

        btn_referral_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Refer_Earn.class);
                startActivity(intent);
            }
        });


        rl_phonecontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only READ_CONTACTS is checked here, but both read and write are requested when
                // it is missing.
                if (checkContactsPermission()) {
                    getContactList(true);
                } else {
                    // The request is made on the activity, so the grant result is delivered to the
                    // activity's callback rather than straight to this fragment;
                    // ExploreTabsFragment offers getContactList as a way to reach this fragment's
                    // getContactList through its parent.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                            PERMISSION_READ_CONTACT);
                }
            }
        });

        // A code saved by an earlier get_earn_data response is shown at once, before the network
        // answers; when nothing is stored, responce_code stays empty.
        String temp = sessionManager.getInviteCode();
        if (temp != null) {
            responce_code = temp;
            et_referral_code.setText(responce_code);
        }

        et_referral_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Before Honeycomb only the older text clipboard exists, so the code is set as
                // plain text; later versions put it in a ClipData labelled "Message".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).setText(responce_code);
                } else {
                    ((android.content.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Message", responce_code));
                }
                Toast.makeText(getActivity(), "Code Copied", Toast.LENGTH_LONG).show();


                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs after the copy.
                return false;
            }
        });


        rv_ambassadors = (RecyclerView) view.findViewById(R.id.rv_ambassadors);

        // Nested scrolling is off so the list moves with its parent instead of scrolling on its
        // own, and fixed size is off because its height follows the number of ambassadors.
        rv_ambassadors.setHasFixedSize(false);
        rv_ambassadors.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_ambassadors.setLayoutManager(llm);
        String sRefVal = sessionManager.getReferralRewards();
        // An empty or "0" reward value gives the generic text; any other value is inserted as is,
        // so "25" reads "Invite Friends and Both Earn 25Points".
        if (sRefVal.isEmpty() || sRefVal.equals("0")) {
            tvReferralPoints.setText("Invite Friends and Both Earn Points");
        } else {
            tvReferralPoints.setText("Invite Friends and Both Earn " + sRefVal + "Points");
        }
    }


    //Bus Implementation
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        Log.e("Klog", "Looks_Feed_Page onMessageEvent-ReceiveMessageEvent" + event.getEventName());
        // Events arrive on the main thread because of ThreadMode.MAIN; only UPDATE_RECOMMENDED is
        // acted on, and every other name is ignored.
        switch (event.getEventName()) {
            case "UPDATE_RECOMMENDED":
                // The reload is skipped while the fragment has no activity or its activity is
                // closing, since the request callback touches views and a context.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    String get_recommend_list = "https://www.ralvato.com/android/v10/get/recomended/people";
                    getRecommFollowers(get_recommend_list, userId);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is tested, and it belongs to READ_CONTACTS, the first
        // permission requested. A denial, an empty result array or any other request code all fall
        // through to the toast.
        if (requestCode == PERMISSION_READ_CONTACT
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Success Stuff here
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            // The referral message goes along as "mge"; it is still empty if the settings response
            // has not arrived yet.
            intent.putExtra("mge", responce_message);
            startActivity(intent);

        } else {
            // If user do not granted permission
            Toast.makeText(getActivity(), "You've denied permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the user id and a limit of 5 as form fields, then parses peopleLists into
     * Follow_following_pojo entries typed "Follower" and shows them in a horizontal list through
     * Follower_adapter_Following.
     */
    public void getRecommFollowers(String url, final String user_id) {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=====getRecommFollowers====>" + response);

                try {

                    JSONObject jsonObj_ = new JSONObject(String.valueOf(response));
                    String sStatus = jsonObj_.getString("status");
                    // For any status other than 1, array_follower is left as it was. A list from
                    // an earlier call, or an empty one left by getAmbassadors, then decides what
                    // happens below.
                    if (sStatus.equals("1")) {

                        array_follower = new ArrayList<>();

                        JSONArray jsonarr_ = jsonObj_.getJSONArray("peopleLists");
                        System.out.println("=========followers_size=======>" + jsonarr_.length());

                        if (jsonarr_.length() > 0) {
                            for (int i = 0; i < jsonarr_.length(); i++) {

                                JSONObject json_index = jsonarr_.getJSONObject(i);

                                Follow_following_pojo follow_following_pojo = new Follow_following_pojo();

                                // getString throws when a key is missing, and the catch below then
                                // skips the adapter step, so one bad entry leaves the view
                                // unchanged.
                                follow_following_pojo.setId(json_index.getString("_id"));
                                follow_following_pojo.setUser_id(json_index.getString("user_id"));
                                follow_following_pojo.setUser_image(json_index.getString("user_avatar"));
                                follow_following_pojo.setUser_name(json_index.getString("user_name"));
                                follow_following_pojo.setShop_id(json_index.getString("shop_id"));
                                follow_following_pojo.setType("Follower");

                                // ADD ARRAY
                                array_follower.add(follow_following_pojo);

                            }
                        }

                    }

                    // An empty or null list keeps whatever adapter the view already has; a
                    // non-empty list replaces it with a new adapter and layout manager each time.
                    if (array_follower != null && array_follower.size() > 0) {
                        Follower_adapter_Following following_adapter =
                                new Follower_adapter_Following(getContext(), array_follower, "follow");
                        rv_recommended.setHasFixedSize(true);
                        rv_recommended.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        rv_recommended.setAdapter(following_adapter);
                        System.out.println("============follower_adapter===========>" + array_follower.size());
                    }
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("users_Id", user_id);
                params.put("limit", "5");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        // A 30-second timeout, one retry and a backoff multiplier of 1: Volley allows 30 s for the
        // first attempt and 30 + 30×1 = 60 s for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends a GET with no parameters for the ambassadors list, marks each entry by whether its
     * user id is in the local following table, and shows the result in rv_ambassadors through
     * ExploreMembersAdapter.
     */
    public void getAmbassadors() {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://www.ralvato.com/android/v10/get-ambassadors-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=====getAmbassadors====>" + response);

                        try {

                            JSONObject jsonObj_ = new JSONObject(String.valueOf(response));
                            String sStatus = jsonObj_.getString("status");
                            if (sStatus.equals("1")) {

                                // Resets the shared array_follower to an empty list even though
                                // ambassadors go into ambassadorLis. A later recommendations
                                // response with a status other than 1 then finds it empty and sets
                                // no adapter.
                                array_follower = new ArrayList<>();

                                JSONArray jsonarr_ = jsonObj_.getJSONArray("ambassadorsList");
                                ArrayList<Follow_following_pojo> ambassadorLis = new ArrayList<>();
                                System.out.println("=========followers_size=======>" + jsonarr_.length());

                                if (jsonarr_.length() > 0) {
                                    for (int i = 0; i < jsonarr_.length(); i++) {

                                        JSONObject json_index = jsonarr_.getJSONObject(i);

                                        Follow_following_pojo follow_following_pojo = new Follow_following_pojo();

                                        follow_following_pojo.setId(json_index.getString("_id"));
                                        follow_following_pojo.setUser_id(json_index.getString("user_id"));
                                        // These entries use different key names from peopleLists
                                        // (useravatar, username, shopid) and also carry shopname,
                                        // which becomes the closet name.
                                        follow_following_pojo.setUser_image(json_index.getString("useravatar"));
                                        follow_following_pojo.setUser_name(json_index.getString("username"));
                                        follow_following_pojo.setCloset_name(json_index.getString("shopname"));
                                        follow_following_pojo.setShop_id(json_index.getString("shopid"));

                                        // The following table is queried once per entry inside the
                                        // response callback. A non-null match sets the updated
                                        // status to "1" and a null gives "0", so with three
                                        // entries where only the second is followed, the statuses
                                        // read 0, 1, 0.
                                        String sFollowingVal = RoomDb.getRoomDb(getActivity()).followingDao().findById(follow_following_pojo.getUser_id());
                                        Log.d("dbr", "dbr=" + (sFollowingVal) + ", " + follow_following_pojo.getUser_id());
                                        if (sFollowingVal != null) {
                                            follow_following_pojo.setUpdatedStatus("1");
                                        } else {
                                            follow_following_pojo.setUpdatedStatus("0");
                                        }
                                        ambassadorLis.add(follow_following_pojo);
                                    }

                                    System.out.println("============ambassadorList===========>" + ambassadorLis.size());

                                    // The adapter is replaced only when at least one ambassador
                                    // came back; an empty list, a status other than 1 or a parse
                                    // exception leaves the previous one in place.
                                    ExploreMembersAdapter exploreMembersAdapter = new ExploreMembersAdapter(getActivity(), ambassadorLis);
                                    rv_ambassadors.setAdapter(exploreMembersAdapter);
                                }

                            }
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========chan===error======>" + error);

            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Checks READ_CONTACTS only; the write permission requested alongside it has no effect on this
     * result.
     */
    private boolean checkContactsPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a PkDialog with the given title and message and an OK button that just dismisses it.
     */
    private void Alert_(String title, String message) {
        final PkDialog mDialog = new PkDialog(getActivity());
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
     * Posts the user id with appVersion and apptype headers. On status 1 with a data object, it
     * keeps the code, link and message in the fields, shows the code and saves it to the session
     * so the next initUI can show it before this call returns.
     */
    private void get_earn_data(String url) {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("responce", "get_earn_data response=" + response.toString());
                JSONObject jsonObj_ = null;


                try {

                    jsonObj_ = new JSONObject(response);
                    String sStatus = jsonObj_.getString("status");
                    // A status other than 1 or a missing data object leaves the fields and the
                    // stored code untouched. Only JSONException is caught, so a missing code,
                    // linkUrl or message key stops the update partway.
                    if (sStatus.equals("1")) {
                        if (jsonObj_.has("data")) {
                            JSONObject jsData = jsonObj_.getJSONObject("data");

                            responce_code = jsData.getString("code");
                            responce_link = jsData.getString("linkUrl");
                            responce_message = jsData.getString("message");

                            et_referral_code.setText(responce_code);

                            sessionManager.saveInviteCode(responce_code);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);

                System.out.println("=============refer===============>" + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                params.put("appVersion", "1.1.96");
                params.put("apptype", "android");
                return params;
            }


        };

        // Same retry policy as the other requests: 30 s for the first attempt, then one retry
        // allowed 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * When isEnable is true, opens ContactListActivity with the current referral message as "mge";
     * when false, it only shows the denied toast. The phone book click calls it with true once the
     * permission check passes.
     */
    public void getContactList(boolean isEnable) {

        if (isEnable) {
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            intent.putExtra("mge", responce_message);
            startActivity(intent);

        } else {
            Toast.makeText(getActivity(), "You've denied permission", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already registered the fragment, so this check avoids a double registration
        // on the first start; after onStop unregisters, each later start registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the fragment is stopped it receives no UPDATE_RECOMMENDED events, so the
        // recommended list is not reloaded for them.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps userId in a JSON object and posts it on the default bus as a SendMessageEvent named
     * "sc_get_user_Details"; a JSONException from put is only printed.
     */
    private void getrewardUserDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            System.out.println("==========reward_point=1=========>");
            jsonObject.put("userId", userId);
            SendMessageEvent event = new SendMessageEvent();
            event.setEventName("sc_get_user_Details");
            event.setMessageObject(jsonObject);
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
