/*
 * Shows one group's detail screen. It reads the group id and launch context from the intent, then
 * asks the group search endpoint for the same group twice: one response fills the header, member
 * count, buttons and admin bar, and the other builds a user-id map of members for the invite
 * screen. Tabs swap discussion, sets or contest fragments into one container. Join, exit, delete
 * and add-set actions each post through the shared Volley queue and, on success, re-fetch the
 * details or reload a tab. Fields such as member status, admin id and admin flag are written by
 * the details response and read later by click handlers and tab loaders, so those handlers see the
 * defaults until the first response arrives. Each successful details load also replaces this
 * group's row in the local recent-groups table.
 */
package com.ralvato.app.Groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Community_New.GroupListPojo;
import com.ralvato.app.Contest.Contest_Create;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.pojo.Follower_following_pojo.Follow_following_pojo;
import com.ralvato.app.pojo.Group_Pojo.MemberPojo;
import com.ralvato.app.roomdb.RecentGroupsDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.LoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_Detail_Page extends AppCompatActivity {
    private FragmentManager fragmentManager;
    ImageView btnset,imLogo, btnInvite;
    TextView txtGroupName, txtGroupDesc, txtDiscuccion, txtSets, txtContest, txtCreatedBy;
    LoadingView loadingView;
    LinearLayout lin_back, linDiscussions, linSets, linContest,lin_fab_create_contest,linGroupEdit,linGroupDelete,lin_edit_delete;
    Button btnMembers, btnJoin;
    /**
     * Every string here starts empty rather than null except strGroupTags, which stays null unless
     * a details response carries a tagname array. The rest are overwritten by intent extras in
     * onCreate or by get_Group_Details, and later handlers read whatever value was written last.
     */
    String strGroupId = "", strGroupName = "", strGroupDescp = "", strImageLogo = "",strGroupSlug="", strStatus = "", strUserId = "", strAdminName = "", strAdminUserId = "", strMemberStatus = "",strGroupStatus="",strGroupTags;
    ConnectionDetector cd;
    /**
     * Rebuilt from the members array on each details response. Its size drives the Members button
     * label and decides whether the members screen may open.
     */
    ArrayList<MemberPojo> memarray = new ArrayList();
    /**
     * Keyed by user_id, so a user id repeated in the response keeps only its last entry. The whole
     * map is handed to the invite screen.
     */
    HashMap<String, Follow_following_pojo> allMembers = new HashMap<>();
    SessionManager sessionManager;
    View discuss_view, sets_view, contest_view;
    private String strShopId,strShopName;
    /**
     * Stays 0 until a response carries isAdmin. load_contests shows the create-contest button only
     * when this equals 1, while get_Group_Details shows the edit/delete bar for any nonzero value.
     */
    int adminStatus=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_page);
        cd = new ConnectionDetector(Group_Detail_Page.this);
        sessionManager = new SessionManager(Group_Detail_Page.this);
        // Bundle.getString returns null for a missing key. When the intent has no extras at all,
        // the three fields keep their empty defaults, and every equals check below then falls
        // through to the final else.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strGroupId = extras.getString("GroupId");
            strGroupStatus = extras.getString("groupstatus");
            strStatus = extras.getString("Status");
            Log.d("Detail page Group id 0", strGroupId);
            Log.d("Detail page strStatus", strStatus);
        }
        loadingView = new LoadingView(Group_Detail_Page.this);
        // init binds every view field used below, so it must run before any visibility call or
        // listener setup.
        init();
        // The edit/delete bar stays hidden until a details response reports a nonzero isAdmin.
        lin_edit_delete.setVisibility(View.GONE);
        // Sets the first button layout from the launch context. For example, Status "mypage" with
        // groupstatus "created" shows invite, join and add-set. Any Status other than "mypage" or
        // "other" shows invite and join. get_Group_Details overwrites these choices once its
        // response arrives.
        if (strStatus.equals("mypage")) {
           if (strGroupStatus.equals("created")){
               btnInvite.setVisibility(View.VISIBLE);
               btnJoin.setVisibility(View.VISIBLE);
               btnset.setVisibility(View.VISIBLE);
           }else {
               btnInvite.setVisibility(View.GONE);
               btnJoin.setVisibility(View.VISIBLE);
               btnset.setVisibility(View.GONE);
           }
        }else if (strStatus.equals("other")){
            if (strGroupStatus.equals("created")){
                if (strMemberStatus.equals("1")){
                    btnInvite.setVisibility(View.VISIBLE);
                    btnJoin.setVisibility(View.VISIBLE);
                }else {
                    btnInvite.setVisibility(View.GONE);
                    btnJoin.setVisibility(View.VISIBLE);
                }
            }else {
                btnInvite.setVisibility(View.GONE);
                btnJoin.setVisibility(View.VISIBLE);
            }
        }else {
            btnInvite.setVisibility(View.VISIBLE);
            btnJoin.setVisibility(View.VISIBLE);
        }
        // Both requests use the same URL and are queued back to back, so their responses may
        // arrive in either order. Each one writes only its own collection (memarray or
        // allMembers), so the order does not matter.
        if (cd.isConnectingToInternet()) {
            get_Group_Details("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
            get_Group_Details_Members("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
        } else {
            Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
        }

        // The click action is chosen by the button's current label, which get_Group_Details,
        // join_Group and remove_from_Group set. Any other label makes the click do nothing.
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnJoin.getText().toString().equals("Join")) {
                    join_Group("https://www.styleapp.example/android/v10/add-group-member");
                } else if (btnJoin.getText().toString().equals("Exit Group")) {
                    AlertDelete("Confirmation", "Are you sure want to exit this group");
                }
            }
        });


        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linDiscussions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_discussion();
            }
        });
        linSets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_sets();
            }
        });
        linContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_contests();
            }
        });
        // Opened with request code 2 so that, on RESULT_OK, onActivityResult re-fetches both the
        // details and the member map.
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Group_Detail_Page.this, InviteGroup_Activity.class);
                intent.putExtra("strGroupid", strGroupId);
                intent.putExtra("slug", strGroupSlug);
                intent.putExtra("strGroupName", strGroupName);
                // allMembers is passed as a HashMap extra, which the intent stores as a
                // Serializable. It holds whatever get_Group_Details_Members last built, and it is
                // empty if that request has not yet returned.
                intent.putExtra("Members", allMembers);
                startActivityForResult(intent, 2);
            }
        });
        btnMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only once a details response has filled memarray. The members screen
                // receives just the group id, not the parsed list.
                if (memarray.size() > 0) {
                    Intent intent = new Intent(Group_Detail_Page.this, GroupMembers.class);
                    intent.putExtra("strGroupid", strGroupId);
                    startActivity(intent);
                } else {
                    Toast.makeText(Group_Detail_Page.this, "Members not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Passes the values parsed from the last details response. The tags extra is the JSON
        // array text, or null if no tagname array was seen.
        linGroupEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Group_Detail_Page.this, Group_Creation.class);
                intent.putExtra("groupid", strGroupId);
                intent.putExtra("title", strGroupName);
                intent.putExtra("descp", strGroupDescp);
                intent.putExtra("image", strImageLogo);
                intent.putExtra("tags",strGroupTags);
                intent.putExtra("type", "edit");
                startActivity(intent);
            }
        });
        linGroupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteGroup("Are you sure want to delete this group",strGroupId);
            }
        });
    }
    /**
     * On OK, queues the delete request and then dismisses the dialog. Cancel only dismisses. The
     * group id is captured at call time.
     */
    public void confirmDeleteGroup(String msg, final String groupId) {
        final PkDialog mDialog = new PkDialog(Group_Detail_Page.this);
        mDialog.setDialogTitle(getResources().getString(R.string.alert));
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_group_delete("https://www.styleapp.example/android/v10/delete-group",groupId);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Posts groupId as a form parameter. Status "1" shows the server message through showAlert,
     * whose OK button closes this screen. Any other status shows the server message or a fallback
     * text. A parse failure or a network error shows a generic server-error alert. No loading view
     * is shown for this request.
     */
    private void get_group_delete(String endpoint, final String groupId) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group--details-", response);
                        System.out.println("-----------response-group_details-----" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            // getString throws JSONException when the status key is missing, which
                            // lands in the catch below and shows the server-error alert.
                            if (obj.getString("status").equals("1")) {
                               String message= obj.getString("message");
                                showAlert(message);
                            } else {
                                Alert(getResources().getString(R.string.alert), obj.optString("message", "Unable to delete the group"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Alert("Server Error", "Please try again later");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Alert("Server Error", "Please try again later");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("groupId", groupId);
                return params;
            }

        };
        // Uses a 9000 ms initial timeout with Volley's default retry count and backoff multiplier.
        // The other form requests in this file use the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Has only a positive button, and pressing it finishes the activity. It is used after a
     * successful delete so the user leaves the removed group's page.
     */
    public void showAlert(String msg) {
        final PkDialog mDialog = new PkDialog(Group_Detail_Page.this);
        mDialog.setDialogTitle(getResources().getString(R.string.alert));
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }
    /**
     * GETs the group and applies it to the screen. The loading view is shown before the request is
     * queued and dismissed in both listeners. Only status "1" updates the fields. Any other status
     * shows a not-found alert.
     */
    private void get_Group_Details(String endpoint) {
        StringRequest postRequest = new StringRequest(Request.Method.GET, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group--details-", response);
                        System.out.println("-----------response-get_Group_Details-----" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {
                                JSONObject obj_group = obj.getJSONObject("group");
                                // The tag array is kept as its JSON text so it can travel to the
                                // edit screen as a single string extra.
                                if (obj_group.has("tagname")){
                                    strGroupTags = obj_group.getJSONArray("tagname").toString();
                                }
                                // getString throws on any missing key. That jumps straight to the
                                // catch and skips every UI update after that point, but the
                                // loading view is still dismissed after the try block.
                                strMemberStatus = obj_group.getString("memberStatus");
                                strGroupName = obj_group.getString("title");
                                strGroupDescp = obj_group.getString("description");
                                if (obj_group.has("logo")) {
                                    strImageLogo = obj_group.getString("logo");
                                }
                                strGroupSlug=obj_group.getString("slug");

                                // Each loop pass overwrites the same admin fields, so with several
                                // admins the last entry wins. With an empty array, the fields keep
                                // their previous values.
                                JSONArray array_admin = obj_group.getJSONArray("admins");
                                for (int i = 0; i < array_admin.length(); i++) {
                                    JSONObject obj1 = array_admin.getJSONObject(i);
                                    strAdminUserId = obj1.getString("user_id");
                                    strAdminName = obj1.getString("username");
                                    strShopId=obj1.getString("shop_id");
                                    strShopName=obj1.getString("shopname");
                                }
                                // isAdmin is optional. When it is absent, adminStatus and the
                                // edit/delete bar keep their prior state.
                                if (obj_group.has("isAdmin")){
                                    adminStatus = obj_group.getInt("isAdmin");
                                    if (adminStatus==0){
                                        lin_edit_delete.setVisibility(View.GONE);
                                    }else {
                                        lin_edit_delete.setVisibility(View.VISIBLE);
                                    }
                                }
                                JSONArray array_member = obj_group.getJSONArray("members");
                                // Cleared before refilling so that repeated fetches after join,
                                // leave or invite do not pile up duplicates.
                                memarray.clear();
                                if (array_member.length() > 0) {
                                    for (int i = 0; i < array_member.length(); i++) {
                                        MemberPojo memPojo = new MemberPojo();
                                        JSONObject str_memobj = array_member.getJSONObject(i);
                                        memPojo.setMemuserid(str_memobj.getString("user_id"));
                                        memPojo.setMemusername(str_memobj.getString("username"));
                                        memPojo.setMemuserimage(str_memobj.getString("useravatar"));
                                        memPojo.setMemshopid(str_memobj.getString("shop_id"));
                                        memPojo.setMemshopname(str_memobj.getString("shopname"));
                                        memPojo.setCreatedat(str_memobj.getString("created_At"));
                                        memarray.add(memPojo);
                                    }
                                }
                                // memarray is never null here. For example, three members give the
                                // label "Members (3)", and an empty array gives "Members (0)".
                                if (memarray != null && memarray.size() > 0) {
                                    btnMembers.setText("Members (" + String.valueOf(memarray.size()) + ")");
                                } else {
                                    btnMembers.setText("Members (" + 0 + ")");
                                }
                                // The admin sees invite and no join/exit button. For anyone else
                                // the label comes from memberStatus: "0" gives Join and hides
                                // invite and add-set, while "1" gives Exit Group and shows
                                // add-set. Any other value leaves the label unchanged but still
                                // shows the button.
                                if (strAdminUserId.equals(sessionManager.get_login_status().get("userId"))) {
                                    btnInvite.setVisibility(View.VISIBLE);
                                    btnJoin.setVisibility(View.GONE);
                                } else {
                                    if (strMemberStatus.equals("0")) {
                                        btnJoin.setText("Join");
                                        btnInvite.setVisibility(View.GONE);
                                        btnset.setVisibility(View.GONE);
                                    } else if (strMemberStatus.equals("1")) {
                                        btnJoin.setText("Exit Group");
                                        btnInvite.setVisibility(View.GONE);
                                        btnset.setVisibility(View.VISIBLE);
                                    }
                                    btnJoin.setVisibility(View.VISIBLE);
                                }
                                txtCreatedBy.setText(" Created by @" + strAdminName);
                                txtGroupName.setText(strGroupName);
                                txtGroupDesc.setText(strGroupDescp);

                                // The logo loads only when it is non-empty. A response without a
                                // logo key keeps the previous value, so the earlier image stays in
                                // place.
                                if (strImageLogo != null && strImageLogo.length() > 0) {
                                    Picasso.with(Group_Detail_Page.this).load(strImageLogo).placeholder(R.drawable.ic_banner_placeholder).into(imLogo);
                                }
                                //-----------------load Default discussion------------------//
                                load_discussion();
                                //---------insert or update group in recent groups----------//
                                GroupListPojo groupPojo = new GroupListPojo();
                                // load_discussion above runs on every successful response, so
                                // after a join, leave or invite refresh the tab returns to
                                // discussions with the new member status. Deleting by id before
                                // inserting replaces any older recent-groups row for this group
                                // with the freshly parsed values.
                                groupPojo.setGroupId(strGroupId);
                                groupPojo.setGroupName(strGroupName);
                                groupPojo.setGroupCoverImage(strImageLogo);
                                groupPojo.setMemberStatus(strMemberStatus);
                                groupPojo.setDescription(strGroupDescp);

                                RoomDb roomDb = RoomDb.getRoomDb(Group_Detail_Page.this);
                                RecentGroupsDao recentGroupsDao = roomDb.recentGroupsDao();
                                recentGroupsDao.DeleteById(strGroupId);
                                recentGroupsDao.insert(groupPojo);
                                //---------insert or update group in recent groups----------//
                            } else {
                                // Reached when status is anything but "1". The fields and views
                                // keep whatever they held before.
                                Alert(getResources().getString(R.string.alert), "Group Details not found");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // dismiss progress
                        loadingView.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // dismiss progress
                        loadingView.dismiss();
                        // Network or HTTP failures are passed to the shared Volley error handler
                        // after the loading view is closed.
                        VolleyErrorAlert.handleVolleyError(Group_Detail_Page.this, error);
                    }
                }
        );
        // The loading view is shown before enqueueing, and each listener dismisses it once the
        // request completes.
        System.out.println("-------------url--------------" + endpoint);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // show progress dialog
        loadingView.show(true);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * POSTs groupId and userId as form fields with app headers. On status "1" it switches the
     * buttons to the member state and re-fetches the details, whose response then re-applies the
     * admin and member rules. Any other status only closes the loading view.
     */
    private void join_Group(String endpoint) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Join group---", response);
                        System.out.println("-----------response-join-----" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {

                                btnJoin.setText("Exit Group");
                                btnInvite.setVisibility(View.VISIBLE);
                                btnset.setVisibility(View.VISIBLE);
                                // Updated locally so load_discussion and the join button see the
                                // new state even before the re-fetch returns.
                                strMemberStatus = "1";
                                Toast.makeText(Group_Detail_Page.this, "Joined sucessfully", Toast.LENGTH_SHORT).show();
                                get_Group_Details("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // dismiss progress
                        loadingView.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // dismiss progress
                        loadingView.dismiss();
                        VolleyErrorAlert.handleVolleyError(Group_Detail_Page.this, error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("groupId", strGroupId);
                params.put("userId", sessionManager.get_login_status().get("userId"));
                System.out.println("-----------response-join-----" + params);
                return params;
            }
            // The explicit form content type matches the urlencoded parameters produced by
            // getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + endpoint);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // show progress dialog
        loadingView.show(true);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Mirrors join_Group, except the user is sent under memberId and success restores the
     * non-member state with memberStatus "0" before re-fetching the details.
     */
    private void remove_from_Group(String endpoint) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Join group---", response);
                        System.out.println("-----------response-join-----" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {
                                btnJoin.setText("Join");
                                btnInvite.setVisibility(View.GONE);
                                btnset.setVisibility(View.GONE);
                                strMemberStatus = "0";
                                Toast.makeText(Group_Detail_Page.this, "You've left the group", Toast.LENGTH_SHORT).show();
                                get_Group_Details("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // dismiss progress
                        loadingView.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // dismiss progress
                        loadingView.dismiss();
                        VolleyErrorAlert.handleVolleyError(Group_Detail_Page.this, error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("groupId", strGroupId);
                params.put("memberId", sessionManager.get_login_status().get("userId"));
                System.out.println("-----------response-join-----" + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + endpoint);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // show progress dialog
        loadingView.show(true);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Skips the dialog when the activity is finishing or destroyed, since responses can arrive
     * after the screen has closed and showing a dialog on a finished activity's window can throw.
     */
    private void Alert(String title, String alert) {
        if (!isDestroyed() && !isFinishing()) {
            final PkDialog mDialog = new PkDialog(Group_Detail_Page.this);
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Also stores the manager in the field that onResume checks, so resume refreshes begin only
     * after the first tab load. commitAllowingStateLoss lets a replacement triggered by a late
     * response go through after the state has been saved instead of throwing, at the cost that
     * such a change may not survive a restore.
     */
    public void replacefragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_containerGroup, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Binds the views and attaches the listeners whose targets do not depend on launch extras.
     * Those listeners read the shared fields when clicked, not when they are attached.
     */
    private void init() {
        imLogo = findViewById(R.id.imLogo);
        lin_back = findViewById(R.id.lin_back);
        linDiscussions = findViewById(R.id.linDiscussions);
        linSets = findViewById(R.id.linSets);
        linContest = findViewById(R.id.linContest);
        txtGroupName = findViewById(R.id.txtGroupName);
        txtGroupDesc = findViewById(R.id.txtGroupDesc);
        txtDiscuccion = findViewById(R.id.txtDiscuccion);
        txtSets = findViewById(R.id.txtSets);
        txtContest = findViewById(R.id.txtContest);
        txtCreatedBy = findViewById(R.id.txtCreatedBy);
        btnInvite = findViewById(R.id.btnInvite);
        btnMembers = findViewById(R.id.btnMembers);
        btnJoin = findViewById(R.id.btnJoin);
        discuss_view = findViewById(R.id.discuss_view);
        sets_view = findViewById(R.id.sets_view);
        contest_view = findViewById(R.id.contest_view);
        lin_fab_create_contest=findViewById(R.id.lin_fab_create_contest);
        linGroupEdit=findViewById(R.id.linGroupEdit);
        linGroupDelete=findViewById(R.id.linGroupDelete);
        lin_edit_delete=findViewById(R.id.lin_edit_delete);
        btnset= findViewById(R.id.btnset);

        // Request code 1 routes the picked set to addItemToGroup via onActivityResult.
        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Group_Detail_Page.this, Createset_Discussion.class);
                startActivityForResult(intent, 1);
            }
        });

        txtCreatedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own page when the session user is the admin. Otherwise it opens
                // the admin's closet, using the shop data from the last admin entry parsed.
                if (strAdminUserId.equals(sessionManager.get_login_status().get("userId"))) {
                    Intent i = new Intent(Group_Detail_Page.this, MyFragmentContainer.class);
                    i.putExtra("show", "MyPage");
                    i.putExtra("from", "normal");
                    startActivity(i);
                } else {
                    Intent intent = new Intent(Group_Detail_Page.this, Closet_Other_User.class);
                    intent.putExtra("alshopid",strShopId);
                    intent.putExtra("shop_name",strShopName);
                    intent.putExtra("shop_user_id", strAdminUserId);
                    startActivity(intent);
                }
            }
        });
        lin_fab_create_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Group_Detail_Page.this, Contest_Create.class);
                i.putExtra("groupid", strGroupId);
                i.putExtra("groupname", strGroupName);
                startActivity(i);
            }
        });
    }
    /**
     * Highlights the discussion tab, shows its indicator and hides the create-contest button. The
     * fragment gets the group id, current member status and launch context, and strMemberStatus is
     * read at call time, so it is only accurate after a details response.
     */
    private void load_discussion() {
        txtDiscuccion.setTextColor(getResources().getColor(R.color.text_color));
        txtSets.setTextColor(getResources().getColor(R.color.grey_text));
        txtContest.setTextColor(getResources().getColor(R.color.grey_text));
        lin_fab_create_contest.setVisibility(View.GONE);
        discuss_view.setVisibility(View.VISIBLE);
        sets_view.setVisibility(View.GONE);
        contest_view.setVisibility(View.GONE);
        Frag_Discussions frag_discussion = new Frag_Discussions();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", strGroupId);
        bundle.putString("memberStatus", strMemberStatus);
        bundle.putString("pagestatus",strStatus);
        Log.d("Detail page Group id 1", strGroupId);
        Log.d("Detail page status id 1", strStatus);
        frag_discussion.setArguments(bundle);
        replacefragment(frag_discussion);
    }
    /**
     * Same tab switch for sets, passing only the group id to the fragment.
     */
    private void load_sets() {
        txtDiscuccion.setTextColor(getResources().getColor(R.color.grey_text));
        txtSets.setTextColor(getResources().getColor(R.color.text_color));
        txtContest.setTextColor(getResources().getColor(R.color.grey_text));
        lin_fab_create_contest.setVisibility(View.GONE);
        discuss_view.setVisibility(View.GONE);
        sets_view.setVisibility(View.VISIBLE);
        contest_view.setVisibility(View.GONE);
        Frag_Sets frag_sets = new Frag_Sets();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", strGroupId);
        Log.d("Detail page Group id 1", strGroupId);
        frag_sets.setArguments(bundle);
        replacefragment(frag_sets);
    }
    /**
     * Same tab switch for contests. The create-contest button appears only when adminStatus is
     * exactly 1.
     */
    private void load_contests() {
        txtDiscuccion.setTextColor(getResources().getColor(R.color.grey_text));
        txtSets.setTextColor(getResources().getColor(R.color.grey_text));
        txtContest.setTextColor(getResources().getColor(R.color.text_color));
        if (adminStatus==1) {
            lin_fab_create_contest.setVisibility(View.VISIBLE);
        } else {
            lin_fab_create_contest.setVisibility(View.GONE);
        }
        discuss_view.setVisibility(View.GONE);
        sets_view.setVisibility(View.GONE);
        contest_view.setVisibility(View.VISIBLE);
        Frag_Contests frag_contests = new Frag_Contests();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", strGroupId);
        Log.d("Detail page Group id 1", strGroupId);
        frag_contests.setArguments(bundle);
        replacefragment(frag_contests);
    }
    /**
     * Asks the visible contests or discussions fragment to refresh when the screen returns, for
     * example after creating a contest or editing the group. The sets fragment is not refreshed
     * here, and nothing happens before the first tab load has set fragmentManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.frame_containerGroup);
            if (fragment != null && fragment instanceof Frag_Contests) {
                ((Frag_Contests) fragment).refreshpage();
            }
            else if (fragment != null && fragment instanceof Frag_Discussions) {
                ((Frag_Discussions) fragment).refreshpage();
            }
        }
    }
    /**
     * Confirms leaving the group. OK queues the remove-member request and closes the dialog, and
     * Cancel only closes it.
     */
    private void AlertDelete(String title, String msg) {
        final PkDialog mDialog = new PkDialog(Group_Detail_Page.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove_from_Group("https://www.styleapp.example/android/v10/remove-members-from-group");
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Fetches the same group data to build allMembers for the invite screen. It shows no loading
     * view. A status other than "1" or a parse error leaves the previous map in place, and network
     * errors go to the shared handler.
     */
    private void get_Group_Details_Members(String endpoint) {
        StringRequest postRequest = new StringRequest(Request.Method.GET, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group--details-", response);
                        System.out.println("-----------response-group_details-----" + response);
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {
                                JSONObject obj_group = obj.getJSONObject("group");
                                JSONArray array_member = obj_group.getJSONArray("members");
                                // Cleared so that members removed on the server drop out after a
                                // refresh.
                                allMembers.clear();
                                if (array_member.length() > 0) {
                                    for (int i = 0; i < array_member.length(); i++) {
                                        Follow_following_pojo pojo = new Follow_following_pojo();
                                        JSONObject obj_follow = array_member.getJSONObject(i);
                                        pojo.setUser_id(obj_follow.getString("user_id"));
                                        pojo.setUser_name(obj_follow.getString("username"));
                                        pojo.setUser_image(obj_follow.getString("useravatar"));
                                        pojo.setShop_id(obj_follow.getString("shop_id"));
                                        pojo.setCloset_name(obj_follow.getString("shopname"));
                                        allMembers.put(obj_follow.getString("user_id"), pojo);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorAlert.handleVolleyError(Group_Detail_Page.this, error);
                    }
                }
        );
        System.out.println("-------------url--------------" + endpoint);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a set picked in Createset_Discussion. The result's "data" extra
        // must be a HashMap whose Integer key 0 maps to a Disscusion_SetPojo.
        if (requestCode == 1) {// 1 indicated for discussion add here.
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                HashMap hashMap = (HashMap) data.getExtras().get("data");
                Disscusion_SetPojo pojo = (Disscusion_SetPojo) hashMap.get(0);
                addItemToGroup(pojo);

            }
        } else if (requestCode == 2) {//requestCode = 2  invite members
            // Request code 2 is the invite screen. After a successful invite, both the details and
            // the member map are reloaded so the count and invite list include the new members.
            if (resultCode == Activity.RESULT_OK) {
                if (cd.isConnectingToInternet()) {
                    get_Group_Details("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
                    get_Group_Details_Members("https://www.styleapp.example/android/v10/search-group?groupId=" + strGroupId + "&userId=" + sessionManager.get_login_status().get("userId"));
                } else {
                    Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                }
            }
        }
    }

    /**
     * Posts the chosen set as a JSON body. With no connection it only shows a toast and sends
     * nothing. Status "0" shows a failure alert with any server message, status "1" confirms and
     * reloads the sets tab, and other statuses show the server message.
     */
    void addItemToGroup(Disscusion_SetPojo pojo) {
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "No Network", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userId", sessionManager.get_login_status().get("userId"));
            params.put("groupId", strGroupId);
            params.put("lookId", pojo.getLookId());
            params.put("lookName", pojo.getName());
            params.put("lookSlug", pojo.getSlug());
            params.put("lookImage", pojo.getImagePng());
            // The webp image is optional and is sent only when it is non-empty, while the png
            // image is always sent.
            if (!CommonMethods.isNullorEmpty(pojo.getImage_webp())) {
                params.put("image_webp", pojo.getImage_webp());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.styleapp.example/android/v10/add-looks-to-group", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("addToCollection", response.toString());
                        try {
                            String status = response.getString("status");
                            if (status.equals("0")) {

                                // This endpoint reports errors under a capitalised Message key,
                                // unlike the lower-case message read by the delete handler.
                                if (response.has("Message") && response.getString("Message") != null) {
                                    String msg = response.getString("Message");
                                    Alert("Set Adding Failed", "Something wrong in adding your set \n\n" + msg);
                                    if (msg.contains("Looks already exists")) {

                                    } else if (msg.contains("equired")) {
                                    }
                                } else {
                                    Alert("Set Adding Failed", "Something wrong in adding your set");
                                }
                            } else if (status.equals("1")) {
                                Alert("Set Added!", "Your set has been successfully added in this group.");
                                if (cd.isConnectingToInternet()) {
                                    load_sets();
                                } else {
                                    Alert(getResources().getString(R.string.alert), getResources().getString(R.string.no_internet_connection));
                                }

                            } else {
                                // getString throws when Message is absent. The catch then only
                                // logs the error, so no alert appears in that case.
                                String msg = response.getString("Message");
                                Alert(getResources().getString(R.string.alert), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                Alert("Set Adding Failed", "Something wrong in adding your set");
            }
        });

        // Uses a 10000 ms timeout, slightly longer than the 9000 ms used by the form requests,
        // with the same default retries and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


}
