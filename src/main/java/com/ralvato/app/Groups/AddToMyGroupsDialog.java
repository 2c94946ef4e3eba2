/*
 * A dialog fragment that loads the current user's groups from the backend, lists them, and posts a
 * look described by the fragment arguments to the group the user taps. The flow runs onCreateView,
 * fetchgroups, parseGroups and ShowGroupList. A tap then leads to addItemToGroup and handleStatus,
 * which ends in a green success panel or a red error panel. Both panels close the dialog after 1.5
 * s. Loading hides the main layout behind a progress bar. Result panels are only drawn while the
 * host activity is alive. The arguments must be set, and must contain product_id, pro_name,
 * pro_slug and pro_image, with image_webp optional.
 */
package com.ralvato.app.Groups;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Group_CreatedList_adapter;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToMyGroupsDialog extends DialogFragment {

    final String TAG = getClass().getSimpleName();
    RelativeLayout rootLayout, mainLayout;
    LinearLayout successLayout;
    TextView tvResult, tvEmpty;
    ImageView ivResultIcon;
    ListView listView;
    EditText etTitle;
    ProgressBar progressBar;
    /**
     * The adapter is built on this same list instance, so later changes must refill it in place
     * for the adapter to see them.
     */
    List<Groups_Pojo> groupCreatedList = new ArrayList<>();
    String type;
    Bundle args;
    Group_CreatedList_adapter adapter;
    SessionManager sessionManager;
    ConnectionDetector cd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_list, container, false);
        // A transparent window background leaves only the layout's own rounded drawable visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideZoomoutAnimation;

        initUI(view);
        // getArguments() must not be null; otherwise the next read of args throws.
        args = getArguments();
        sessionManager = new SessionManager(getContext());
        cd = new ConnectionDetector(getActivity());
        type = args.getString("type");

        // Starts the network load while the view is being created. Results arrive later on
        // Volley's callback and update the views set up by initUI.
        fetchgroups();

        return view;
    }

    void initUI(View view) {

        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        successLayout = (LinearLayout) view.findViewById(R.id.layoutSuccess);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        ivResultIcon = (ImageView) view.findViewById(R.id.ivResultIcon);
        listView = (ListView) view.findViewById(R.id.listView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        etTitle = (EditText) view.findViewById(R.id.etNewCollection);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        view.findViewById(R.id.btnClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
    }

    void fetchgroups() {
        // Without a connection, the red panel appears at once and closes the dialog after 1.5 s.
        if (!cd.isConnectingToInternet()) {
            setErrorLayout("No Network");
            return;
        }
        showLoading();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", sessionManager.get_login_status().get("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user id travels as a query parameter of this GET request; no body is sent.
        String path = "https://api.app-backend.example/android/v10/get-group-list?userId=" + sessionManager.get_login_status().get("userId");

        JsonObjectRequest groupsRequest = new JsonObjectRequest(Request.Method.GET, path,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("fetchgroupdetails", response.toString());
                        hideLoading();
                        parseGroups(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", "" + error);
                hideLoading();
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
        // 10 s timeout with one retry and backoff 1.0, so the retry waits 20 s.
        groupsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(groupsRequest);
    }

    /**
     * Status "0", an empty or missing array, an empty parsed list, or any parse exception, such as
     * a missing status key, shows the empty text instead of a list.
     */
    void parseGroups(JSONObject response) {
        try {

            if (response.getString("status").equals("0")) {
                tvEmpty.setVisibility(View.VISIBLE);
                return;
            }

            JSONArray resArray = response.getJSONArray("response");

            if (resArray != null && resArray.length() > 0) {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                Type type = new TypeToken<List<Groups_Pojo>>() {
                }.getType();

                // Gson maps each array element onto Groups_Pojo by field name, through the list
                // type token.
                List<Groups_Pojo> tempList = gson.fromJson(resArray.toString(), type);

                if (tempList != null && tempList.size() > 0) {

                    // Clears and refills the shared list rather than replacing it, so an existing
                    // adapter shows the new rows after notifyDataSetChanged.
                    groupCreatedList.clear();
                    groupCreatedList.addAll(tempList);
                    ShowGroupList(groupCreatedList);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    void ShowGroupList(List<Groups_Pojo> groupCreatedList) {
        if (!groupCreatedList.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            // The adapter and click listener are attached only on the first load; later loads just
            // notify the adapter.
            if (adapter == null) {
                adapter = new Group_CreatedList_adapter(getContext(), groupCreatedList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            addItemToGroup(position);
        }
    };

    /**
     * Posts the clicked group's id together with the look details from the arguments. The list
     * position indexes groupCreatedList directly, in the same order the adapter shows.
     */
    void addItemToGroup(int position) {

        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_LONG).show();
            return;
        }

        showLoading();

        Log.e(TAG, "addItemToGroup id-" + groupCreatedList.get(position).getId());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", sessionManager.get_login_status().get("userId"));
            jsonObject.put("groupId", groupCreatedList.get(position).get_id());
            jsonObject.put("lookId", args.getString("product_id"));
            jsonObject.put("lookName", args.getString("pro_name"));
            jsonObject.put("lookSlug", args.getString("pro_slug"));
            jsonObject.put("lookImage", args.getString("pro_image"));
            // image_webp is sent only when the caller supplied it.
            if (args.getString("image_webp")!= null) {
                jsonObject.put("image_webp", args.getString("image_webp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG,"https://api.app-backend.example/android/v10/add-looks-to-group  "+ jsonObject.toString());

        final String path = "https://api.app-backend.example/android/v10/add-looks-to-group";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, path,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "addItemToGroup onResponse" + response.toString());
                hideLoading();

                handleStatus(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "addItemToGroup onErrorResponse" + error);

                hideLoading();
                setErrorLayout("Adding to group failed");
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Status "1" means success. With status "0", the Message text picks the error. "Looks already
     * exists" shows "It's already in this group". Text containing "equired", as in "Required" or
     * "required", shows the missing-attributes message. Any other status, a missing key or a JSON
     * error shows the generic failure text.
     */
    void handleStatus(JSONObject response) {
        try {
            String status = response.getString("status");
            if (status.equals("1")) {
                setSuccessLayout();
            } else if (status.equals("0")) {
                if (response.has("Message") && response.getString("Message") != null) {
                    String message = response.getString("Message");

                    if (message.contains("Looks already exists")) {

                        setErrorLayout("It's already in this group");

                    } else if (message.contains("equired")) {
                        setErrorLayout("Can't add this item - some attributes are missing");
                    } else {
                        setErrorLayout("Adding to Group Failed");
                    }
                } else {
                    setErrorLayout("Adding to Group Failed");
                }
            } else {
                setErrorLayout("Adding to Group Failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorLayout("Adding to Group Failed");
        }
    }

    /**
     * Swaps the list for the result panel and then dismisses the dialog after 1500 ms. The
     * isStateSaved check keeps dismiss from running after the host has saved its state.
     */
    void setSuccessLayout() {
        if (activityStatus()) {
            rootLayout.setBackground(getResources().getDrawable(R.drawable.green_bg_round));
            mainLayout.setVisibility(View.INVISIBLE);
            successLayout.setVisibility(View.VISIBLE);

            ivResultIcon.setImageResource(R.drawable.ic_done_round);
            tvResult.setText("Added to Group Successfully!");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isStateSaved())
                        dismiss();
                }
            }, 1500);
        }
    }

    /**
     * Same flow as setSuccessLayout, with a red background, a cancel icon and the given message.
     */
    void setErrorLayout(String message) {
        if (activityStatus()) {
            rootLayout.setBackground(getResources().getDrawable(R.drawable.red_bg_round));
            mainLayout.setVisibility(View.INVISIBLE);
            successLayout.setVisibility(View.VISIBLE);

            ivResultIcon.setImageResource(R.drawable.icon_cancel);
            tvResult.setText(message);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isStateSaved())
                        dismiss();
                }
            }, 1500);
        }
    }

    /**
     * Called before each request; both request callbacks call hideLoading before showing any
     * result.
     */
    void showLoading() {
        mainLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    void hideLoading() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns false once the host activity is null, finishing or destroyed, which happens when a
     * network reply arrives after the dialog's screen has gone.
     */
    boolean activityStatus() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return false;
        }
        return true;
    }
}
