/*
 * Shows the members of one group as a vertical list, each marked by whether the current user
 * already follows them. onCreate binds the views, reads the group id from the intent extras and
 * the user id from the session, then requests the group details once. The response handler
 * rebuilds memberarray from group.members, looks up each member's id in the local Room following
 * table to set its status, and installs a new adapter. Request errors go to VolleyErrorAlert.
 */
package com.ralvato.app.Groups;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Members_List_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.MemberPojo;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembers extends Activity {
    LinearLayout linBack;
    RecyclerView rlMemberList;
    SessionManager sessionManager;
    TextView txtCenterName;
    /**
     * Cleared and refilled on each successful response, so a repeated load never duplicates
     * members.
     */
    ArrayList<MemberPojo> memberarray = new ArrayList<>();
    /**
     * Stays empty when the intent has no extras, and the request is then sent with an empty
     * groupId.
     */
    String strGroupId="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmembers);
        sessionManager=new SessionManager(GroupMembers.this);
        // Must run before the back listener is attached, since linBack is null until initi finds
        // it.
        initi();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strGroupId = bundle.getString("strGroupid");
        }
        HashMap<String, String> user = sessionManager.get_login_status();

        // If the session map has no "userId" entry, string concatenation writes the text "null"
        // into the URL.
        String URL_GROUP_DETAILS = "https://www.outfitapp.example/android/v10/search-group?groupId="+strGroupId+"&userId="+user.get("userId");
        get_Group_Details(URL_GROUP_DETAILS);
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initi() {
        rlMemberList =(RecyclerView) findViewById(R.id.rlMemberList);
        linBack = findViewById(R.id.lin_left);
        txtCenterName = findViewById(R.id.text_name_center);
        txtCenterName.setText("Members List");
    }

    /**
     * A status other than "1", an empty member array or a JSON error leaves the list without an
     * adapter, so nothing is shown.
     */
    private void get_Group_Details(String URL_GROUP_DETAILS) {
        StringRequest _request = new StringRequest(Request.Method.GET, URL_GROUP_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.d("group--details-",result);
                System.out.println("-----------response-group_details-----"+result);
                try {
                    JSONObject jobj = new JSONObject(String.valueOf(result));
                    JSONArray jsonArrayMember = null;
                    String status_ = jobj.getString("status");
                    if (status_.equals("1")) {
                        // getJSONObject and getJSONArray throw when "group" or "members" is
                        // missing, which jumps to the catch with only a stack trace.
                        JSONObject objgroup = jobj.getJSONObject("group");
                        jsonArrayMember=objgroup.getJSONArray("members");
                        memberarray.clear();
                        if(jsonArrayMember.length()>0) {
                            MemberPojo memberPojo;
                            for (int i = 0; i < jsonArrayMember.length(); i++) {
                                memberPojo = new MemberPojo();
                                JSONObject jsonObjectMember = jsonArrayMember.getJSONObject(i);
                                // Each of these five keys is required; a member missing one aborts
                                // the loop, and members parsed before it stay in memberarray but
                                // are never shown, because the adapter is set after the loop.
                                memberPojo.setMemuserid(jsonObjectMember.getString("user_id"));
                                memberPojo.setMemusername(jsonObjectMember.getString("username"));
                                memberPojo.setMemuserimage(jsonObjectMember.getString("useravatar"));
                                memberPojo.setMemshopid(jsonObjectMember.getString("shop_id"));
                                memberPojo.setMemshopname(jsonObjectMember.getString("shopname"));

                                // a member already followed is found in the local following table
                                String str = RoomDb.getRoomDb(GroupMembers.this).followingDao().findById(memberPojo.getMemuserid());
                                Log.d("dbr", "dbr=" + str+", "+memberPojo.getMemuserid());

                                // The status is stored as the string "1" or "0", not as a boolean.
                                if (str != null) {
                                    memberPojo.setUpdatedStatus("1");
                                } else {
                                    memberPojo.setUpdatedStatus("0");
                                }

                                memberarray.add(memberPojo);
                            }

                            Members_List_Adapter memberListAdapter = new Members_List_Adapter(GroupMembers.this, memberarray);
                            // The layout manager and adapter are attached only here, so a group
                            // with no members leaves the list with neither.
                            rlMemberList.setHasFixedSize(true);
                            rlMemberList.setLayoutManager(new LinearLayoutManager(GroupMembers.this,
                                    LinearLayoutManager.VERTICAL, false));
                            rlMemberList.setAdapter(memberListAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are reported through VolleyErrorAlert with this activity as
                // context, and the list stays as it was.
                VolleyErrorAlert.handleVolleyError(GroupMembers.this,error);
            }
        });
        System.out.println("-------------url--------------"+URL_GROUP_DETAILS);
        // Nine-second timeout with Volley's default retry count and backoff multiplier.
        _request.setRetryPolicy(new DefaultRetryPolicy(9000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(_request);
    }
    /**
     * Shows a one-button dialog whose OK button only dismisses it.
     */
    private void Alert(String alert,String alertmsg) {
        PkDialog mDialog = new PkDialog(GroupMembers.this);
        mDialog.setDialogTitle(alert);
        mDialog.setDialogMessage(alertmsg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
