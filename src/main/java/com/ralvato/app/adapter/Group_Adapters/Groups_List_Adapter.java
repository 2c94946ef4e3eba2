/*
 * Binds a list of group records to rows showing a logo, a title, a creator line and an Admin or
 * Member label, and turns taps on a row into navigation or deletion. Tapping the logo opens the
 * group's detail screen, and the edit area opens the group form in edit mode; both pass row fields
 * as Intent extras. The delete area first shows a confirmation dialog. Its OK button posts the
 * group id, and a reply with status "1" removes that group from the list and redraws. The
 * constructor keeps the caller's list reference, so the adapter and its caller work on the same
 * rows.
 */
package com.ralvato.app.adapter.Group_Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.Groups.Group_Creation;
import com.ralvato.app.Groups.Group_Detail_Page;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.volley.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Groups_List_Adapter extends RecyclerView.Adapter<Groups_List_Adapter.ViewHolder> {

    /**
     * Context used to load logos, to start the detail and edit screens, and to build every dialog.
     */
    Context ctx;
    ArrayList<Groups_Pojo> arr_list;
    /**
     * strGroupStatus is passed unchanged to the detail screen as the "groupstatus" extra.
     */
    String strStatus = "", strGroupStatus = "";
     /**
      * Passed to the detail screen as the "userid" extra.
      */
     String userId="";
    /**
     * When type is 0 each row shows its Admin/Member label; any other value hides the label.
     */
    int type;
    public Groups_List_Adapter(Context ctx, ArrayList<Groups_Pojo> arr_list, String strStatus, String userid, String strGroupStatus, int type) {
        this.ctx = ctx;
        this.arr_list = arr_list;
        this.strStatus = strStatus;
        this.userId=userid;
        this.strGroupStatus = strGroupStatus;
        this.type = type;
        Log.e("Groups_List_Adapter", "strStatus=" + strStatus + ", strGroupStatus=" + strGroupStatus);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.groups_list_item_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                // A logo of the literal text "null" or an empty string counts as no logo, and the
                // bundled placeholder is loaded. Any other value goes to Glide, which shows the
                // same placeholder while loading and if the load fails.
                if (!arr_list.get(position).getLogo().equals("null") && !arr_list.get(position).getLogo().equals("")) {
                    Glide.with(ctx)
                            .load(arr_list.get(position).getLogo())
                            .placeholder(R.drawable.no_emcimage_100)
                            .error(R.drawable.no_emcimage_100)
                            .dontAnimate()
                            .into(holder.imLogo);
                } else {
                    Glide.with(ctx)
                            .load(R.drawable.no_emcimage_100)
                            .dontAnimate()
                            .into(holder.imLogo);
                }
        // Every listener set here reads its row through the position captured when this row was
        // bound.
        holder.imLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GROUP CLICK", "member status=" + arr_list.get(position).getnMemberStatus());
                String status = "";
                // A member status of 0 is the case that labels the row Admin below, and it sends
                // "mypage". Any other value, such as 1, sends "other".
                if(arr_list.get(position).getnMemberStatus()==0){
                    status = "mypage";
                }else{
                    status="other";
                }
                    Intent intent = new Intent(ctx, Group_Detail_Page.class);
                    intent.putExtra("Status",status);
                    intent.putExtra("userid", userId);
                    intent.putExtra("GroupId", arr_list.get(position).getId());
                    intent.putExtra("createdby", arr_list.get(position).getCreatedby());
                    intent.putExtra("groupstatus", strGroupStatus);
                    ctx.startActivity(intent);

            }
        });
        holder.tvGroupName.setText(arr_list.get(position).getTitle());
        if(arr_list.get(position).getnMemberStatus()==0){
            holder.txtGroupStatus.setText("Admin");
        }else{
            holder.txtGroupStatus.setText("Member");
        }
        // A null creator falls back to generic text. An empty creator string still produces
        // "Created by " with nothing after it.
        if(arr_list.get(position).getCreatedby()!=null) {
            holder.txt_Created_name.setText("Created by " + arr_list.get(position).getCreatedby());
        }else{
            holder.txt_Created_name.setText("Created by our user");
        }

        if (type == 0) {
            holder.txtGroupStatus.setVisibility(View.VISIBLE);
        } else {
            holder.txtGroupStatus.setVisibility(View.GONE);
        }

        holder.linGroupEditOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group form in edit mode, prefilled with the row's title, description
                // and logo. The logo is passed as stored, even when it is "null" or empty.
                Intent mIntent = new Intent(ctx, Group_Creation.class);
                mIntent.putExtra("groupid", arr_list.get(position).getId());
                mIntent.putExtra("title", arr_list.get(position).getTitle());
                mIntent.putExtra("descp", arr_list.get(position).getDescription());
                mIntent.putExtra("image", arr_list.get(position).getLogo());
                mIntent.putExtra("type", "edit");
                ctx.startActivity(mIntent);
            }
        });

        holder.linGroupDeleteOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap never deletes directly; the request is sent only from the OK button of the
                // confirmation dialog.
                showAlert1("Are You sure want to delete this group", position,arr_list.get(position).getId());

            }
        });


    }
    /**
     * Posts the group id. On status "1" it removes the group that was at the given position when
     * the request was built, refreshes, and shows the server's message. Any other status, or a
     * response that is not JSON, leaves the list unchanged and shows nothing.
     */
    private void get_group_delete(final String url, final String groupid,final int position) {
        // The row object is captured when the request is built, so the response acts on this group
        // even if positions have shifted by the time it arrives.
        final Groups_Pojo item = arr_list.get(position);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group--details-", response);
                        System.out.println("-----------response-group_details-----" + response);

                        try {
                            JSONObject jresponse = new JSONObject(String.valueOf(response));
                            if (jresponse.getString("status").equals("1")) {
                                String message =jresponse.getString("message");
                                // remove(Object) drops the first element equal to the captured
                                // item. If that item is already gone, the list stays as it is.
                                arr_list.remove(item);
                                // A full refresh makes every visible row rebind, so the listeners
                                // pick up the new positions.
                                notifyDataSetChanged();
                                showAlert(message);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failed request, after its one retry, leaves the list unchanged and shows only
                // a generic error dialog.
                Alert("Server Error", "Please try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("groupId",groupid);
                return params;
            }

        };
        // 9000 ms timeout, one retry, backoff multiplier 1.0. The retry also waits 9000 ms, so a
        // slow server can receive the delete twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * One-button dialog with a title chosen by the caller; showAlert below uses the fixed alert
     * title instead.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }
    public void showAlert(String alert) {

        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(ctx.getResources().getString(R.string.alert));
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog.show();

    }
    /**
     * Confirmation dialog for deletion: OK posts the delete for the given group id and position,
     * and Cancel only closes the dialog.
     */
    public void showAlert1(String alert,int position,String groupid) {

        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(ctx.getResources().getString(R.string.alert));
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_group_delete("https://www.backend.example/android/v10/delete-group",groupid,position);
                // The dialog closes as soon as the request is queued; the result arrives later
                // through its own dialog.
                mDialog.dismiss();

            }
        });
        mDialog.setNegativeButton(ctx.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }
    @Override
    public int getItemCount() {
        return arr_list.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated row and reused when the row is
     * rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imLogo;
        private TextView tvGroupName,txt_Created_name,txtGroupStatus;
        LinearLayout linGroupEditOnclick,linGroupDeleteOnclick,linEditDeleteOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.txt_group_name);
            imLogo = itemView.findViewById(R.id.image_logo);
            txt_Created_name = itemView.findViewById(R.id.txt_Created_name);
            txtGroupStatus = itemView.findViewById(R.id.txtGroupStatus);
            linGroupDeleteOnclick=itemView.findViewById(R.id.linGroupDelete);
            linGroupEditOnclick=itemView.findViewById(R.id.linGroupEdit);
            linEditDeleteOption=itemView.findViewById(R.id.lin_edit_delete);
        }
    }
}
