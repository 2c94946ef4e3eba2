/*
 * Wraps Volley's StringRequest so callers implement one two-method listener instead of Volley's
 * listener pair; the request goes on the application's shared queue, so that queue's address
 * rewriting applies here too.
 */
package com.ralvato.app.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * One string request on the app's queue: params go as form fields, the body comes back to
 * onCompleteListener, any failure to onErrorListener.
 */
public class ServiceRequest {

    public interface ServiceListener {
        void onCompleteListener(String response);

        void onErrorListener();
    }

    public ServiceRequest(Context context) {
    }

    /**
     * The method is a Volley Request.Method constant. Volley reads params through getParams only
     * for methods that send a body, such as POST; null or empty params send no body.
     */
    public void makeServiceRequest(String url, int method, final HashMap<String, String> params, final ServiceListener listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onCompleteListener(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the fact of failure reaches the listener; the error's type and status are
                // printed here and then dropped.
                error.printStackTrace();
                listener.onErrorListener();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
