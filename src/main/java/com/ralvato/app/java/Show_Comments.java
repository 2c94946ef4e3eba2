/*
 * Lists the comments on one look and lets the user post a comment or reply to one. onCreate reads
 * the user and shop ids from the session, registers with EventBus and posts two socket request
 * events. It then wires the back and send controls, takes the look id from the intent and calls
 * fetchComments. fetchComments hands the GET response to parseSocketResponse_commentList, which
 * builds comment objects with nested replies and a fresh list adapter. Comments and replies both
 * go through addComment, which refetches the whole list on success; a reply starts when the
 * adapter calls _ReplyComment, which opens a reply dialog.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.DetailPagae_Adapters.LookDetailCommentsAdapter;
import com.ralvato.app.pojo.Detail_Pojo.DetailComment_Pojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_Comments extends AppCompatActivity implements LookDetailCommentsAdapter.replyComment_User {
    /**
     * Uses the runtime class's simple name as the log tag.
     */
    final String TAG = this.getClass().getSimpleName();

    private ArrayList<DetailComment_Pojo> arr_commentList;
    ListView lst_comments;
    private LookDetailCommentsAdapter adapter_comments;
    private EditText edt_comment;
    private RelativeLayout rel_comment_send;
    /**
     * Holds the comment last chosen for a reply; set by _ReplyComment.
     */
    private DetailComment_Pojo current_cmntpojo;
    TextView text_name_center;
    LinearLayout lin_left;
    private String lookId;
    private SessionManager sessionManager;
    String userId, shopId;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Show_Comments.this;
        setContentView(R.layout.show_comments);
        lst_comments = (ListView) findViewById(R.id.lst_data);
        edt_comment = (EditText) findViewById(R.id.edt_detail_comment);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        sessionManager = new SessionManager(context);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");
        // Both ids come from the stored login and are sent as "userId" and "shopid" with every
        // post.
        shopId = user.get("shopId");
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        text_name_center.setText("Comments");


        /** Event Bus*/
        EventBus.getDefault().register(this);
        // Registration happens before the socket events are posted, so a ReceiveMessageEvent sent
        // back while emitting can reach onMessageEvent.
        emitSockets();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_comment_send = (RelativeLayout) findViewById(R.id.rel_detail_commentsend);
        rel_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
                if (edt_comment.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Comment can't be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so a second tap can't post the same comment twice; addComment
                    // re-enables it on every response or error.
                    rel_comment_send.setEnabled(false);
                    // A null comment id marks a top-level comment rather than a reply.
                    addComment(edt_comment.getText().toString(), null);
                }
            }
        });
        if (getIntent() != null) {
            // Must be read before fetchComments builds its URL; with no "look_id" extra the id is
            // null and the query carries the text "null".
            lookId = getIntent().getStringExtra("look_id");
        }
        fetchComments();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void fetchComments() {
        // Only the first 25 comments are requested (skip 0, limit 25).
        String url = "https://www.shop.example/android/v10/get-looks-comments?looksId=" + lookId + "&skip=0&limit=25";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseSocketResponse_commentList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list keeps whatever it showed before.
                Log.e(TAG, "fetchCommentsonErr" + error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Parses args[0] from its string form, so a JSONObject or a JSON string both work. Expects
     * status 1 and docdata.comments. When present, userdata maps a user id to an object with
     * username and avatar. Any JSONException stops parsing before the adapter is replaced, leaving
     * the list as it was.
     */
    public void parseSocketResponse_commentList(Object... args) {
        System.out.println("--------------parseSocketResponse_commentList----------" + args[0].toString());
        JSONObject jobjmain, jobjusrdata;
        JSONArray jarr_comments, jarr_comreplay;
        JSONObject jobj_comobj, jobj_repobj;
        try {
            jobjmain = new JSONObject(args[0].toString());
            // getInt also accepts "1" given as a string; a missing status throws and is caught
            // below.
            if (jobjmain.getInt("status") == 1) {
                jarr_comments = jobjmain.getJSONObject("docdata").getJSONArray("comments");
                jobjusrdata = null;
                if (jobjmain.has("userdata")) {
                    jobjusrdata = jobjmain.getJSONObject("userdata");
                }
                // Replaced on each parse, so the result reflects only this response.
                arr_commentList = new ArrayList<DetailComment_Pojo>();
                // With an empty comments array nothing below runs, so the list view keeps its
                // previous adapter and visibility.
                if (jarr_comments.length() > 0) {
                    if (jarr_comments.length() > 0) {
                        for (int i = 0; i < jarr_comments.length(); i++) {
                            jobj_comobj = jarr_comments.getJSONObject(i);
                            DetailComment_Pojo comment_pojo = new DetailComment_Pojo();
                            comment_pojo.setCommentId(jobj_comobj.getString("_id"));
                            comment_pojo.setCommentText(jobj_comobj.getString("comment"));
                            comment_pojo.setCommentCreated_date(jobj_comobj.getString("created"));
                            // The commenter id comes from "user" if present, else "user_id"; if
                            // neither exists, getString throws and the whole parse stops.
                            if (jobj_comobj.has("user")) {
                                comment_pojo.setCommenter_UserId(jobj_comobj.getString("user"));
                            } else {
                                comment_pojo.setCommenter_UserId(jobj_comobj.getString("user_id"));
                            }
                            if (jobj_comobj.has("shopid")) {
                                comment_pojo.setCommenterShopId(jobj_comobj.getString("shopid"));
                            }
                            // Name and avatar are filled only when userdata has an entry for this
                            // commenter id.
                            if (jobjusrdata != null) {
                                if (jobjusrdata.has(comment_pojo.getCommenter_UserId())) {
                                    JSONObject jobjusr = jobjusrdata.getJSONObject(comment_pojo.getCommenter_UserId());
                                    comment_pojo.setCommenterName(jobjusr.getString("username"));
                                    comment_pojo.setCommenterImage_url(jobjusr.getString("avatar"));
                                }
                            }
                            if (jobj_comobj.has("reply")) {
                                jarr_comreplay = jobj_comobj.getJSONArray("reply");
                                if (jarr_comreplay != null && jarr_comreplay.length() > 0) {
                                    ArrayList<DetailComment_Pojo> arr_replyList = new ArrayList<DetailComment_Pojo>();
                                    for (int j = 0; j < jarr_comreplay.length(); j++) {
                                        // Entries whose string form is "undefined" are dropped,
                                        // and of the rest only JSON objects become replies; for
                                        // example ["undefined", {...}, "x"] yields one reply.
                                        if (!jarr_comreplay.getString(j).equals("undefined")) {
                                            DetailComment_Pojo repl_pojo = new DetailComment_Pojo();
                                            if (jarr_comreplay.get(j) instanceof JSONObject) {
                                                jobj_repobj = jarr_comreplay.getJSONObject(j);
                                                // Replies read their id only from "user_id", and no
                                                // comment id is set on them.
                                                repl_pojo.setCommenter_UserId(jobj_repobj.getString("user_id"));
                                                if (jobj_repobj.has("shopid")) {
                                                    repl_pojo.setCommenterShopId(jobj_repobj.getString("shopid"));
                                                }
                                                repl_pojo.setCommentText(jobj_repobj.getString("comment"));
                                                repl_pojo.setCommentCreated_date(jobj_repobj.getString("created"));
                                                if (jobjusrdata != null) {
                                                    if (jobjusrdata.has(repl_pojo.getCommenter_UserId())) {
                                                        JSONObject jobjusr1 = jobjusrdata.getJSONObject(repl_pojo.getCommenter_UserId());
                                                        repl_pojo.setCommenterName(jobjusr1.getString("username"));
                                                        repl_pojo.setCommenterImage_url(jobjusr1.getString("avatar"));
                                                    }
                                                }
                                                arr_replyList.add(repl_pojo);
                                            }
                                        }
                                    }
                                    // The reply list is attached whenever the array had at least
                                    // one entry, even if every entry was dropped above.
                                    comment_pojo.setArr_replyList(arr_replyList);
                                }
                            }
                            arr_commentList.add(comment_pojo);
                        }
                    }
                    if (arr_commentList != null) {
                        if (arr_commentList.size() > 0) {
                            lst_comments.setVisibility(View.VISIBLE);
                            // A new adapter is built on every successful parse, with this activity
                            // as the reply callback and "comment" as the last argument.
                            adapter_comments = new LookDetailCommentsAdapter(context, arr_commentList, this, "comment");
                            lst_comments.setAdapter(adapter_comments);
                        } else {
                            lst_comments.setVisibility(View.GONE);
                        }
                    } else {
                        lst_comments.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void _ReplyComment(DetailComment_Pojo commnt_pojo) {
        // Invoked through the adapter's replyComment_User callback, since the adapter was given
        // this activity.
        this.current_cmntpojo = commnt_pojo;
        Dialog_reply_comment(commnt_pojo);
    }

    /**
     * A null comment_id posts a top-level comment; a non-null one posts a reply to that comment,
     * sent as the extra "comment_id" field.
     */
    private void addComment(final String commenttxt, final String comment_id) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/android/v10/add-looks-comments",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========addCommentonResponse====>" + response);
                        try {
                            JSONObject jobject = new JSONObject(response);
                            String status = jobject.getString("status");
                            // Status is compared as text. "1" shows a toast and refetches the
                            // list, and clears the box only for top-level posts, since reply text
                            // lives in the dialog. "0" shows the server's message, and any other
                            // value does nothing visible.
                            if (status.equals("1")) {
                                if (comment_id == null) {
                                    edt_comment.setText("");
                                    Toast.makeText(context, "Comment posted successfully!", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Comment Reply posted successfully!", Toast.LENGTH_LONG).show();
                                }
                                fetchComments();
                            } else if (status.equals("0")) {
                                String message = jobject.getString("message");
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the send control is re-enabled even when
                        // parsing fails.
                        rel_comment_send.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("=========addCommenton===error======>" + error);
                        rel_comment_send.setEnabled(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // looksId comes from the intent extra read in onCreate, so it is null if that
                // extra was missing.
                params.put("userId", userId);
                params.put("looksId", lookId);
                params.put("shopid", shopId);
                params.put("comment", commenttxt);
                params.put("device_type", "android");
                if (comment_id != null) {
                    params.put("comment_id", comment_id);
                }
                System.out.println("=========addCommentParams==========>" + params);

                return params;
            }
        };
        // Each attempt waits up to 10000 ms, a third of the fetch timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }





    /**
     * Builds a title-less dialog with a transparent window background, showing the chosen
     * comment's avatar, name and text above a reply box.
     */
    public void Dialog_reply_comment(final DetailComment_Pojo cmnt_pojo) {
        final Dialog dialog_comment = new Dialog(context);
        dialog_comment.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_comment.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_comment.setContentView(R.layout.dialog_replycomment);

        ImageView img_dialog_usrimg = (ImageView) dialog_comment.findViewById(R.id.img_dialog_usrimg);

        View img_cancel = dialog_comment.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_comment.dismiss();
            }
        });
        TextView txt_dialog_username = (TextView) dialog_comment.findViewById(R.id.txt_dialog_username);
        TextView txt_dialog_usercmd = (TextView) dialog_comment.findViewById(R.id.txt_dialog_usercmd);
        final EditText edt_reply_comment = (EditText) dialog_comment.findViewById(R.id.edt_dialog_usercmd);
        RelativeLayout rel_dialog_comment = (RelativeLayout) dialog_comment.findViewById(R.id.rel_dialog_comment);
        if (cmnt_pojo.getCommenterImage_url() != null && !cmnt_pojo.getCommenterImage_url().equals("")) {
            // Loaded only for a non-empty URL; the image is resized to 100 by 100, with the
            // default user drawable as placeholder.
            Picasso.with(this).load(cmnt_pojo.getCommenterImage_url()).placeholder(R.drawable.ic_user_default).resize(100, 100).into(img_dialog_usrimg);
        }
        if (cmnt_pojo.getCommenterName() != null) {
            txt_dialog_username.setText(cmnt_pojo.getCommenterName());
        }

        if (cmnt_pojo.getCommentText() != null) {
            // The comment text is rendered as HTML, so markup in it is shown formatted.
            txt_dialog_usercmd.setText(Html.fromHtml(cmnt_pojo.getCommentText()));
        }

        rel_dialog_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the main send button, the text isn't trimmed here, so a reply made only
                // of spaces is posted.
                if (edt_reply_comment.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Enter comments", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes at once, before the server answers; the result is reported
                    // by addComment's toasts.
                    dialog_comment.dismiss();
                    addComment(edt_reply_comment.getText().toString(), cmnt_pojo.getCommentId());
                }
            }
        });
        dialog_comment.show();
    }


    /**
     * Posts two requests, "readymadeTextComments" and "readymadeText", each with an empty JSON
     * payload, for any SendMessageEvent subscriber to handle.
     */
    void emitSockets() {
        getauto_comments_Socket();
        getauto_comments_single_Socket();
    }

    private void getauto_comments_Socket() {
        JSONObject jObj = new JSONObject();
        SendMessageEvent sendMessageEvent = new SendMessageEvent();
        sendMessageEvent.setEventName("readymadeTextComments");
        sendMessageEvent.setMessageObject(jObj);
        EventBus.getDefault().post(sendMessageEvent);
    }

    private void getauto_comments_single_Socket() {
        JSONObject jObj = new JSONObject();
        SendMessageEvent sendMessageEvent = new SendMessageEvent();
        sendMessageEvent.setEventName("readymadeText");
        sendMessageEvent.setMessageObject(jObj);
        EventBus.getDefault().post(sendMessageEvent);
    }


    /**
     * ThreadMode.MAIN delivers received events on the UI thread, so a handler here may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent receiveMessageEvent) {
        switch (receiveMessageEvent.getEventName()) {


        }
    }

}
