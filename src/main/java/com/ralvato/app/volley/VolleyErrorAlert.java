/*
 * Picks one of six fixed messages by the error's class, logs it with the error, and then shows it
 * as a toast when there is a screen to show it on.
 */
package com.ralvato.app.volley;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Tells the user in a short toast why a request failed. A missing or finishing screen only logs.
 */
public class VolleyErrorAlert {

    public static void handleVolleyError(Context context, VolleyError error) {
        String message;
        // Checks run top-down and the first match wins; any other VolleyError, and a null error,
        // falls through to the generic message.
        if (error instanceof TimeoutError) {
            message = "The server took too long to answer. Please try again.";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            message = "Unable to reach the server. Please check your connection.";
        } else if (error instanceof AuthFailureError) {
            message = "Your session could not be verified. Please log in again.";
        } else if (error instanceof ServerError) {
            message = "The server could not handle the request. Please try again later.";
        } else if (error instanceof ParseError) {
            message = "The server sent an answer that could not be read.";
        } else {
            message = "Something went wrong. Please try again.";
        }
        // Logging happens before the context check, so the failure is recorded even when no toast
        // is shown.
        Log.e("VolleyErrorAlert", message, error);
        // Only a null context or a finishing activity stops the toast; a non-activity context such
        // as the application context still gets it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
