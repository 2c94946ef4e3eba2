/*
 * Wraps ConnectivityManager for the context given at construction. isConnectingToInternet reports
 * whether the active network is connected, while showNoNetwork shows a short toast on the context
 * passed to it, not on the stored one.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ralvato.app.R;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null info means there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showNoNetwork(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
