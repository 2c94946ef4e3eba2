/*
 * Binds each contest in the list it is given to a row showing a banner, the title, the formatted
 * end date and an action button. The button reads "View" when the contest's type is "enrolled", in
 * any case, and "Enter" otherwise. Tapping "Enter" posts an enrollment for the look. On status "1"
 * the contest is marked enrolled and the rows rebind, so that button turns into "View". Tapping
 * "View" opens Contest_DetailPage with the contest id. The list is held by reference, so the
 * owner's later changes show after a notify.
 */
package com.ralvato.app.Contest;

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
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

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

    Context context;
    /**
     * The same list object the caller passed in, not a copy. getItemCount and every bind read from
     * it.
     */
    ArrayList<Contest_Pojo> alcontest;
    String lookId,userId;
    /**
     * A single loader shared by every row, shown while an enrollment request is in flight.
     */
    LoadingView loader;


    /**
     * The look id and user id are kept so every enrollment request can send them along with the
     * tapped contest's id.
     */
    public Contest_SetsDetailAdapter(Context context, ArrayList<Contest_Pojo> alcontest, String lookid, String userId) {

        this.context = context;
        this.alcontest = alcontest;
        this.lookId = lookid;
        this.userId = userId;
        loader = new LoadingView(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_infopagewithenter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (alcontest.get(position).getContest_Banner_Img().contains("https://") || alcontest.get(position).getContest_Banner_Img().contains("http://"))
            Glide.with(context).load(alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.Img_Banner);
        else
            Glide.with(context).load("https://www.app.example/" + alcontest.get(position).getContest_Banner_Img())
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(holder.Img_Banner);

        holder.tv_Title.setText(alcontest.get(position).getContest_Title());

        try {
            // 'Z' is matched as a literal, so the parser's zone is set to UTC and the time is shown
            // in the device's zone: on a UTC device "T18:30:00.000Z" shows as "06:30 PM". Input
            // must include the milliseconds. On a ParseException the description text is left as
            // it was.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            spf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Uses the device's default locale and zone. "hh" together with "a" gives a 12-hour
            // clock, so a time of 00:15 shows as 12:15 AM.
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

            Date endDate = spf.parse(alcontest.get(position).getContest_EndDate());
            String result = displayFormat.format(endDate);

            holder.tv_Description.setText(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The comparison ignores case, so "Enrolled" also gets the "View" label. A null type would
        // throw here.
        if (alcontest.get(position).getContest_type().equalsIgnoreCase("enrolled")) {
            holder.tv_enter.setText("View");
        } else {
            holder.tv_enter.setText("Enter");
        }
        // A new listener is set on every bind, replacing the one a recycled holder had from an
        // earlier row.
        holder.tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the button's current label, which was set from the contest
                // type just above.
                if (holder.tv_enter.getText().toString().equalsIgnoreCase("Enter")) {
                    loader.show(false);
                    // Disabling the button until a reply arrives keeps repeated taps from sending
                    // duplicate enrollments; both callbacks enable it again.
                    holder.tv_enter.setEnabled(false);
                    sendEnterRequest("https://www.app.example/android/v10/looks/enroll/contests",
                            alcontest.get(position).getContest_Id(), alcontest.get(position), holder.tv_enter);
                } else {
                    Intent i = new Intent(context, Contest_DetailPage.class);
                    i.putExtra("contest_id", alcontest.get(position).getContest_Id());
                    context.startActivity(i);
                }
            }
        });
    }

    /**
     * Caches the row's banner, title, date and button views, so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView Img_Banner;
        TextView tv_Title, tv_Description, tv_enter;

        public ViewHolder(View itemView) {
            super(itemView);

            Img_Banner = (CircleImageView) itemView.findViewById(R.id.img_banner);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_Description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_enter = (TextView) itemView.findViewById(R.id.tv_enter);
        }
    }

    @Override
    public int getItemCount() {
        return alcontest.size();
    }

    /**
     * Posts userId, looks_id and contest_id. On status "1", it changes the given contest's type to
     * "enrolled", rebinds every row so its label becomes "View", and shows a success dialog. Any
     * other status, a parse exception or a network error only closes the loader and enables the
     * button again.
     */
    private void sendEnterRequest(String url, final String contestid, final Contest_Pojo contest_pojo, final TextView tv_enter) {

        StringRequest enrollRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loader.dismiss();
                System.out.println("=========chan=====remove_responce====>" + response);
                try {
                    // Enabled before parsing, so a malformed reply still leaves the button usable.
                    tv_enter.setEnabled(true);
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("1")) {
                        // Changes the object held in the shared list, so the new type survives
                        // rebinds and later scrolling.
                        contest_pojo.setContest_type("enrolled");
                        notifyDataSetChanged();
                        Alert("Success", "Successfully set added to contest....");                  }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error1) {
                loader.dismiss();
                tv_enter.setEnabled(true);
                System.out.println("=========chan===error======>" + error1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("looks_id", lookId);
                params.put("contest_id", contestid);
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

        enrollRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 30, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(enrollRequest);
    }

    /**
     * Shows a dialog with one OK button, whose click only dismisses the dialog.
     */
    private void Alert(String status, String message) {

        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(status);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
