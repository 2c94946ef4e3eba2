/*
 * Sends a search-box filter query as a JSON POST through the app's shared Volley queue and reports
 * the outcome to a SearchResult callback. getSearchResults builds the body from pageId, query and
 * type. The anonymous request subclass supplies that body as UTF-8 and labels it as JSON, because
 * the constructor is given no body. A response reaches the callback in string form with true, and
 * an error as its message with false.
 */
package com.ralvato.app.filters;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.volley.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//==============================================================================
public class ShopstyleFilterProvider {
//==============================================================================

    public static final String SEARCH_RESULT = "SearchResult";
    public static final String SEARCH_FAILED = "SearchFailed";

    //==============================================================================
    public interface SearchResult{
    //==============================================================================
        void onSearchResponse(boolean isSuccess, String result);
    }

    //==============================================================================
    public void getSearchResults(int pageId, String query, String type, final SearchResult searchResult) {
    //==============================================================================

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the method returns before sending anything, so the callback is never
        // invoked.
        try {
            jsonObject.put("pageId", pageId);
            jsonObject.put("query", query);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Declared final so the anonymous request below can read it in getBody.
        final String requestBody = jsonObject.toString();

        Log(requestBody);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.backend.example/android/v10/search-box-filter-new",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log("search onResponse", response.toString());

                        // The callback receives the whole response serialised back to a string,
                        // leaving parsing to the caller.
                        searchResult.onSearchResponse(true, response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log("search onErrorResponse", error.getMessage());
                        // error.getMessage() can be null. The log helper prints that as an empty
                        // line, but the callback receives it unchanged.
                        searchResult.onSearchResponse(false, error.getMessage());
                    }
                }) {

            @Override
            public byte[] getBody() {
                try {
                    // Volley sends these bytes as the POST body in place of the null given to the
                    // constructor.
                    return requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType()  {
                return "application/json; charset=utf-8";
            }

        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    //==================================================================================================================
    void Log (String string) {
    //==================================================================================================================

        Log.e(getClass().getSimpleName(), "=========="+Thread.currentThread().getStackTrace()[2].getMethodName()+"==========");
        // The header line above names the method found at index 2 of the current thread's stack
        // trace.
        Log.e(getClass().getSimpleName(), string);

    }

    //==================================================================================================================
    void Log (String tag, String string) {
    //==================================================================================================================

        Log.e(getClass().getSimpleName(), "=========="+tag+"==========");
        Log.e(getClass().getSimpleName(), string==null || string.isEmpty() ? "" : string);

    }

}
