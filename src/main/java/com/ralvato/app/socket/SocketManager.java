/*
 * Wraps a Socket.IO client socket obtained from AppController: it connects, keeps a static
 * connected flag, emits app requests by event name and forwards each registered incoming event to
 * one SocketCallBack. The two-argument constructor fetches the socket, starts connecting and arms
 * a short retry timer. Event handlers are attached only after connect() runs (or addListener is
 * called directly): connect() registers the connect and disconnect handlers, and once the server
 * accepts, onConnectMessage reattaches the full handler set through removeAllListener and
 * addListener. send() emits only while the static isConnected flag is true and otherwise starts a
 * connect instead. disconnect() detaches every handler before closing the socket.
 */
package com.ralvato.app.socket;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.volley.AppController;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;

import org.greenrobot.eventbus.EventBus;

public class SocketManager {


    /**
     * These strings are the event names passed to emit and on; send() and the socket both compare
     * them as text, so two constants holding the same text act as one event.
     */
    public static final String EVENT_CREATE_ROOM="create_room";
    public static final String EVENT_EMIT_USERDETAIL="emitActivityUserDetail";
    /**
     * The name contains a space and is passed to emit and on exactly as written.
     */
    public static final String EVENT_EMIT_NEW_MESSAGE="new message";
    public static final String EVENT_EMIT_NEW_PRODUCT_MESSAGE="product_message";
    public static final String EVENT_UPDATE_CHAT="updatechat";
    public static final String EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS="get_looks_all_status";
    public static final String EVENT_POST_COMMENT="prod comment";
    public static final String EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT="getWithdrawRequestAmount";
    public static final String EVENT_EMIT_USER_SHOP_DETAIL="getshopDetails";
    public static final String EVENT_EMIT_CART_USERDETAIL="sc_get_user_Details";
    /**
     * send() emits this name, but addListener does not listen on it; the registered user-detail
     * name is EVENT_EMIT_USERDETAIL, and the callback receives that constant as the tag.
     */
    public static final String EVENT_GET_USERDETAIL="activityUserDetail";
    public static final String EVENT_EMIT_LOOK_COMMENTDETAILS="get_looks_comments";
    /**
     * Same text as EVENT_EMIT_LOOK_COMMENTDETAILS, so incoming get_looks_comments reaches
     * comment_look_get and is tagged with the other constant, and an equals check against either
     * constant matches. Passing this constant to send() lands in the
     * EVENT_EMIT_LOOK_COMMENTDETAILS case; adding it as its own case label would not compile,
     * because String case labels must be distinct.
     */
    public static final String EVENT_COMMENT_LISTEN_LOOK="get_looks_comments";
     public static final String EVENT_LOOK_NEWCOMMENT="looks_new_comments";
     public static final String EVENT_LOOK_GETREWARDS="get_looks_credits";
     public static final String EVENT_LOOK_LIKE_STATUS="looks_like_status";
    public static final String EVENT_GET_ROOMID="emc_get_room_id";
    public static final String EVENT_EMIT_FEED_ACTIVITY1="activityFeedProduct_a";
    public static final String EVENT_EMIT_REAWARDSETTING="looks_reward_credit_settings";
    /**
     * Same text as EVENT_EMIT_REAWARDSETTING, so send(data, EVENT_LISTEN_REAWARDSETTING) falls
     * into the EVENT_EMIT_REAWARDSETTING case and emits looks_reward_credit_settings.
     */
    public static final String EVENT_LISTEN_REAWARDSETTING="looks_reward_credit_settings";
    /**
     * send() emits mobileCartCount, but no handler is registered for that name; the cart-count
     * handler in addListener listens only on EVENT_LISTEN_CART_COUNT.
     */
    public static final String EVENT_EMIT_CART_COUNT= "mobileCartCount";
    public static final String EVENT_LISTEN_CART_COUNT= "emitCartCount";
    /**
     * Both this name and EVENT_LISTEN_FEEDUSER are registered in addListener, so the callback may
     * see either tag for this pair.
     */
    public static final String EVENT_EMIT_FEEDUSER= "activityFeedUserAndroid";
    public static final String EVENT_LISTEN_FEEDUSER= "emitFeedUserAndroid";
    public static final String EVENT_LISTEN_GET_BRANDS= "get_all_brands";
    /**
     * Listen-only: send() has no case for room_created, so passing this constant to send() emits
     * nothing.
     */
    public static final String EVENT_LISTEN_ROOMCREATED= "room_created";
    public static final String EVENT_EMIT_FOLLOW_STATUS= "FollowingsList";
    public static final String EVENT_LISTEN_FOLLOW_STATUS= "emitFollowingsList";
    public static final String EVENT_EMIT_MYNETWORK= "followingUsers";
    public static final String EVENT_LISTEN_MYNETWORK= "emitFollowingUsers";
    public static final String EVENT_EMIT_TAGNAME="feedTagLists";
    public static final String EVENT_LISTEN_TAGNAME="emitfeedTagLists";
    public static final String EVENT_GET_REFERRAL_REWARD= "get_referral_reward_settings";
    public static final String EVENT_EMIT_FEED_ACTIVITY= "activityFeedProduct";
    public static final String EVENT_LISTEN_FEED_ACTIVITY= "emitFeedProduct";
    public static final String EVENT_LISTEN_FEED_ACTIVITY1= "emitFeedProduct_a";
        public static final String EVENT_LISTEN_NEWPOST="broadcastFeedPage";
    public static final String EVENT_EMIT_LISTEN_CLOUD_SIGHT="cloudImage";
    public static final String EVENT_EMIT_AUTO_COMMENT="readymadeTextComments";
    public static final String EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT="readymadeText";
    public static final String EVENT_LISTEN_AUTO_COMMENT="emitReadymadeTextComments";
    public static final String EVENT_LISTEN_AUTO_SINGLE_MESSAGE_COMMENT="emitReadymadeText";


    String socketUrl = "http://203.0.113.10:3003/chat";
    Context context;
    /**
     * Set only in getSocketIp, so an instance built with the one-argument constructor never gets a
     * socket.
     */
    Socket mSocket;
    /**
     * Static, so one flag is shared by every SocketManager instance: a connection seen by one
     * instance lets send() on another emit. It is written only by the two-argument constructor,
     * connect() and onConnectMessage; onDisconnectMessage and disconnect() leave it unchanged.
     */
    public static boolean isConnected = false;
    /**
     * Receives every forwarded event; null when the one-argument constructor was used.
     */
    SocketCallBack callBack;

    /**
     * from is Socket.EVENT_CONNECT, Socket.EVENT_DISCONNECT or one of the constants above, and
     * args is the payload array from the socket library, passed through unchanged.
     */
    public interface SocketCallBack {
        void onSuccessListener(String from, Object... args);
    }

    /**
     * Every listener goes through here, so when callBack is null each incoming event is dropped
     * without an error.
     */
    public void invokeCallBack(String from, Object... args) {
        if (callBack != null)
            callBack.onSuccessListener(from, args);
    }

    /**
     * Stores only the context and leaves mSocket and callBack unset, so nothing is connected and
     * no event is reported.
     */
    public SocketManager(Context context) {
        this.context = context;
    }

    /**
     * The flag is cleared after getSocketIp has started the connection attempt, so isConnected
     * reads false right after construction even though a connection is under way.
     */
    public SocketManager(Context context, SocketCallBack callback) {
        this.context = context;
        this.callBack = callback;
        getSocketIp();
        isConnected = false;
    }


    /**
     * Closes and strips any socket already held, takes the AppController socket, turns on
     * library-level reconnection, connects and arms the retry timer. Any exception is printed and
     * swallowed, so the constructor still finishes.
     */
    private void getSocketIp() {
        try {
            // close() comes first, and off() with no arguments then removes every handler on every
            // event, so the old socket cannot feed the callback.
            if (mSocket != null) {
                mSocket.close();
                mSocket.off();
            }
            mSocket = AppController.getInstance().getSocket();
            // This lets the library retry dropped connections on its own, separately from the
            // timer in checkConnection.
            mSocket.io().reconnection(true);
            mSocket.connect();
            checkConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Retries the connection every second for five seconds until connected
    void checkConnection(){
CountDownTimer timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the shared static flag, so a connection reported to any instance counts.
                // Once the flag is true, later ticks no longer call connect().
                if(!isConnected)
                {
                    mSocket.connect();
                }
                else
                    onFinish();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * The single place that attaches event handlers after a connection; it is used by the
     * already-connected branch of connect() and by onConnectMessage.
     */
    private void onSocketConnect() {
        addListener();
    }

    /**
     * There are two paths. If the socket is not yet connected, every handler is cleared, the flag
     * is reset and only the connect and disconnect handlers are attached before connecting, so
     * onConnectMessage attaches the rest once the server accepts. If it is already connected, the
     * flag is set and the handlers are reattached at once. Exceptions, including a missing socket,
     * are printed and ignored.
     */
    public void connect() {
        try {
            if (!mSocket.connected()) {
                // Clearing everything first also removes connect and disconnect handlers left by
                // an earlier call, so the two on() calls below leave exactly one of each.
                mSocket.off();
                isConnected = false;
                // These are registered here rather than in addListener, so removeAllListener,
                // which onConnectMessage itself calls, never detaches them.
                mSocket.on(Socket.EVENT_CONNECT, onConnectMessage);
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnectMessage);
                mSocket.connect();
            } else {
                isConnected = true;
                // Removing before adding matters: the library's on() appends a listener even if it
                // is already present, so calling connect() twice while connected would otherwise
                // deliver each event to the callback twice.
                removeAllListener();
                onSocketConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The flag goes true first, so a send() made from the callback emits
     * instead of reconnecting. Handlers are reattached before anyone is notified, so replies to
     * those sends are caught.
     */
    Emitter.Listener onConnectMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = true;

            Log.d("SocketConnected","isConnected="+isConnected);
            Log.d("CHAT MANAGER","------------SOCKET CONNECTED------------");
            removeAllListener();
            onSocketConnect();
            // The bus event reaches subscribers that hold no callback, but it carries only the
            // event name and none of args.
            ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
receiveMessageEvent.setEventName(Socket.EVENT_CONNECT);
            EventBus.getDefault().post(receiveMessageEvent);
            invokeCallBack(Socket.EVENT_CONNECT, args);
        }
    };
    /**
     * Each listener below only forwards its payload with a fixed tag, and for every listener
     * attached in addListener that tag is the constant it is registered under; the callback tells
     * events apart by it. This one handles activityFeedProduct, the same name send() emits for
     * EVENT_EMIT_FEED_ACTIVITY.
     */
    Emitter.Listener feed_emit=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            // Object[] does not override toString, so this prints the array type and identity
            // hash, not the payload; the same holds for the print lines in the listeners below.
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_FEED_ACTIVITY, args);
        }
    };

    /**
     * addListener never attaches this listener; removeAllListener still calls off() for it, and
     * off() for a listener that is not attached changes nothing.
     */
    Emitter.Listener feed_cloud=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_LISTEN_CLOUD_SIGHT, args);
        }
    };




    /**
     * Handles activityFeedProduct_a, which send() also emits; its counterpart emitFeedProduct_a
     * goes to feed_listen1 under a different tag.
     */
    Emitter.Listener feed_emit1=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_FEED_ACTIVITY1, args);
        }
    };

    /**
     * Both followingUsers and emitFollowingUsers are listened to, so the callback may get
     * EVENT_EMIT_MYNETWORK or EVENT_LISTEN_MYNETWORK for network data.
     */
    Emitter.Listener feed_emit_mynetwork=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_MYNETWORK, args);
        }
    };
    /**
     * Never attached, only detached. A callback that checks for EVENT_EMIT_REAWARDSETTING with
     * equals still matches, because the tag that feed_listen2reward sends holds the same text.
     */
    Emitter.Listener feed_emitreward=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_REAWARDSETTING, args);
        }
    };
    /**
     * feedTagLists and emitfeedTagLists both have handlers, so either tag can arrive for this
     * pair.
     */
    Emitter.Listener feed_emit_tagname=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_TAGNAME, args);
        }
    };
    /**
     * Handles activityFeedUserAndroid, the name send() emits for EVENT_EMIT_FEEDUSER;
     * emitFeedUserAndroid is reported separately by feed_listen_feeduser.
     */
    Emitter.Listener feed_emit_feeduser=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed emit---------"+args.toString());
            invokeCallBack(EVENT_EMIT_FEEDUSER, args);
        }
    };
    /**
     * Only reports the drop to the callback; it neither clears isConnected nor removes any
     * handler.
     */
    Emitter.Listener onDisconnectMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("CHAT MANAGER", "------------SOCKET DISCONNECTED------------");
            invokeCallBack(Socket.EVENT_DISCONNECT, args);
        }
    };
    /**
     * get_referral_reward_settings is emitted by send() and listened to under the same name.
     */
    Emitter.Listener reward_emit=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------reward listen-------"+args.toString());
            invokeCallBack(EVENT_GET_REFERRAL_REWARD, args);
        }
    };

    Emitter.Listener feed_cloud_listen=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_LISTEN_CLOUD_SIGHT, args);
        }
    };

    /**
     * Handles emitFeedProduct_a; there is no send() case for it, so it is receive-only here.
     */
    Emitter.Listener feed_listen1=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_FEED_ACTIVITY1, args);
        }
    };

    /**
     * broadcastFeedPage has no send() case, so it is receive-only.
     */
    Emitter.Listener feed_listen3newpost=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_NEWPOST, args);
        }
    };
    Emitter.Listener feed_listen_mynetwork=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_MYNETWORK, args);
        }
    };

    Emitter.Listener feed_listen2reward=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_REAWARDSETTING, args);
        }
    };

    /**
     * Also logs under the Klog tag, which matches the Klog lines send() writes for
     * EVENT_EMIT_TAGNAME, so a tag-list request and this arrival can be followed under one log
     * filter.
     */
    Emitter.Listener feed_listen_tagname=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            Log.d("Klog","EVENT_LISTEN_TAGNAME listened");
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_TAGNAME, args);
        }
    };
    /**
     * Handles emitFollowingsList and tags it EVENT_LISTEN_FOLLOW_STATUS; the FollowingsList name
     * itself is handled by feed_follow_status near the end of the listeners.
     */
    Emitter.Listener feed_emit_follow_status=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed follow_status-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_FOLLOW_STATUS, args);
        }
    };
    Emitter.Listener feed_listen_feeduser=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------feed listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_FEEDUSER, args);
        }
    };
    Emitter.Listener cartcount_listen=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------cartcount listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_CART_COUNT, args);
        }
    };
    /**
     * get_all_brands is both sent by send() and listened to, so any server event with that name is
     * forwarded with this tag.
     */
    Emitter.Listener brandlist=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------brandlist listen-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_GET_BRANDS, args);
        }
    };

    /**
     * Registered on emitActivityUserDetail, while send() emits activityUserDetail
     * (EVENT_GET_USERDETAIL), which has no handler of its own.
     */
    Emitter.Listener emit_uerDetail=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------getuser detail listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_USERDETAIL, args);
        }
    };
    Emitter.Listener emit_userCart_Detail=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit cart userdetail listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_CART_USERDETAIL, args);
        }
    };

    /**
     * Prints the same console text as emit_userCart_Detail, so only the forwarded tag tells the
     * two apart.
     */
    Emitter.Listener emit_shop_Detail=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit cart userdetail listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_USER_SHOP_DETAIL, args);
        }
    };

    Emitter.Listener emit_looks_like_Detail=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS, args);
        }
    };

    Emitter.Listener emit_cartwithdrawl=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit cart withdrawl listen-------"+args.toString());
            invokeCallBack(EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT, args);
        }
    };

    /**
     * The console text matches the withdrawal handler above; the forwarded tag EVENT_POST_COMMENT
     * is what identifies this event.
     */
    Emitter.Listener emit_sendcomment=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit cart withdrawl listen-------"+args.toString());
            invokeCallBack(EVENT_POST_COMMENT, args);
        }
    };
    /**
     * A room is requested with EVENT_CREATE_ROOM (create_room), which has no handler, so
     * room_created is the only room-creation event the callback receives.
     */
    Emitter.Listener emit_listen_roomcreate=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {

            invokeCallBack(EVENT_LISTEN_ROOMCREATED, args);
        }
    };
    /**
     * emc_get_room_id is both emitted and listened to under the same name.
     */
    Emitter.Listener emit_get_roomid=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {

            invokeCallBack(EVENT_GET_ROOMID, args);
        }
    };


    /**
     * updatechat has no send() case, so it is receive-only.
     */
    Emitter.Listener message_listen=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------update chat listen-------"+args.toString());
            invokeCallBack(EVENT_UPDATE_CHAT, args);
        }
    };

    Emitter.Listener message_newchat=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit new message listen------"+args.toString());
            invokeCallBack(EVENT_EMIT_NEW_MESSAGE, args);
        }
    };
    Emitter.Listener message_newchat_product=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------emit new product message listen------"+args.toString());
            invokeCallBack(EVENT_EMIT_NEW_PRODUCT_MESSAGE, args);
        }
    };

    Emitter.Listener comment_look_get=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------comment_look_get------"+args.toString());
            invokeCallBack(EVENT_EMIT_LOOK_COMMENTDETAILS, args);
        }
    };

    /**
     * EVENT_LOOK_NEWCOMMENT, EVENT_LOOK_GETREWARDS and EVENT_LOOK_LIKE_STATUS are each both
     * emitted by send() and listened to under the same name.
     */
    Emitter.Listener look_comment_post=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------look_comment_post------"+args.toString());
            invokeCallBack(EVENT_LOOK_NEWCOMMENT, args);
        }
    };
    Emitter.Listener look_getRewards=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------look_getRewards------"+args.toString());
            invokeCallBack(EVENT_LOOK_GETREWARDS, args);
        }
    };
    Emitter.Listener look_like_status=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------look_like_status------"+args.toString());
            invokeCallBack(EVENT_LOOK_LIKE_STATUS, args);
        }
    };
    /**
     * readymadeTextComments and readymadeText are emitted and listened to under their own names,
     * while their emit-prefixed counterparts go to the listen_auto handlers, so each pair can
     * yield two different tags.
     */
    Emitter.Listener auto_comments_=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------auto_comments------"+args.toString());
            invokeCallBack(EVENT_EMIT_AUTO_COMMENT, args);
        }
    };
    Emitter.Listener auto_comments_single_page=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("-----------auto_comments------"+args.toString());
            invokeCallBack(EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT, args);
        }
    };


    Emitter.Listener listen_auto_comments_status=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------auto_comments-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_AUTO_COMMENT, args);
        }
    };

    Emitter.Listener listen_auto_comments_single_status=new  Emitter.Listener(){
        @Override
        public void call(Object... args) {
            System.out.println("------------auto_comments_single_comments-------"+args.toString());
            invokeCallBack(EVENT_LISTEN_AUTO_SINGLE_MESSAGE_COMMENT, args);
        }
    };


    /**
     * Handles FollowingsList, the same name send() emits for EVENT_EMIT_FOLLOW_STATUS.
     */
    Emitter.Listener feed_follow_status=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("-----------feed follow_status---------"+args.toString());
            invokeCallBack(EVENT_EMIT_FOLLOW_STATUS, args);
        }
    };














    /**
     * Routes by String equality on event. A name with no case, such as EVENT_UPDATE_CHAT or
     * EVENT_LISTEN_ROOMCREATED, falls through the switch and nothing is sent. A constant that
     * shares text with a case, such as EVENT_COMMENT_LISTEN_LOOK or EVENT_LISTEN_REAWARDSETTING,
     * runs that case. Every case emits under the very constant it matched, so listing a name here
     * has the same effect as emitting event directly.
     */
    public void send(Object data, String event) {
// Runs for every call, including names with no case, so the log also shows requests that were then
// ignored.
Log.d("Klog",isConnected+" socket send -"+event);
        switch (event) {
            case EVENT_EMIT_TAGNAME:

                // The decision uses the shared static flag, not mSocket.connected(). When the flag
                // is false, connect() starts a connection and this payload is neither sent nor
                // kept, so the caller has to send again after the Socket.EVENT_CONNECT callback.
                if (isConnected) {
                    Log.d("Klog","EVENT_EMIT_TAGNAME to emit");
                    // The log line calls data.toString() before emit, so null data throws
                    // NullPointerException here and nothing is emitted; every other case behaves
                    // the same way.
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_TAGNAME, data);
                    Log.d("Klog","EVENT_EMIT_TAGNAME emitted");
                } else {
                    connect();
                    Log.d("Klog","EVENT_EMIT_TAGNAME not connected");
                }
                break;

            case EVENT_EMIT_LISTEN_CLOUD_SIGHT:

                if (isConnected) {

                    System.out.println("-------send Cloud_sight-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_LISTEN_CLOUD_SIGHT, data);
                } else {
                    connect();
                }
                break;



            case EVENT_EMIT_FEED_ACTIVITY:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_FEED_ACTIVITY, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_FEED_ACTIVITY1:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_FEED_ACTIVITY1, data);
                } else {
                    connect();
                }
                break;

            case EVENT_EMIT_MYNETWORK:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_MYNETWORK, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_REAWARDSETTING:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_REAWARDSETTING, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_FOLLOW_STATUS:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_FOLLOW_STATUS, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_FEEDUSER:

                if (isConnected) {
                    System.out.println("-------send emit-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_FEEDUSER, data);
                } else {
                    connect();
                }
                break;
            case EVENT_GET_REFERRAL_REWARD:

                if (isConnected) {
                    System.out.println("-------send reward point-----" + data.toString());
                    mSocket.emit(EVENT_GET_REFERRAL_REWARD, data);
                } else {
                    connect();
                }
                break;

            // send() emits mobileCartCount, but the registered cart-count handler listens on
            // EVENT_LISTEN_CART_COUNT, so any reply is tagged emitCartCount.
            case EVENT_EMIT_CART_COUNT:

                if (isConnected) {
                    System.out.println("-------send cart count-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_CART_COUNT, data);
                } else {
                    connect();
                }
                break;
            case EVENT_LISTEN_GET_BRANDS:

                if (isConnected) {
                    System.out.println("-------send brand list-----" + data.toString());
                    mSocket.emit(EVENT_LISTEN_GET_BRANDS, data);
                } else {
                    connect();
                }
                break;

            // Emits activityUserDetail; the only user-detail handler is on EVENT_EMIT_USERDETAIL,
            // so arrivals carry that tag instead.
            case EVENT_GET_USERDETAIL:

                if (isConnected) {
                    System.out.println("-------send user detail list-----" + data.toString());
                    mSocket.emit(EVENT_GET_USERDETAIL, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS:

                if (isConnected) {
                    System.out.println("-------send user EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS list-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS, data);
                } else {
                    connect();
                }
                break;

            case EVENT_EMIT_CART_USERDETAIL:

                if (isConnected) {
                    System.out.println("-------send user detail cart list-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_CART_USERDETAIL, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_USER_SHOP_DETAIL:

                if (isConnected) {
                    System.out.println("-------send user shop list-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_USER_SHOP_DETAIL, data);
                } else {
                    connect();
                }
                break;

            case EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT:

                if (isConnected) {
                    System.out.println("-------send user cart withdrawl request_amt list-----" + data.toString());
                    mSocket.emit(EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT, data);
                } else {
                    connect();
                }
                break;
            case EVENT_POST_COMMENT:

                if (isConnected) {
                    System.out.println("-------send comment post----" + data.toString());
                    mSocket.emit(EVENT_POST_COMMENT, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_NEW_MESSAGE:
                if (isConnected) {
                    System.out.println("-------send emit message----" + data.toString());
                    mSocket.emit(EVENT_EMIT_NEW_MESSAGE, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_NEW_PRODUCT_MESSAGE:
                if (isConnected) {
                    System.out.println("-------send product emit message----" + data.toString());
                    mSocket.emit(EVENT_EMIT_NEW_PRODUCT_MESSAGE, data);
                } else {
                    connect();
                }
                break;
            case EVENT_GET_ROOMID:

                if (isConnected) {
                    System.out.println("-------send get roomid----" + data.toString());
                    mSocket.emit(EVENT_GET_ROOMID, data);
                } else {
                    connect();
                }
                break;
            case EVENT_CREATE_ROOM:

                if (isConnected) {
                    System.out.println("-------send emit roomcreate----" + data.toString());
                    mSocket.emit(EVENT_CREATE_ROOM, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_LOOK_COMMENTDETAILS:

                if (isConnected) {
                    System.out.println("-------send emit comment detail look----" + data.toString());
                    mSocket.emit(EVENT_EMIT_LOOK_COMMENTDETAILS, data);
                } else {
                    connect();
                }
                break;
                // This case and the two after it print the same comment-detail text as the case
                // above, so only the emitted event name differs between them.
                case EVENT_LOOK_NEWCOMMENT:

                if (isConnected) {

                    System.out.println("-------send emit comment detail look----" + data.toString());
                    mSocket.emit(EVENT_LOOK_NEWCOMMENT, data);
                } else {
                    connect();
                }
                break;
                case EVENT_LOOK_GETREWARDS:

                if (isConnected) {

                    System.out.println("-------send emit comment detail look----" + data.toString());
                    mSocket.emit(EVENT_LOOK_GETREWARDS, data);
                } else {
                    connect();
                }
                break;
                case EVENT_LOOK_LIKE_STATUS:

                if (isConnected) {

                    System.out.println("-------send emit comment detail look----" + data.toString());
                    mSocket.emit(EVENT_LOOK_LIKE_STATUS, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_AUTO_COMMENT:

                if (isConnected) {

                    System.out.println("-------send emit autocomment----" + data.toString());
                    mSocket.emit(EVENT_EMIT_AUTO_COMMENT, data);
                } else {
                    connect();
                }
                break;
            case EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT:

                if (isConnected) {

                    System.out.println("-------send emit auto_SINGLE_MESSAGE_comment----" + data.toString());
                    mSocket.emit(EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT, data);
                } else {
                    connect();
                }
                break;


        }


    }

    /**
     * Not idempotent: each call appends another copy of every handler, so a call from outside
     * should come after removeAllListener, as in connect() and onConnectMessage. The connect and
     * disconnect handlers are left to connect().
     */
    public void addListener() {


        mSocket.on(EVENT_EMIT_FEED_ACTIVITY, feed_emit);
        mSocket.on(EVENT_EMIT_TAGNAME, feed_emit_tagname);
        mSocket.on(EVENT_LISTEN_TAGNAME, feed_listen_tagname);
        // The cloud event has one handler, which reports EVENT_EMIT_LISTEN_CLOUD_SIGHT, so the
        // callback receives each incoming cloudImage event once.
        mSocket.on(EVENT_EMIT_LISTEN_CLOUD_SIGHT, feed_cloud_listen);
        mSocket.on(EVENT_EMIT_FEED_ACTIVITY1, feed_emit1);
        mSocket.on(EVENT_EMIT_MYNETWORK, feed_emit_mynetwork);
        // EVENT_EMIT_REAWARDSETTING and EVENT_LISTEN_REAWARDSETTING are the same string, so only
        // feed_listen2reward is registered for it and the callback sees the tag once.
        mSocket.on(EVENT_EMIT_FOLLOW_STATUS, feed_follow_status);
        mSocket.on(EVENT_EMIT_FEEDUSER, feed_emit_feeduser);
        mSocket.on(EVENT_LISTEN_FEED_ACTIVITY1, feed_listen1);
        mSocket.on(EVENT_LISTEN_NEWPOST, feed_listen3newpost);
        mSocket.on(EVENT_LISTEN_MYNETWORK, feed_listen_mynetwork);
        mSocket.on(EVENT_LISTEN_REAWARDSETTING, feed_listen2reward);
        mSocket.on(EVENT_LISTEN_FOLLOW_STATUS, feed_emit_follow_status);
        mSocket.on(EVENT_LISTEN_FEEDUSER, feed_listen_feeduser);
        mSocket.on(EVENT_GET_REFERRAL_REWARD, reward_emit);
        mSocket.on(EVENT_LISTEN_CART_COUNT, cartcount_listen);
        mSocket.on(EVENT_LISTEN_GET_BRANDS, brandlist);
        mSocket.on(EVENT_EMIT_USERDETAIL, emit_uerDetail);
        mSocket.on(EVENT_EMIT_CART_USERDETAIL, emit_userCart_Detail);
        mSocket.on(EVENT_EMIT_USER_SHOP_DETAIL, emit_shop_Detail);
        mSocket.on(EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS, emit_looks_like_Detail);
        mSocket.on(EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT, emit_cartwithdrawl);
        mSocket.on(EVENT_POST_COMMENT, emit_sendcomment);
        mSocket.on(EVENT_GET_ROOMID, emit_get_roomid);
        mSocket.on(EVENT_UPDATE_CHAT, message_listen);
        mSocket.on(EVENT_EMIT_NEW_MESSAGE, message_newchat);
        mSocket.on(EVENT_EMIT_NEW_PRODUCT_MESSAGE, message_newchat_product);
        mSocket.on(EVENT_LISTEN_ROOMCREATED, emit_listen_roomcreate);
        mSocket.on(EVENT_EMIT_LOOK_COMMENTDETAILS, comment_look_get);
        mSocket.on(EVENT_LOOK_NEWCOMMENT, look_comment_post);
        mSocket.on(EVENT_LOOK_GETREWARDS, look_getRewards);
        mSocket.on(EVENT_LOOK_LIKE_STATUS, look_like_status);
        mSocket.on(EVENT_EMIT_AUTO_COMMENT, auto_comments_);
        mSocket.on(EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT, auto_comments_single_page);
        mSocket.on(EVENT_LISTEN_AUTO_COMMENT, listen_auto_comments_status);
        mSocket.on(EVENT_LISTEN_AUTO_SINGLE_MESSAGE_COMMENT, listen_auto_comments_single_status);



    }

    /**
     * Detaches by listener reference, so only the exact field instances above are removed. The
     * connect and disconnect handlers stay attached, which lets connect() and onConnectMessage
     * refresh the event handlers without losing connection reporting.
     */
    private void removeAllListener() {

        mSocket.off(EVENT_EMIT_FEED_ACTIVITY, feed_emit);
        mSocket.off(EVENT_EMIT_LISTEN_CLOUD_SIGHT, feed_cloud_listen);
        mSocket.off(EVENT_EMIT_LISTEN_CLOUD_SIGHT, feed_cloud);
        mSocket.off(EVENT_EMIT_FEED_ACTIVITY1, feed_emit1);
        mSocket.off(EVENT_LISTEN_FEED_ACTIVITY1, feed_listen1);
        mSocket.off(EVENT_LISTEN_NEWPOST, feed_listen3newpost);
        mSocket.off(EVENT_EMIT_MYNETWORK, feed_emit_mynetwork);
        mSocket.off(EVENT_EMIT_REAWARDSETTING, feed_emitreward);
        mSocket.off(EVENT_EMIT_TAGNAME, feed_emit_tagname);
        mSocket.off(EVENT_EMIT_FOLLOW_STATUS, feed_follow_status);
        mSocket.off(EVENT_EMIT_FEEDUSER, feed_emit_feeduser);
        mSocket.off(EVENT_LISTEN_MYNETWORK, feed_listen_mynetwork);
        mSocket.off(EVENT_LISTEN_REAWARDSETTING, feed_listen2reward);
        mSocket.off(EVENT_LISTEN_TAGNAME, feed_listen_tagname);
        mSocket.off(EVENT_LISTEN_FOLLOW_STATUS, feed_emit_follow_status);
        mSocket.off(EVENT_LISTEN_FEEDUSER, feed_listen_feeduser);
        mSocket.off(EVENT_GET_REFERRAL_REWARD, reward_emit);
        mSocket.off(EVENT_LISTEN_CART_COUNT, cartcount_listen);
        mSocket.off(EVENT_LISTEN_GET_BRANDS, brandlist);
        mSocket.off(EVENT_EMIT_USERDETAIL, emit_uerDetail);
        mSocket.off(EVENT_EMIT_CART_USERDETAIL, emit_userCart_Detail);
        mSocket.off(EVENT_EMIT_USER_SHOP_DETAIL, emit_shop_Detail);
        mSocket.off(EVENT_EMIT_LISTEN_lOOKS_LIKE_STATUS, emit_looks_like_Detail);
        mSocket.off(EVENT_EMIT_CART_WITHDRAWL_REQUESTAMT, emit_cartwithdrawl);
        mSocket.off(EVENT_POST_COMMENT, emit_sendcomment);
        mSocket.off(EVENT_LISTEN_ROOMCREATED, emit_listen_roomcreate);
        mSocket.off(EVENT_GET_ROOMID, emit_get_roomid);
        mSocket.off(EVENT_UPDATE_CHAT, message_listen);
        mSocket.off(EVENT_EMIT_NEW_MESSAGE, message_newchat);
        mSocket.off(EVENT_EMIT_NEW_PRODUCT_MESSAGE, message_newchat_product);
        mSocket.off(EVENT_EMIT_LOOK_COMMENTDETAILS, comment_look_get);
        mSocket.off(EVENT_LOOK_NEWCOMMENT, look_comment_post);
        mSocket.off(EVENT_LOOK_GETREWARDS, look_getRewards);
        mSocket.off(EVENT_LOOK_LIKE_STATUS, look_like_status);
        mSocket.off(EVENT_EMIT_AUTO_COMMENT, auto_comments_);
        mSocket.off(EVENT_EMIT_AUTO_SINGLE_MESSAGE_COMMENT, auto_comments_single_page);
        mSocket.off(EVENT_LISTEN_AUTO_COMMENT, listen_auto_comments_status);
        mSocket.off(EVENT_LISTEN_AUTO_SINGLE_MESSAGE_COMMENT, listen_auto_comments_single_status);




    }

    /**
     * Tears down in a fixed order: event handlers, then the connection handlers, then the socket
     * itself. Because onDisconnectMessage is removed before disconnect() runs, the callback is not
     * told about this deliberate close. isConnected keeps its value, and any exception, such as a
     * missing socket, is dropped without logging.
     */
    public void disconnect() {
        try {
            Log.d("Klog","SocketManager.disconnect()");
            removeAllListener();
            mSocket.off(Socket.EVENT_CONNECT, onConnectMessage);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnectMessage);
            mSocket.disconnect();
        } catch (Exception e) {

        }
    }


}
