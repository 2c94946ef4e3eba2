/*
 * A dialog fragment that lists a user's style tasks and the overall progress percent. onCreateView
 * wires a list to arr_tasks through one adapter and then starts a GET request for the "userId"
 * argument. When the response arrives and the fragment is still attached, showTasks sets the
 * percent label, refills arr_tasks in place and notifies the adapter. An error response or a
 * status other than "1" leaves the view as it was built.
 */
package com.ralvato.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Task_Achevied_Adapter;
import com.ralvato.app.pojo.StyleTotalTasks;
import com.ralvato.app.volley.ServiceRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style progress of a user (argument "userId"): the tasks of the style bar from
 * get-style-data, each with its badge and set count, achieved ones in full colour.
 */
public class StyleProgressFragment extends DialogFragment {

    TextView txt_progress;
    RecyclerView rv_tasks;
    /**
     * The adapter is given this same list, so showTasks must change it with clear and add, not
     * replace it, or the adapter would keep showing the old list.
     */
    ArrayList<StyleTotalTasks> arr_tasks = new ArrayList<StyleTotalTasks>();
    Task_Achevied_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style_progress, container, false);
        txt_progress = (TextView) view.findViewById(R.id.txt_style_progress);
        rv_tasks = (RecyclerView) view.findViewById(R.id.rv_style_tasks);
        rv_tasks.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Task_Achevied_Adapter(getActivity(), arr_tasks);
        rv_tasks.setAdapter(adapter);

        // With no arguments or no "userId" key, the request still goes out with an empty userId.
        String userId = getArguments() != null ? getArguments().getString("userId", "") : "";
        new ServiceRequest(getActivity()).makeServiceRequest("https://www.closet-app.example/android/v10/get-style-data?userId=" + userId,
                Request.Method.GET, null, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        // The response can arrive after the fragment has left its activity;
                        // isAdded skips the update then, so no views or activity are touched.
                        if (isAdded()) {
                            showTasks(response);
                        }
                    }

                    @Override
                    public void onErrorListener() {
                    }
                });
        return view;
    }

    private void showTasks(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Status is compared as the string "1", so any other value leaves the screen
            // untouched.
            if (object.getString("status").equals("1")) {
                // For example, a progressPercent of 40 is shown as "40%".
                txt_progress.setText(object.getString("progressPercent") + "%");
                JSONArray tasks = object.getJSONArray("totalTasks");
                arr_tasks.clear();
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    StyleTotalTasks item = new StyleTotalTasks();
                    // _id and status are optional and become "" when missing; the other fields use
                    // getString, so one missing field throws, skips the remaining tasks and the
                    // notify call, and lands in the catch.
                    item.set_id(task.optString("_id"));
                    item.setTaskname(task.getString("taskname"));
                    item.setBadge(task.getString("badge"));
                    item.setStatus(task.optString("status"));
                    item.setAcheviedstatus(task.getString("acheviedstatus"));
                    item.setSetcount(task.getString("setcount"));
                    arr_tasks.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
