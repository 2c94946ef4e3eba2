/*
 * An Android service that owns an Offer_Socket_Manager and bridges it to EventBus. Outgoing
 * SendMessageEvent posts are passed straight to the manager's send. Every incoming socket callback
 * is wrapped in a ReceiveMessageEvent and queued on ActiveSocketDispatcher, whose one thread posts
 * the events to EventBus in arrival order. A static reference set in onCreate and cleared in
 * onDestroy lets isStarted report whether an instance is alive.
 */
package com.ralvato.app.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SendMessageEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Offer_Socket_Service extends Service
{

    Offer_Socket_Manager socketmanager;
    /**
     * Static so isStarted can check for a live instance without a reference to it.
     */
    static Offer_Socket_Service service;
    Context context;
    private ActiveSocketDispatcher dispatcher;

    Offer_Socket_Manager.SocketCallBack callBack = new Offer_Socket_Manager.SocketCallBack()
    {

        @Override
        public void onSuccessListener(String eventName, Object... args)
        {
            ReceiveMessageEvent event = new ReceiveMessageEvent();
            event.setEventName(eventName);
            event.setObjectsArray(args);

            switch (eventName)
            {
                case Offer_Socket_Manager.EVENT_OFFER_CREATE_ROOM:
                    System.out.println("-----------room created-------"+args[0].toString());
                    break;

            }
            // Queued instead of posted here, so subscribers get the events one at a time from the
            // dispatcher thread, in the order the socket delivered them.
            dispatcher.addwork(event);
        }
    };


    public Offer_Socket_Service()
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
        // The callback uses dispatcher, which is created before connect on the last line, so no
        // socket callback can arrive before dispatcher exists.
        socketmanager = new Offer_Socket_Manager(this, callBack);
        service = this;
        context = this;
        dispatcher = new ActiveSocketDispatcher();
        // Registration makes onMessageEvent receive every SendMessageEvent posted on the default
        // bus.
        EventBus.getDefault().register(context);
        socketmanager.connect();
    }

    /**
     * MAIN mode runs this on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendMessageEvent event)
    {
        System.out.println("-----------before send----offer----"+event.getEventName());
        socketmanager.send(event.getMessageObject(), event.getEventName());
    }

    public static boolean isStarted()
    {
        return service != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start request calls connect again; when already connected, that only re-attaches
        // the chat listeners.
        if (socketmanager != null)
            socketmanager.connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        // Disconnects first so no further callbacks feed the dispatcher, then stops the dispatcher
        // thread.
        socketmanager.disconnect();
        EventBus.getDefault().unregister(context);
        dispatcher.stop();
        service = null;
        super.onDestroy();
    }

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
            // Interrupting a thread blocked in take makes it throw and return, so any events still
            // queued are discarded.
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
