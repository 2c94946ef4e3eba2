/*
 * Receives Firebase Cloud Messaging data messages, turns each one into a system notification that
 * opens a screen chosen by the message type, and reports refreshed device tokens to the backend
 * for the logged-in user. A message goes from onMessageReceived to parseNotifData. That method
 * copies the data map into the bundle field and pulls the type, target id and text into instance
 * fields. It then calls sendNotification, which builds the tap intent, posts the notification and
 * broadcasts an EventBus event. Token refreshes go from onNewToken to sendFcmTokenToServer as a
 * Volley form POST. The static NOTIFICATION_ID counter is shared by every message in the process
 * and serves as both notification id and PendingIntent request code.
 */
package com.ralvato.app.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Contest.Contest_ClosedDetailPage;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.Groups.Group_single_post;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Closet_Pages.Closet_Other_User;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.messages.Activity_MyMessages;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * These three fields persist between messages on the same service instance and start as
     * "data". If a later message lacks "type", "key0"/"key1" or "message", the value from the
     * previous message, or "data", is used instead.
     */
    String type = "data";
    String Url_Key_message = "data";
    String Url_Key_message_id = "data";
    /**
     * Static, so it keeps counting across service instances in the same process. It starts at 1
     * and is incremented after each notify call, so successive notifications get ids 1, 2, 3 and
     * so on, and none replaces another.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Channel id registered on API 26 and above; the builder must use the same id or the
     * notification is not shown on those versions.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "12301";
    /**
     * Rebuilt from the data map on every message and read by sendNotification for keys that are
     * not passed as parameters.
     */
    Bundle bundle;


    /**
     * Only the data payload is read; everything shown to the user comes from its keys.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map data = message.getData();
        String msg = "GCM onMessageReceived: from=" + from + ", data=" + data.toString();
        Log.d(TAG, msg);
        parseNotifData(data);
    }

    /**
     * Sends the token only when the session holds a non-empty userId. A token issued while logged
     * out is not sent from here.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.i(TAG, "FCM Token Refresh onNewToken");
        SessionManager sessionManager = new SessionManager(this);
        String userId = sessionManager.get_login_status().get("userId");
        if (!CommonMethods.isNullorEmpty(userId)) {
            sendFcmTokenToServer(userId, refreshedToken);
        }
    }

    /**
     * Copies the raw map into the bundle, picks the type, target id and message text, and hands
     * them to sendNotification. A null or empty map does nothing. Any exception, such as a missing
     * key2 for a group invite, is caught and logged, and no notification is posted.
     */
    void parseNotifData(Map data) {

        if (data!= null && !data.isEmpty()) {
            try {
                // The shop-follow and referral targets read key2/key3 from bundle.
                bundle = new Bundle();
                // Values are stored through String.valueOf, so a null value becomes the text
                // "null" rather than an absent key.
                for (Object k : data.keySet()) bundle.putString(k.toString(), String.valueOf(data.get(k)));
                if (data.get("type") != null) {
                    type = data.get("type").toString();

                }
                // key1 takes precedence over key0. For example, {key0: "7", key1: "42"} gives a
                // target id of "42".
                if (data.get("key1") != null) {
                    Url_Key_message_id = data.get("key1").toString();
                } else if (data.get("key0") != null) {
                    Url_Key_message_id = data.get("key0").toString();
                }

                // Group invite-join messages carry their group id in key2, which overrides
                // key1/key0. If key2 is absent, toString throws and the catch below skips the
                // notification.
                if (type.equalsIgnoreCase("groupinvitejoin")) {
                    Url_Key_message_id = data.get("key2").toString();
                }

                if (data.get("message") != null) {
                    Url_Key_message = data.get("message").toString();
                }

                // Passes the target id first, then the type, then the text, matching
                // sendNotification's parameter order.
                sendNotification(Url_Key_message_id,type,Url_Key_message);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * targetId is the target id, type is the notification type, message is the text. Types are tried in
     * order; some branches compare exactly and others ignore case. An unmatched type leaves
     * pIntent null, so the notification still shows but tapping it opens nothing.
     */
    private void sendNotification(String targetId,String type,String message) {
        try {
            System.out.println("=========sendNotification==============" + targetId + ", key=" + type + ", msg=" + message);
            Intent intent = null;
            PendingIntent pIntent = null;

// ================================== Post Notification=======================

            if (type.equals("New Post") || type.equals("Post Like")) {
                // Post and like notifications open the group page for targetId with groupstatus
                // "created".
                System.out.println("=========push==keys==New Post, Post Like===========");
                intent = new Intent(this, Group_Detail_Page.class);
                intent.putExtra("Status", "other");
                intent.putExtra("GroupId", targetId);
                intent.putExtra("groupstatus", "created");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every branch uses the notification's id as request code with FLAG_CANCEL_CURRENT.
                // PendingIntents are told apart by request code, action, data and component, not by
                // extras, so each notification keeps its own intent.
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

// ================================== Wishbone Vote Notifications=======================
            else if (type.equals("Wishbone Vote")) {
                // Opens the fragment container on the poll view; targetId is not passed.
                System.out.println("=========push==keys====wishbone=========");
                intent = new Intent(this, MyFragmentContainer.class);
                intent.putExtra("from", "poll");
                intent.putExtra("show", "MyPage");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

// ================================== Looks Notifications=======================

            else if (type.equals("Looks Like") ||type.equals("Looks Share") ||type.equals("LooksComment") ||type.equals("Looks Created") ||type.equals("Looks Used")) {
                // All five look-related types open the look detail page, with targetId as look_id.
                System.out.println("=========push==keys====looks=========");
                intent = new Intent(this, Detail_Page_Looks.class);
                intent.putExtra("look_id", targetId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }


// ================================= Group Post Comments =======================

            else if (type.equals("GroupPostComment") || type.equals("GroupPostCommentReply")) {
                // Comments and replies open the single post screen, with an empty GroupUserId.
                System.out.println("=========push==keys====Group====id=====" + targetId);
                intent = new Intent(this, Group_single_post.class);
                intent.putExtra("GroupPostId", targetId);
                intent.putExtra("GroupUserId", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

// ================================== Shop Follow Notifications =======================================

            else if (type.equalsIgnoreCase("Shop Follow")) {

                // The shop and its owner come from key2 and key3 of the raw payload, not from
                // targetId. A missing key yields a null extra.
                System.out.println("=========push==Shop Follow=====" + targetId);
                intent = new Intent(this, Closet_Other_User.class);
                intent.putExtra("alshopid", bundle.getString("key2"));
                intent.putExtra("shop_user_id", bundle.getString("key3"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            else if (type.equalsIgnoreCase("Shop Message")) {

                // Opens the messages screen without any extras, so targetId plays no part here.
                System.out.println("=========push==Shop Message=====" + targetId);
                intent = new Intent(this, Activity_MyMessages.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

//======================================== referal_join =========================

            else if (type.equalsIgnoreCase("referal_join")) {

                // Uses the same target and extras as Shop Follow.
                System.out.println("=========push==referal_join=====" + targetId);
                intent = new Intent(this, Closet_Other_User.class);
                intent.putExtra("alshopid", bundle.getString("key2"));
                intent.putExtra("shop_user_id", bundle.getString("key3"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

//======================================== GroupInvite Notifications =========================
            else if (type.equalsIgnoreCase("groupinvitejoin")) {

                // targetId here is the key2 value set in parseNotifData. Unlike groupjoin, Status
                // and groupstatus are "other", which is passed to the group page as a non-owner
                // view.
                intent = new Intent(this, Group_Detail_Page.class);
                intent.putExtra("Status", "other");
                intent.putExtra("GroupId", targetId);
                intent.putExtra("groupstatus", "other");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

//======================================== GroupInvite Accept Notifications =========================
            else if (type.equalsIgnoreCase("groupjoin")) {

                // Uses the same extras as "invite group" further down: Status "mypage" and
                // groupstatus "created".
                intent = new Intent(this, Group_Detail_Page.class);
                intent.putExtra("Status", "mypage");
                intent.putExtra("GroupId", targetId);
                intent.putExtra("groupstatus", "created");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

//================================= Reward Point Notifications ===============
            else if (type.equalsIgnoreCase("reward_set_like")) {

                // Every reward_* type below opens the rewards screen with Page "2". They are
                // matched without regard to case and differ only in the type string.
                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_items_like")) {

                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_set_comment")) {

                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_items_comment")) {

                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_set_externalshare")) {

                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_items_externalshare")) {

                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_group")) {
                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (type.equalsIgnoreCase("reward_set")) {
                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            } else if (type.equalsIgnoreCase("reward_affliate")) {
                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (type.equalsIgnoreCase("reward_group_like")) {
                intent = new Intent(this, My_Reward_Points.class);
                intent.putExtra("Page", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
//===================================== Contest_Notifications
            else if (type.equalsIgnoreCase("contestwinner") || type.equalsIgnoreCase("contestended")) {
                // Both contest types open the closed-contest page, with targetId as contest_id.
                intent = new Intent(this, Contest_ClosedDetailPage.class);
                intent.putExtra("contest_id", targetId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else if (type.equalsIgnoreCase("invite group")) {
                // Compared without regard to case, so "Invite Group" also matches.
                intent = new Intent(this, Group_Detail_Page.class);
                intent.putExtra("Status", "mypage");
                intent.putExtra("GroupId", targetId);
                intent.putExtra("groupstatus", "created");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

// ================================== Notification section=======================================

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = getResources();
            // The channel id is added further down, only on API 26 and above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            // Lollipop and later get a separate small-icon drawable; earlier versions reuse the
            // launcher-style ic_emc.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_emc_push);
            } else {
                builder.setSmallIcon(R.drawable.ic_emc);
            }


            Bitmap icon;
            // Decoded from resources on every notification; the same drawable serves as the large
            // icon on all versions.
            icon = BitmapFactory.decodeResource(res, R.drawable.ic_emc);
            // The text appears as ticker, collapsed content and expanded big text, under the app
            // name as title. Auto-cancel removes the notification when tapped. The light pattern
            // is 100 ms on and 5000 ms off in the given colour.
            builder.setContentIntent(pIntent)
                    .setLargeIcon(icon)
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setLights(Color.parseColor("#d10a66"), 100, 5000)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setContentText(message);

            // The channel is created on every notification. On API 26 and above, creating an
            // existing channel again does not change its lights or vibration settings, so edits
            // here only reach fresh installs or a new channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel  = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "STYLEBOARD",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.parseColor("#d10a66"));
                notificationChannel.enableVibration(false);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = builder.getNotification();
            // Adds the default sound, vibration and lights on top of the builder settings.
            notification.defaults |= Notification.DEFAULT_ALL;
            // Post-increment: this notification uses the current id, which is also the request
            // code of its PendingIntent, and the next message gets the following number.
            notificationManager.notify(NOTIFICATION_ID++, notification);

            // Posted only after notify succeeds, so subscribers to UPDATE_NOTIF_COUNT can refresh
            // a notification count.
            ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
            receiveMessageEvent.setEventName("UPDATE_NOTIF_COUNT");
            EventBus.getDefault().post(receiveMessageEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends user_id and token as a form-encoded POST built in getParams. The responses are logged
     * and not acted on.
     */
    void sendFcmTokenToServer(String userId, String refreshToken) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.app-backend.example/android/v10/update-fcm-token",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "sendFcmTokenToServer response=" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("token", refreshToken);
                Log.e(TAG, "sendFcmTokenToServer params user_id=" + userId);
                return params;
            }
        };
        // 30 s timeout with one retry and a backoff multiplier of 1.0. Volley doubles the timeout
        // for the retry, so the second attempt waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Logs each key and value of the given bundle between START and END markers, or a single line
     * when it is null.
     */
    public void logBundle(Bundle bundle) {
        Log.d( "logBundle", "logBundle START" );
        if (bundle != null) {
            for ( String key : bundle.keySet() )
                Log.d("logBundle", key + "=" + bundle.get( key ));
        }
        else {
            Log.d("logBundle","Bundle is null");
        }
        Log.d("logBundle","logBundle END");
    }

}
