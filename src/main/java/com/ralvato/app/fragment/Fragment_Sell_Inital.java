/*
 * Shows the sell landing screen with three entry points (sell an item, create a look, open drafts)
 * and, each time the view is built, a free-service popup. Pressing the popup's confirm button
 * posts the logged-in user's id to a concierge mail endpoint through the shared Volley queue, with
 * a loader shown while the request runs. A reply whose status is "1" opens an alert with the
 * server's message, and dismissing that alert also closes the popup. The popup, loader and user id
 * are fields set in onCreateView, so the request and alert paths depend on onCreateView having run
 * first.
 */
package com.ralvato.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.Upload_Set.Upload_set_Main;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.LookEditorActivity;
import com.ralvato.app.editor.MyDraftsActivity;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.MainPageTextview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Sell_Inital extends Fragment {

    MainPageTextview tv_open_draft;
    View view;
    /**
     * The free-service popup built by dialog_popup, kept as a field so the alert's OK button can
     * close it as well.
     */
    Dialog dialog;
    /**
     * Starts empty and is replaced by the session's userId in onCreateView. It is read later, when
     * Volley builds the request body.
     */
    String user_id = "";
    SessionManager sessionManager;
    /**
     * Progress overlay shown around the concierge request and hidden on success, on a JSON error
     * or on a network error.
     */
    Common_Loader loader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sell_initial, container, false);
        loader = new Common_Loader(getActivity());

        sessionManager = new SessionManager(getActivity());
        // Login details come from the session store, and only the userId entry is used here.
        HashMap<String, String> userDetails = sessionManager.get_login_status();
        user_id = userDetails.get("userId");

        view.findViewById(R.id.lin_sell_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_upload = new Intent(getActivity(), Upload_set_Main.class);
                startActivity(intent_upload);
            }
        });

        view.findViewById(R.id.lin_create_look_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_upload_look = new Intent(getActivity(), LookEditorActivity.class);
                startActivity(intent_upload_look);
            }
        });

        tv_open_draft = (MainPageTextview) view.findViewById(R.id.tv_open_draft);
        tv_open_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyDraftsActivity.class);
                intent.putExtra("open", "openAndLaunch");
                startActivity(intent);

            }
        });

        // Runs on every onCreateView, so the popup appears again whenever this fragment's view is
        // recreated.
        dialog_popup();
        return view;
    }

    /**
     * Shows a one-button alert only while the fragment is attached, because both the dialog and
     * getResources need the activity. OK closes this alert and the free-service popup behind it.
     */
    private void Alert_(String title, String msg_Alert) {

        if (getActivity() != null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(msg_Alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    dialog.dismiss();

                }
            });
            mDialog.show();
        }
    }




    /**
     * Builds the popup at full width and content height, centered on a transparent window
     * background so the layout's own shape shows. Being cancelable, it can also be closed with the
     * back key as well as with the close icon.
     */
    private void dialog_popup() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_sell_free_service);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        Button btn_yes_i_want = (Button) dialog.findViewById(R.id.btn_yes_i_want);
        ImageView image_close = (ImageView) dialog.findViewById(R.id.image_close);

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_yes_i_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not close the popup. It stays until the alert's OK, the close icon
                // or back dismisses it, so after a failed request it is still open.
                get_alert_data("https://www.shop-host.example/android/v10/concierge/send-mail");
            }
        });

        dialog.show();
    }


    /**
     * Posts user_id as a form field to url and acts only on a reply whose status is "1". Any other
     * status, malformed JSON or a network failure just hides the loader and shows the user
     * nothing.
     */
    private void get_alert_data(String url) {
        loader.show();
        StringRequest stringRequestPost = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("service", response.toString());
                        System.out.println("------service_responce_---------" + response.toString());

                        try {
                            JSONObject jsonObjectService = new JSONObject(response);

                            // The getActivity check keeps getResources and the alert from running
                            // if the fragment detached while the request was in flight.
                            if (jsonObjectService.getString("status").equals("1") && getActivity() != null) {
                                String msg_Alert = jsonObjectService.getString("message");

                                Alert_(getResources().getString(R.string.alert), msg_Alert);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached both after the alert path and after a caught JSONException, so
                        // the loader is hidden in either case.
                        loader.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                System.out.println("=============refer===============>" + params);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        loader.show();
        // Sets a 30-second timeout with one retry. Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 30000 + 30000 × 1.0 = 60 seconds.
        stringRequestPost.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequestPost);
    }
}
