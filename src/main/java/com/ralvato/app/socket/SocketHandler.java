/*
 * Lazily creates one shared SocketHandler holding a SocketManager whose callback does nothing.
 * getInstance keeps the context from its first call and ignores every later one.
 */
package com.ralvato.app.socket;

import android.content.Context;

public class SocketHandler
{

    Context context;

    private  SocketManager manager;
    private static SocketHandler instance;

    /**
     * Empty body, so events delivered to this manager's callback are discarded.
     */
    SocketManager.SocketCallBack callBack = new SocketManager.SocketCallBack()
    {
        @Override
        public void onSuccessListener(String eventName, Object... args)
        {

        }
    };

    public SocketHandler(Context context)
    {

        this.context = context;
        manager=new SocketManager(context, callBack);

    }

  public   SocketManager getSocketManager()
    {

        return manager;
    }

    public static SocketHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SocketHandler(context);
        }
        return instance;

}}
