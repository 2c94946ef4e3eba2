/*
 * Sends one paged search request as a JSON POST through the app-wide Volley queue and reports the
 * outcome through the SearchResult callback. getSearchResults builds the body from page, query and
 * type, and the request's overridden getBody sends that text as UTF-8. On success the callback
 * gets true and the response JSON as a string. On any Volley error it gets false and the error's
 * message, which may be null.
 */
package com.ralvato.app.search;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.volley.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Searcher {

    public static final String SEARCH_RESULT = "SearchResult";
    public static final String SEARCH_FAILED = "SearchFailed";

    public void getSearchResults(int page, String query, String type, SearchResult searchResult){
        String url = "https://www.app-host.example/android/v10/search-box-filter-new";

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageId", page);
            jsonObject.put("query", query);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, no request is sent and the callback is never called.
            return;
        }

        final String requestBody = jsonObject.toString();
        Log(url+ " - "+requestBody);

        // The JSON argument is null because getBody below supplies the body from requestBody.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log("search onResponse", jsonObject.toString());
                        searchResult.onSearchResponse(true, jsonObject.toString());


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
               Log("search onErrorResponse", volleyError.getMessage());
                searchResult.onSearchResponse(false, volleyError.getMessage());
            }
        }
        ){

            @Override
            public byte[] getBody() {
                try {
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            requestBody, "utf-8");
                    return null;
                }
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier applied between attempts.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }







    void Log(String msg){
        // Writes a header line holding the method name found at depth 2 of the current thread's
        // stack trace, then the message.
        Log.e(getClass().getSimpleName(), "=========="+Thread.currentThread().getStackTrace()[2].getMethodName()+"==========");
        Log.e(getClass().getSimpleName(), msg);
    }

    void Log(String method, String msg){
        Log.e(getClass().getSimpleName(), "=========="+method+"==========");
        Log.e(getClass().getSimpleName(), (msg==null || msg.isEmpty()) ? "":msg);
    }



    /**
     * result is true with the raw JSON text, or false with the error message, which may be null.
     */
    public interface SearchResult{
        void onSearchResponse(boolean result, String response);
    }
}
