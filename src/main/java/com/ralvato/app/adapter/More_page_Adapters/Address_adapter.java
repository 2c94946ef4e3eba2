/*
 * Backs a list of saved shipping addresses, where each row shows the name, the city with its zip
 * code, the phone number, and edit and delete icons. Edit opens the address form activity with the
 * row's fields as intent extras. Delete runs as a chain: a confirm dialog, a connectivity check, a
 * form POST of the user id and shipping id, then, on status "1", a result dialog whose OK removes
 * the address and redraws. The constructor keeps the caller's list reference, so removals here
 * change that list too. The callback fires once the list becomes empty.
 */
package com.ralvato.app.adapter.More_page_Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.More_Pages.Add_Edit_Address;
import com.ralvato.app.pojo.Address_pojo;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Address_adapter extends BaseAdapter {

    ArrayList<Address_pojo> address_array = new ArrayList<>();
    LayoutInflater minflate;
    Context ctx;
    /**
     * user_id is sent as userId in every delete request. str_status holds the status string of the
     * latest delete response.
     */
    String user_id = "", str_status ="",msg="";
    /**
     * Notified only when a delete leaves the list empty, so the host can change its own layout.
     */
    updateView mcallback;
    /**
     * Checked when a delete is confirmed. Without a connection no request is made and a
     * no-internet dialog appears instead.
     */
    ConnectionDetector cd;

    public Address_adapter(Context context, ArrayList<Address_pojo> address_pojoArray, String userId, updateView callback) {
        ctx = context;
        address_array = address_pojoArray;
        minflate = LayoutInflater.from(ctx);
        this.user_id = userId;
        this.mcallback = callback;
        cd = new ConnectionDetector(context);

    }

    /**
     * Implemented by the host. UpdateLayout is called after the last address has been removed.
     */
    public interface updateView {
        public void UpdateLayout();
    }


    @Override
    public int getCount() {
        return address_array.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates a row only when the list view has none to recycle. The holder is stored as the
        // view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflate.inflate(R.layout.address_list_item, null);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name_value);
            holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address_value);
            holder.txt_phono = (TextView) convertView.findViewById(R.id.txt_phone_value);
            holder.edit_click = (ImageView) convertView.findViewById(R.id.edit_click);
            holder.delete_click = (ImageView) convertView.findViewById(R.id.delete_click);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Data is rebound on every call, because a recycled row still shows the address it last
        // held. For example, city "Springfield" and zip "12345" appear as "Springfield 12345".
        holder.txt_name.setText(address_array.get(position).getName());
        holder.txt_address.setText(address_array.get(position).getCity()+" "+address_array.get(position).getZipcode());
        holder.txt_phono.setText(address_array.get(position).getPho_number());

        // Listeners are set again on every bind, so they capture this call's position and not the
        // one the recycled row had before.
        holder.edit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form receives "Value" = "edit_address" plus the row's fields as extras, and
                // "shippingid" carries the address id.
                Intent mintent = new Intent(ctx, Add_Edit_Address.class);
                mintent.putExtra("Value", "edit_address");
                System.out.println("========address_array.get(position).getId()===============>"+address_array.get(position).getId());
                mintent.putExtra("shippingid", address_array.get(position).getId());
                mintent.putExtra("Name", address_array.get(position).getName());
                mintent.putExtra("Lname", address_array.get(position).getLname());
                mintent.putExtra("City", address_array.get(position).getCity());
                mintent.putExtra("Country", address_array.get(position).getCountry());
                mintent.putExtra("State", address_array.get(position).getState());
                mintent.putExtra("Phnnum", address_array.get(position).getPho_number());
                mintent.putExtra("Pincode", address_array.get(position).getZipcode());
                mintent.putExtra("Line1", address_array.get(position).getLine2());
                mintent.putExtra("Line2", address_array.get(position).getLine1());
                ctx.startActivity(mintent);
            }
        });

        holder.delete_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the confirm dialog. Nothing is deleted until its OK is pressed.
                Alert_close(ctx.getResources().getString(R.string.delete), "Are You Sure Want To Delete Address",position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView txt_name, txt_address, txt_phono;
        ImageView edit_click, delete_click;
    }

    /**
     * Posts userId and shipping_id as form fields. On status "1" the server's msg is shown in the
     * result dialog, and the shipping id is passed along so that dialog's OK can remove the
     * address. Other statuses and parse failures are only printed, and network errors are only
     * logged, so in those cases the row stays.
     */
    private void delete_address_details(String urls, final String shipping_id) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, urls,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("responce", response.toString());
                        System.out.println("======address_delete==================>"+response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            str_status = jobj.getString("status");
                            if (str_status.equalsIgnoreCase("1")) {
                                String msg = jobj.getString("msg");
                                System.out.println("======address_delete==================>"+msg);
                                Alert_(ctx.getResources().getString(R.string.action_success), msg, shipping_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //userId,shipping_id
                params.put("userId", user_id);
                params.put("shipping_id", shipping_id);
                System.out.println("=============address_delete===============>"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

        };
        // 30 s timeout with one retry allowed, so a slow server may receive the same delete twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // Queued on the app-wide Volley queue. The listeners run later, after the response
        // arrives.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Alert dialog box for the delete result; removes the deleted address on OK
     */
    private void Alert_(String title, String message, final String shippingId) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                // Matches entries by id, ignoring case, not by the row position that started the
                // delete.
                for (int i = 0; i < address_array.size(); i++) {
                    if (address_array.get(i).getId().equalsIgnoreCase(shippingId)) {
                        address_array.remove(i);
                    }
                }
                // An empty list is reported to the host through the callback before the redraw.
                if (address_array.size() == 0) {
                    mcallback.UpdateLayout();
                }
                notifyDataSetChanged();
            }
        });
        mDialog.show();
    }

    /**
     * Alert dialog box for confirming the address delete
     */
    private void Alert_close(String title, String message,final int position) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured when the row was bound. The id is read from the list at
                // the moment OK is pressed.
                if (cd.isConnectingToInternet()) {
                    delete_address_details("https://www.stylestore.example/android/v10/account/delete-shipping", address_array.get(position).getId());
                } else {
                    Alert_(ctx.getResources().getString(R.string.action_no_internet_title),
                            ctx.getResources().getString(R.string.action_no_internet_message));
                }
                // Dismissed right after the request is queued. The outcome appears later in its
                // own dialog.
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton(ctx.getResources().getString(R.string.action_cancel_small), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Alert dialog box for show simple message
     */
    private void Alert_(String title_text, String message) {
        final PkDialog mDialog = new PkDialog(ctx);
        mDialog.setDialogTitle(title_text);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(ctx.getResources().getString(R.string.action_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

}
