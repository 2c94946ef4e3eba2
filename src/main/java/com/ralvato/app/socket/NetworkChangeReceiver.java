package com.ralvato.app.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvato.app.utils.ConnectionDetector;

/**
 * Told of connectivity changes by the system (CONNECTIVITY_CHANGE in the manifest); passes the
 * new state to the one listener set through AppController.setConnectivityListener.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new ConnectionDetector(context).isConnectingToInternet());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
