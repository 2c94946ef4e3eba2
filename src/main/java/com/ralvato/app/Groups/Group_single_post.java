/*
 * Shows one group post's comments with their replies, and lets the user add a comment or reply to
 * one. The full list comes from an HTTP GET through the shared Volley queue. New comments and
 * replies go out over the app-wide socket.io connection, and the server's broadcast comes back
 * through postCommentListen. The iscomment flag links each emit to the broadcast that follows it:
 * a top-level comment is appended in place, and anything else triggers a full reload. The socket
 * listener is added in onCreate and removed in onDestroy, and comments_pojo is the list the
 * adapter renders.
 */
package com.ralvato.app.Groups;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Discussion_Comment_Reply_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Discussion_Comments_pojo;
import com.ralvato.app.pojo.Group_Pojo.ReplyCommentData;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_single_post extends Activity {

    final String TAG = getClass().getSimpleName();
    /**
     * Event name used for both new comments and replies; a reply is marked by the extra comment_id
     * and commented_user fields.
     */
    public static final String EVENT_EMIT_GROUP_COMMENTS = "post_new_comments";
    /**
     * Broadcast the server sends back after a comment or reply is stored; it is handled by
     * postCommentListen.
     */
    public static final String EVENT_LISTEN_POST_COMMENTS = "broadcastgrouppost";

    ImageView imgCommentSend;
    EditText edt_message;
    ConnectionDetector cd;
    Bundle bun;
    /**
     * Both ids come from the launching intent's extras and stay empty strings when there are none.
     * The post id goes into every reload URL and every emit.
     */
    String strGroupPostId = "", strGroupUserId = "";
    TextView txtCenterName;
    LinearLayout linBack;
    ListView comListView;
    String strMemberStatus = "", strPageStatus = "";
    /**
     * Backing list shared with commentadapter. A reload clears and refills it, and the broadcast
     * of one's own comment appends to it, so each change is followed by notifyDataSetChanged.
     */
    ArrayList<Discussion_Comments_pojo> comments_pojo = new ArrayList<>();
    Discussion_Comment_Reply_Adapter commentadapter;
    SessionManager sessionManager;
    RelativeLayout rel_activity_comment, relClickSendReply;
    Socket socket;
    Dialog dReply;
    /**
     * Tri-state marker of the last emit from this screen: true after a comment, false after a
     * reply, null when none is pending. getCommentsResponce reads it to choose between appending
     * and reloading.
     */
    Boolean iscomment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_single_post);

        cd = new ConnectionDetector(Group_single_post.this);
        sessionManager = new SessionManager(Group_single_post.this);
        bun = getIntent().getExtras();
        // The listener is attached before the views are bound, but its handler is posted to the UI
        // thread, so it runs only after onCreate has returned and init() has bound the views.
        initSocket();
        if (bun != null) {
            strGroupPostId = bun.getString("GroupPostId");
            strGroupUserId = bun.getString("GroupUserId");
        }

        init();

        // Initial load. Without a connection, only an alert is shown and no request is made.
        if (cd.isConnectingToInternet()) {
            get_CommentsReply_list("https://www.shop.example/android/v10/get-post?groupPostId=" + strGroupPostId);
        } else {
            Alert(getResources().getString(R.string.alert),
                    getResources().getString(R.string.no_internet_connection));
        }

        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets an alert instead of an emit; whitespace-only text does not
                // count as empty and is sent.
                if (!(edt_message.getText().toString().equals(""))) {

                    if (cd.isConnectingToInternet()) {
                        emitPostcomment();
                    } else {
                        Alert(getResources().getString(R.string.alert),
                                getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    Alert(getResources().getString(R.string.alert), "Enter a comment to post");
                }
            }
        });
    }
    /*
    * Send Request to PostComment In Server
    * */

    private void emitPostcomment() {
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e(TAG, "emitPostcomment socket.connected()=" + socket.connected());
            // Reconnects the shared socket if it has dropped, before building and sending the
            // comment.
            if (!socket.connected())
                socket.connect();
            jsonObject.put("userId", sessionManager.get_login_status().get("userId"));
            jsonObject.put("comment", edt_message.getText().toString());
            jsonObject.put("postid", strGroupPostId);
            jsonObject.put("mobile", "1");
            Log.e(TAG, "emitPostcomment=" + jsonObject.toString());
            socket.emit(EVENT_EMIT_GROUP_COMMENTS, jsonObject);
            // Set after the emit so the next broadcast is treated as this user's new comment and
            // appended without a reload.
            iscomment = true;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    /*
* Send Request to PostReplyComment In Server
* */

    private void emitPostReplycomment(String commentid, String textData, String commendeduser) {
        // Builds a reply: comment_id names the parent comment and commented_user the parent's
        // author id, and the other fields match a top-level comment. Unlike emitPostcomment, it
        // does not reconnect first. Setting iscomment to false makes the next broadcast trigger a
        // full reload rather than an append.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", sessionManager.get_login_status().get("userId"));
            jsonObject.put("comment", textData);
            jsonObject.put("commented_user", commendeduser);
            jsonObject.put("postid", strGroupPostId);
            jsonObject.put("comment_id", commentid);
            jsonObject.put("mobile", "1");
            iscomment = false;
            socket.emit(EVENT_EMIT_GROUP_COMMENTS, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views and attaches the adapter to comments_pojo, so later changes to that list
     * only need notifyDataSetChanged.
     */
    private void init() {
        linBack = (LinearLayout) findViewById(R.id.lin_left);
        txtCenterName = (TextView) findViewById(R.id.text_name_center);
        comListView = (ListView) findViewById(R.id.comListView);
        edt_message = (EditText) findViewById(R.id.edCommentMessage);
        imgCommentSend = (ImageView) findViewById(R.id.btnCommentSend);
        rel_activity_comment = (RelativeLayout) findViewById(R.id.rel_activity_comment);
        txtCenterName.setText("Comments");
        commentadapter = new Discussion_Comment_Reply_Adapter(Group_single_post.this, comments_pojo, "reply");
        comListView.setAdapter(commentadapter);

    }

    /**
     * Expects UTC text with milliseconds and a literal Z, and shows it in the device zone. On a
     * parse failure the raw input is returned.
     */
    String getFormattedTime(String strTime) {
        // The first parse with the GMT zone is only logged. The result comes from the second parse
        // in UTC with an English locale, then printed in the device's default zone and locale as a
        // day-month-year date followed by a 12-hour time.
        String output = "";
        try {
            SimpleDateFormat inputsdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            inputsdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = inputsdf.parse(strTime);
            System.out.println("  converted to " + inputsdf.format(date));
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM,yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            java.util.Date sourceDate = utcFormat.parse(strTime);
            output = dateFormat.format(sourceDate) + " " + timeFormat.format(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
            output = strTime;
        }
        return output;
    }

    /**
     * Reloads the whole post and rebuilds comments_pojo from its comments array, each comment with
     * its nested reply array. The timeout is 9000 ms with Volley's default retry count and
     * backoff. Errors are only logged and leave the current list as it is.
     */
    private void get_CommentsReply_list(String strUrl) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("get_PostComments_--", response);

                        System.out.println("------------get_PostComments_Responce-----" + response);
                        try {
                            JSONObject jObj = null;
                            jObj = new JSONObject(String.valueOf(response));
                            String strStatus = jObj.getString("status");

                            // Any status other than "1" leaves the list and the views unchanged.
                            if (strStatus.equals("1")) {


                                JSONObject resultPost = jObj.getJSONObject("post");
                                JSONArray jsonResponseArray = resultPost.getJSONArray("comments");

                                // An empty array empties comments_pojo and switches to the
                                // empty-state view.
                                if (jsonResponseArray.length() > 0) {
                                    // Cleared only once a non-empty array has arrived, so each
                                    // reload replaces the list instead of adding to it.
                                    comments_pojo.clear();

                                    for (int i = 0; i < jsonResponseArray.length(); i++) {

                                        Discussion_Comments_pojo comPojo = new Discussion_Comments_pojo();
                                        JSONObject finalObject = jsonResponseArray.getJSONObject(i);
                                        comPojo.setCommentId(finalObject.getString("_id"));
                                        comPojo.setComment(finalObject.getString("comment"));
                                        // The created time goes through getFormattedTime, so an
                                        // unparseable timestamp is shown as received.
                                        comPojo.setCreatedat(getFormattedTime(finalObject.getString("created")));
                                        comPojo.setUserid((finalObject.getString("user_id")));
                                        comPojo.setUsername((finalObject.getString("username")));
                                        comPojo.setUseravatar(finalObject.getString("useravatar"));

                                        JSONArray jsonArray = finalObject.getJSONArray("reply");
                                        ArrayList<ReplyCommentData> replyCommentDataArrayList = new ArrayList<>();
                                        // setReplycomments is called only when replies exist, so a
                                        // comment without replies keeps whatever default the pojo
                                        // holds.
                                        if (jsonArray.length() > 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                ReplyCommentData replyCommentData = new ReplyCommentData();
                                                JSONObject replyObject = jsonArray.getJSONObject(j);

                                                replyCommentData.setReplyid(replyObject.getString("_id"));
                                                replyCommentData.setReplyuseravatar(replyObject.getString("useravatar"));
                                                replyCommentData.setReplycomment(replyObject.getString("comment"));
                                                replyCommentData.setReplyuserid(replyObject.getString("user_id"));
                                                replyCommentData.setReplycreatedat(getFormattedTime(replyObject.getString("created")));
                                                replyCommentData.setReplyusername(replyObject.getString("username"));

                                                replyCommentDataArrayList.add(replyCommentData);

                                            }
                                            comPojo.setReplycomments(replyCommentDataArrayList);
                                        }
                                        comments_pojo.add(comPojo);

                                    }
                                } else {

                                    comments_pojo.clear();
                                    commentadapter.notifyDataSetChanged();
                                    rel_activity_comment.setVisibility(View.VISIBLE);
                                    comListView.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            // A missing field stops parsing. Comments added before it stay in
                            // comments_pojo and are still shown by the check below.
                            e.printStackTrace();
                        }
                        // Runs after every response, parsed or not; it switches from the
                        // empty-state view to the list only when at least one comment is present.
                        if (comments_pojo.size() > 0 && comments_pojo != null) {
                            rel_activity_comment.setVisibility(View.GONE);
                            comListView.setVisibility(View.VISIBLE);
                            commentadapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        System.out.println("-------------url--------------" + strUrl);
        strReq.setRetryPolicy(new DefaultRetryPolicy(9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Shows a PkDialog with a single OK button that only dismisses it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Group_single_post.this);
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

    /**
     * Opens the reply dialog for the comment at this position in comments_pojo; position must be a
     * valid index into that list.
     */
    public void ClickReply(int position) {
        System.out.println("-----------Item Clicked -----------" + comments_pojo.get(position).getUserid());
        showReplyPopUp(comments_pojo.get(position).getCommentId(), comments_pojo.get(position).getComment(),
                comments_pojo.get(position).getUsername(), comments_pojo.get(position).getUseravatar(), comments_pojo.get(position).getUserid());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only this activity's listener; the socket itself comes from AppController and is
        // left connected.
        socket.off(EVENT_LISTEN_POST_COMMENTS, postCommentListen);
    }

    void initSocket() {
        // The socket is shared through AppController, so connect and the reconnection setting
        // apply to that shared instance, not only to this screen.
        socket = AppController.getInstance().getSocket();
        socket.connect();
        socket.io().reconnection(true);
        socket.on(EVENT_LISTEN_POST_COMMENTS, postCommentListen);
    }

    private Emitter.Listener postCommentListen = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks may arrive off the UI thread, so handling is posted to it because
            // getCommentsResponce changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCommentsResponce(args);
                }
            });

        }
    };

    private void getCommentsResponce(Object[] args) {
        // args[0] holds the broadcast's JSON payload, and only status "1" is acted on.
        System.out.println("----------getCommentsResponce-----------" + args[0].toString());

        try {
            JSONObject jsonObject = new JSONObject(args[0].toString());
            String strStatus = jsonObject.getString("status");
            if (strStatus.equals("1")) {
                imgCommentSend.setEnabled(true);
                JSONObject resultObj = jsonObject.getJSONObject("Result");
                Discussion_Comments_pojo comment = new Discussion_Comments_pojo();
                // A true flag means this screen just sent a top-level comment, so the Result
                // object is appended directly. A reply (false), or a broadcast with no pending
                // emit (null), reloads the whole post, since a reply belongs inside its parent's
                // reply list.
                if (iscomment != null) {
                    if (iscomment) {
                        comment.setCommentId(resultObj.getString("_id"));
                        comment.setComment(resultObj.getString("comment"));
                        comment.setUseravatar(resultObj.getString("useravatar"));
                        comment.setUserid(resultObj.getString("user_id"));
                        comment.setUsername(resultObj.getString("username"));
                        comment.setCreatedat(getFormattedTime(resultObj.getString("created")));
                        System.out.println("----------command-comment----------");

                        rel_activity_comment.setVisibility(View.GONE);
                        comListView.setVisibility(View.VISIBLE);
                        comments_pojo.add(comment);
                        commentadapter.notifyDataSetChanged();
                        /*
                        * Clear the Edittext Message After Successfully Posted som thing
                        * */
                        edt_message.setText("");
                        /*
                        * scroll the list view to last added position
                        * */
                        comListView.smoothScrollToPosition(comments_pojo.size());
                        // Cleared so that a later broadcast goes through the reload branch instead
                        // of being appended.
                        iscomment = null;
                    } else {
                        get_CommentsReply_list("https://www.shop.example/android/v10/get-post?groupPostId=" + strGroupPostId);
                    }
                } else {
                    get_CommentsReply_list("https://www.shop.example/android/v10/get-post?groupPostId=" + strGroupPostId);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /*
    * This Dialog displays while user Press the Send reply option
    * */
    private void showReplyPopUp(String commentid, String previouscomment,
                                String useridusername, String userimage, String commentedUserid) {
        // A new Dialog is built on each call and kept in dReply so that both click handlers can
        // dismiss it.
        dReply = new Dialog(Group_single_post.this);
        dReply.setContentView(R.layout.dialog_replygroupcomment);
        dReply.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dReply.setCancelable(true);
        dReply.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dReply.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dReply.getWindow().setGravity(Gravity.CENTER);
        dReply.show();
        relClickSendReply = (RelativeLayout) dReply.findViewById(R.id.rel_dialog_comment);
        TextView txtReplyUsername = (TextView) dReply.findViewById(R.id.txtReplyUsername);
        TextView txtPreviousComment = (TextView) dReply.findViewById(R.id.txtPreviousComment);
        ImageView imgReplyUsr = (ImageView) dReply.findViewById(R.id.imgReplyUsr);
        ImageView imgCancel = (ImageView) dReply.findViewById(R.id.img_cancel);
        final EditText edtReplyComment = (EditText) dReply.findViewById(R.id.edtReplyComment);

        relClickSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reply shows an alert and keeps the dialog open. Otherwise the reply is
                // emitted and the dialog closes without waiting for the server.
                if (!edtReplyComment.getText().toString().equals("")) {
                    emitPostReplycomment(commentid, edtReplyComment.getText().toString(),
                            commentedUserid);
                    dReply.dismiss();

                } else {
                    Alert(getResources().getString(R.string.alert), "Enter a comment to post");
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dReply.dismiss();
            }
        });
        // Avatars already holding an http or https scheme are loaded as they are. Any other value
        // is treated as a path and prefixed with the site's base address. noprofile shows until
        // the image loads.
        if (userimage.contains("http://") || userimage.contains("https://")) {
            Picasso
                    .with(Group_single_post.this)
                    .load(userimage)
                    .placeholder(R.drawable.noprofile)
                    .into(imgReplyUsr);
        } else {
            Picasso
                    .with(Group_single_post.this)
                    .load("https://www.shop.example/" + userimage)
                    .placeholder(R.drawable.noprofile)
                    .into(imgReplyUsr);
        }
        txtReplyUsername.setText(useridusername);
        txtPreviousComment.setText(previouscomment);

    }
}
