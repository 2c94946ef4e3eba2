/*
 * An Android service that owns a SocketManager and bridges it to EventBus, in both directions.
 * Outgoing SendMessageEvent posts are sent at once while SocketManager.isConnected is true.
 * Otherwise they are saved in eventQueue, a connect is started and a timer keeps retrying.
 * Incoming callbacks become ReceiveMessageEvent posts through a single dispatcher thread. Because
 * the service is itself registered on EventBus, it also receives its own connect event, which
 * makes it flush eventQueue in order. Both subscribers run on the main thread, so eventQueue is
 * only touched there.
 */
package com.ralvato.app.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.github.nkzawa.socketio.client.Socket;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketService extends Service
{
    final String TAG = this.getClass().getSimpleName();
    /**
     * Events that arrived while disconnected, kept in arrival order until a connect event flushes
     * them.
     */
    List<SendMessageEvent> eventQueue = new ArrayList<>();
    SocketManager socketmanager;
    static SocketService service;
    Context context;
    private ActiveSocketDispatcher dispatcher;

    SocketManager.SocketCallBack callBack = new SocketManager.SocketCallBack()
    {
        @Override
        public void onSuccessListener(String eventName, Object... args)
        {
            ReceiveMessageEvent event = new ReceiveMessageEvent();
            event.setEventName(eventName);
            event.setObjectsArray(args);

            Log.d("Klog", "socketservice callback-" + event.getEventName());

            // Every branch only logs; whatever the name, the event still reaches the dispatcher
            // below.
            switch (eventName) {
                case "activityFeedProduct":
                    System.out.println("-------socket emit feed call back------" + args.toString());
                    break;

                case "activityFeedProduct_a":
                    System.out.println("-------socket emit feed call back------" + args.toString());
                    break;

                case "emitFeedProduct_a":
                    System.out.println("----socket listen feed call back----" + args.toString());
                    break;

                case "emitCartCount":
                    System.out.println("----socket listen cartcount call back----" + args.toString());
                    break;

                case "get_all_brands":
                    System.out.println("----socket listen brandlist callback----" + args.toString());
                    break;

                case "emitActivityUserDetail":
                    System.out.println("----socket listen emit userdetail callback----" + args.toString());
                    break;

                case "sc_get_user_Details":
                    System.out.println("----socket listen emit cart detail callback----" + args.toString());
                    break;

                case "getWithdrawRequestAmount":
                    System.out.println("----socket listen emit cart withdrawl_req_amt callback----" + args.toString());
                    break;

                case "prod comment":
                    System.out.println("----socket listen post comment----" + args.toString());
                    break;

                case "updatechat":
                    System.out.println("----socket service update chat----" + args.toString());
                    break;

                case "create_room":
                    System.out.println("-----------room created-------" + args[0].toString());
                    break;
            }
            dispatcher.addwork(event);


        }
    };


    public SocketService()
    {
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate()
    {
        // The service is being created
        super.onCreate();
        socketmanager = new SocketManager(this, callBack);
        service = this;
        context = this;
        // Created before connect, since the callback calls dispatcher.addwork as soon as socket
        // events arrive.
        dispatcher = new ActiveSocketDispatcher();
        // Registers both onMessageEvent overloads, for outgoing and incoming events.
        EventBus.getDefault().register(context);
        socketmanager.connect();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendMessageEvent event)
    {
        // When from is set, the connection check and queue are skipped: if from equals "offer",
        // ignoring case, the event is ignored here; any other value is sent at once.
        if (event.getFrom() != null) {
            if ((!event.getFrom().equalsIgnoreCase("offer")))
                socketmanager.send(event.getMessageObject(), event.getEventName());
            return;
        }

        // Example: if isConnected is false, the event is added to eventQueue, connect is called
        // and a retry timer starts. The event is sent later from sendQueue when the connect event
        // comes back.
        if (SocketManager.isConnected) {
            Log.d(TAG, "SocketServiceSending-" + event.getEventName());
            socketmanager.send(event.getMessageObject(), event.getEventName());
        } else {
            Log.d(TAG, "SocketServiceAddingQueue-" + event.getEventName());

            eventQueue.add(event);
            socketmanager.connect();
            SocketManager.isConnected = false;
            // Each queued event starts its own timer, so several queued events mean several timers
            // running at once.
            checkConnection();
        }
    }

    void checkConnection() {

        // Runs 5000 ms with a tick every 500 ms, about ten ticks, and each tick calls connect
        // while the flag is still false.
        new CountDownTimer(5000, 500) {
            public void onTick(long millisUntilFinished) {
                if (!SocketManager.isConnected) {
                    socketmanager.connect();
                } else {
                    // onFinish is empty, so this call does nothing; once connected, the remaining
                    // ticks just skip connect.
                    this.onFinish();
                }
            }

            public void onFinish() {

            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {

        Log.d("Klog", "ReceiveMessageEvent-" + event.getEventName());
        // Needs a non-null event name; only the connect event matters here, and every other event
        // is ignored.
        if (event.getEventName().equals(Socket.EVENT_CONNECT)) {
            Log.d( TAG,"--------SocketService EVENT CONNECT RECEIVED-----------");
            if (eventQueue.size() > 0) {
                sendQueue();
            }
        }
    }

    /**
     * Sends in the order the events were queued, then clears the list, so each queued event is
     * sent once per flush.
     */
    void sendQueue() {
        Log.d( TAG,"--------sendQueue-----------");
        for (int i = 0; i < eventQueue.size(); i++) {
            SendMessageEvent event = eventQueue.get(i);
            socketmanager.send(event.getMessageObject(), event.getEventName());
            Log.d(TAG, "sendQueue " + event.getEventName() + " sent");
        }
        eventQueue.clear();
    }

    public static boolean isStarted()
    {
        return service != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start request calls connect again; the null check covers a call made before
        // onCreate has set the manager.
        if (socketmanager != null)
            socketmanager.connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        Log.d("Klog", "SocketService Destroyed");
        // Disconnects first so no further callbacks feed the dispatcher; events still in
        // eventQueue are not sent.
        socketmanager.disconnect();
        EventBus.getDefault().unregister(context);
        dispatcher.stop();
        service = null;
        super.onDestroy();
    }

    /**
     * Holds one worker thread that runs queued posts one at a time, so events leave in the order
     * they were added.
     */
    public class ActiveSocketDispatcher
    {
        private BlockingQueue<Runnable> dispatchQueue = new LinkedBlockingQueue<Runnable>();
        private Thread dispatchThread;

        public ActiveSocketDispatcher()
        {
            dispatchThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The loop exits when the thread is interrupted, which happens when the
                    // service is destroyed.
                    while (true)
                    {
                        try
                        {
                            Runnable runnable = dispatchQueue.take();
                            runnable.run();
                        } catch (InterruptedException ex)
                        {
                            ex.printStackTrace();
                            return;
                        }
                    }
                }
            });

            dispatchThread.start();
        }

        private void stop()
        {
            // Interrupting the thread while it waits in take makes it return, and any posts still
            // queued are dropped.
            dispatchThread.interrupt();
        }

        private void addwork(final Object packet)
        {
            try
            {
                // The queue is unbounded, so put does not block here.
                dispatchQueue.put(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        EventBus.getDefault().post(packet);
                    }
                });
            } catch (Exception e)
            {

            }

        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
