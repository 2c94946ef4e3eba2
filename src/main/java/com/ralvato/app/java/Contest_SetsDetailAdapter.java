/*
 * Binds contest rows that each show a circular banner, title, end date and a single action button
 * whose label holds the row's state. An "Enter" label posts an enrollment form for the adapter's
 * look and user through the app's Volley queue. A success reply marks that contest "enrolled",
 * refreshes the list so the label becomes "View", and shows a confirmation dialog. A "View" label
 * opens the contest detail screen for that contest id.
 */
package com.ralvato.app.java;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Contest.Contest_DetailPage;
import com.ralvato.app.Contest.Contest_Pojo;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Contest_SetsDetailAdapter extends RecyclerView.Adapter<Contest_SetsDetailAdapter.ViewHolder> {

    /**
     * The list is held by reference. An enrollment success changes its elements in place, so the
     * caller's list changes too.
     */
    ArrayList<Contest_Pojo> alcontest;
    Context context;
    /**
     * Both ids are fixed at construction and sent with every enrollment request from this adapter.
     */
    String lookId, userId;

    public Contest_SetsDetailAdapter(Context context, ArrayList<Contest_Pojo> alcontest, String lookId, String userId) {

        this.context = context;
        this.alcontest = alcontest;
        this.lookId = lookId;
        this.userId = userId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_infopagewithenter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if(!alcontest.get(position).getContest_Banner_Img().contains("https://") && !alcontest.get(position).getContest_Banner_Img().contains("http://")) {
            Glide.
                    with(context).
                    load("https://www.stylehub.example/" + alcontest.get(position).getContest_Banner_Img()).placeholder(R.drawable.default_user).
                    error(R.drawable.no_image_available).dontAnimate().into(holder.Img_Banner);
        } else {
            Glide.
                    with(context).
                    load(alcontest.get(position).getContest_Banner_Img()).placeholder(R.drawable.default_user).
                    error(R.drawable.no_image_available).dontAnimate().into(holder.Img_Banner);
        }


        holder.tv_Title.setText(alcontest.get(position).getContest_Title());
        try {
            // The trailing 'Z' marks UTC, so the time is read in UTC. The formatted end date
            // goes into tv_Description, and it is left untouched if parsing fails.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            spf.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            Date date = spf.parse(alcontest.get(position).getContest_EndDate());
            holder.tv_Description.setText(displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The button's label is set on every bind because holders are reused. The click handler
        // below reads this label back as the row's state.
        if(alcontest.get(position).getContest_type().equalsIgnoreCase("enrolled")){
            holder.tv_enter.setText("View");
        }
        else {
            holder.tv_enter.setText("Enter");
        }

        holder.tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comparison ignores case. For example, after an enrolled contest is bound the
                // label is "View" and the click takes the else branch.
                if(holder.tv_enter.getText().toString().equalsIgnoreCase("Enter")){
                    String url = "https://www.stylehub.example/android/v10/looks/enroll/contests";
                    sendEnterRequest(url, alcontest.get(position).getContest_Id(), alcontest.get(position));
                }
                else {
                    // The detail screen is started from the adapter's context and gets the contest
                    // id under the "contest_id" extra.
                    Intent intent = new Intent(context,Contest_DetailPage.class);
                    intent.putExtra("contest_id",alcontest.get(position).getContest_Id());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts user id, look id and contest id as form fields. On success it marks the contest
     * enrolled in the shared list, so the next bind relabels the button.
     */
    private void sendEnterRequest(String url, final String contest_id, final Contest_Pojo contest_pojo) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("=========chan=====remove_responce====>" + response);


                        try {
                            JSONObject json = new JSONObject(response);

                            // Only a status of exactly "1" counts as success. Any other status, or
                            // a reply that fails to parse, changes nothing and shows no dialog.
                            if (json.getString("status").equals("1")) {

                                contest_pojo.setContest_type("enrolled");

                                // Rebinding the list turns this row's label into "View" before the
                                // confirmation dialog appears.
                                notifyDataSetChanged();
                                Alert("Success", "Successfully set added to contest....");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged. The label stays "Enter", so
                        // the user can tap again.
                        System.out.println("=========chan===error======>" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", userId);
                params.put("looks_id", lookId);
                params.put("contest_id", contest_id);



                System.out.println("========remove=data params==========>" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        // The timeout is 30000 ms with one retry and a backoff multiplier of 1, so at most two
        // attempts are made and the second may wait up to 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                (float) 1));

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public int getItemCount() {
        return alcontest.size();
    }

    /**
     * Caches the banner, title, end-date and button views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView Img_Banner;
        TextView tv_Title, tv_Description, tv_enter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            Img_Banner = itemView.findViewById(R.id.img_banner);
            tv_Title = itemView.findViewById(R.id.tv_title);
            tv_Description = itemView.findViewById(R.id.tv_description);
            tv_enter = itemView.findViewById(R.id.tv_enter);
        }
    }

    /**
     * Shows a PkDialog with the given title and message. Its OK button only dismisses the dialog.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources()
                .getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
