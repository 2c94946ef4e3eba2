/*
 * Wraps a Socket.IO client for offer-chat traffic and reports what it hears through a single
 * SocketCallBack. The two-argument constructor builds the socket; connect then registers the
 * connect and disconnect handlers and opens it. Each connect event re-attaches the four chat
 * listeners, and each of those forwards its payload to the callback under its event name. Send
 * emits only while isConnected is true; otherwise it starts a connect and does not keep the data.
 * The isConnected flag and mSocket are shared by all of these.
 */
package com.ralvato.app.socket;

import android.content.Context;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.ralvato.app.volley.AppController;

import java.net.URISyntaxException;

public class Offer_Socket_Manager
{
    Context context;
    /**
     * May be null; invokeCallBack checks it and then drops the events.
     */
    SocketCallBack callBack;

    // Offer chat event names
    public static final String EVENT_OFFER_LISTEN_ROOMCREATED = "room_created";
    public static final String EVENT_OFFER_CREATE_ROOM = "create_room";
    public static final String EVENT_OFFER_GET_ROOMID = "emc_get_room_id";
    public static final String EVENT_OFFER_UPDATE_CHAT = "updatechat";
    public static final String EVENT_OFFER_EMIT_NEW_MESSAGE = "new message";

    /**
     * Set true by the connect listener and false by the disconnect listener; send reads it to
     * decide between emitting and reconnecting.
     */
    public boolean isConnected;
    String socketUrl = "https://www.styleshop.example/offer-chat";

    Socket mSocket;
    /**
     * Leaves mSocket null, since only the other constructor calls getSocketIp, so connect, send
     * and disconnect need that constructor.
     */
    public Offer_Socket_Manager(Context context)
    {
        this.context = context;
    }

    public Offer_Socket_Manager(Context context, SocketCallBack callBack)
    {
        this.context = context;
        this.callBack = callBack;
        getSocketIp();
    }

    // To send data to web
    public void send(Object data, String event)
    {
        // Only the three outgoing event names are handled; any other name falls through and
        // nothing is sent. When not connected, the data is not queued, so a caller that needs
        // delivery must send again after the connect event.
        switch (event)
        {

            case EVENT_OFFER_EMIT_NEW_MESSAGE:
                if (isConnected)
                {
                    System.out.println("-------send emit message----"+data.toString());
                    mSocket.emit(EVENT_OFFER_EMIT_NEW_MESSAGE, data);
                } else
                {
                    connect();
                }
                break;

            case EVENT_OFFER_GET_ROOMID:
                if (isConnected)
                {
                    System.out.println("-------send get roomid----"+data.toString());
                    mSocket.emit(EVENT_OFFER_GET_ROOMID, data);
                } else
                {
                    connect();
                }
                break;

            case EVENT_OFFER_CREATE_ROOM:
                if (isConnected)
                {
                    System.out.println("-------send emit roomcreate----"+data.toString());
                    mSocket.emit(EVENT_OFFER_CREATE_ROOM, data);
                } else
                {
                    connect();
                }
                break;


        }

    }

    // To get our webSocket Ip address

    private void getSocketIp()
    {
        try
        {
            // Closes the old socket and drops all its handlers before replacing it, so no listener
            // keeps firing on an orphaned connection.
            if (mSocket != null)
            {
                mSocket.close();
                mSocket.off();
                mSocket = null;
            }

            // If the URL is malformed, the exception is caught and printed and mSocket stays null.
            mSocket = IO.socket(AppController.serverUrl(socketUrl));

            // Lets the client reconnect by itself; each reconnect raises the connect event again.
            mSocket.io().reconnection(true);

        } catch (URISyntaxException e)
        {
            e.printStackTrace();
        }

    }

    private void onSocketConnect()
    {
        addListener();
    }

    Emitter.Listener onConnectMessage = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {

            isConnected = true;
            Log.d("CHAT MANAGER", "CONNECTED_Offeer");
            // Removing before adding keeps each chat listener registered once, even though the
            // connect event fires again on every reconnect.
            removeAllListener();
            onSocketConnect();
            invokeCallBack(Socket.EVENT_CONNECT, args);

        }
    };

    Emitter.Listener onDisconnectMessage = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {
            isConnected = false;
            Log.d("CHAT MANAGER", "DISCONNECTED_offer");
            invokeCallBack(Socket.EVENT_DISCONNECT, args);

        }
    };

    public void connect()
    {
        try
        {
            if (!mSocket.connected())
            {
                // Clears every handler on the socket, chat listeners included, so repeated connect
                // calls don't stack connect or disconnect handlers.
                mSocket.off();
                mSocket.on(Socket.EVENT_CONNECT, onConnectMessage);
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnectMessage);
                mSocket.connect();

            } else
            {
                // Already connected: re-attaches the chat listeners without firing the callback,
                // because no new connect event arrives.
                removeAllListener();
                onSocketConnect();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    Emitter.Listener emit_listen_roomcreate = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {
            invokeCallBack(EVENT_OFFER_LISTEN_ROOMCREATED, args);
        }
    };

    Emitter.Listener emit_get_roomid = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {
            invokeCallBack(EVENT_OFFER_GET_ROOMID, args);
        }
    };

    Emitter.Listener message_listen = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {
            System.out.println("------------emit message listen-------"+args.toString());

            invokeCallBack(EVENT_OFFER_UPDATE_CHAT, args);
        }
    };

    /**
     * Must follow removeAllListener; calling it twice alone would register each listener twice and
     * deliver every event twice.
     */
    public void addListener()
    {

        mSocket.on(EVENT_OFFER_GET_ROOMID, emit_get_roomid);
        mSocket.on(EVENT_OFFER_UPDATE_CHAT, message_listen);
        mSocket.on(EVENT_OFFER_EMIT_NEW_MESSAGE, message_newchat);
        mSocket.on(EVENT_OFFER_LISTEN_ROOMCREATED, emit_listen_roomcreate);

    }

    /**
     * Any exception here, including one from a null socket, is caught and ignored.
     */
    public void disconnect()
    {
        try
        {
            removeAllListener();
            mSocket.off(Socket.EVENT_CONNECT, onConnectMessage);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnectMessage);
            mSocket.disconnect();
        } catch (Exception e)
        {

        }

    }

    private void removeAllListener()
    {
        mSocket.off(EVENT_OFFER_LISTEN_ROOMCREATED, emit_listen_roomcreate);
        mSocket.off(EVENT_OFFER_GET_ROOMID, emit_get_roomid);
        mSocket.off(EVENT_OFFER_UPDATE_CHAT, message_listen);
        mSocket.off(EVENT_OFFER_EMIT_NEW_MESSAGE, message_newchat);

    }

    /**
     * Forwards the raw Socket.IO argument array unchanged along with the event name.
     */
    public void invokeCallBack(String eventName, Object... args)
    {
        if (callBack != null)
        {
            callBack.onSuccessListener(eventName, args);

        }

    }

    public interface SocketCallBack
    {
        void onSuccessListener(String eventName, Object... args);

    }

    /**
     * Declared below the methods that use it, but those run only after construction, when all
     * field initialisers have run.
     */
    Emitter.Listener message_newchat = new Emitter.Listener()
    {
        @Override
        public void call(Object... args)
        {
            System.out.println("------------emit new message listen------"+args.toString());

            invokeCallBack(EVENT_OFFER_EMIT_NEW_MESSAGE, args);
        }
    };

}
