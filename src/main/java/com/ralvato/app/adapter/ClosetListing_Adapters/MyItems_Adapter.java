/*
 * Shows a user's saved items as image cells in a RecyclerView and routes each tap either straight
 * to a detail screen or, in "Mypage" mode, through a bottom option dialog with Open, Delete and
 * Cancel. Delete first asks for confirmation, then sends a form-encoded Volley POST. When the
 * server answers with status "1", the item is removed from the list the adapter shares with its
 * caller and all rows are redrawn. The option dialog is kept in a field so that the response
 * handler can close it after a successful delete.
 */
package com.ralvato.app.adapter.ClosetListing_Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.DetailItemImagePage;
import com.ralvato.app.java.Detail_Page_Affliate;
import com.ralvato.app.pojo.Looks_Pojo.Looks_MyItems_Single;
import com.ralvato.app.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyItems_Adapter extends RecyclerView.Adapter<MyItems_Adapter.MyViewHolder>{

    Context context;
    /**
     * This is the caller's list object itself, not a copy, so removing a deleted item here also
     * changes the caller's list; getItemCount reads its size.
     */
    ArrayList<Looks_MyItems_Single> arrList;
    LayoutInflater minflate;
    /**
     * strPage selects the tap behaviour: "Mypage" in any letter case shows the option dialog, and
     * any other value opens the detail screen directly; it is also forwarded as the "from" extra.
     * user_id is sent as userId in delete requests.
     */
    String strPage,user_id;
    /**
     * Holds the most recently shown option dialog; a successful delete response dismisses
     * whichever dialog is stored here at that moment.
     */
    private Dialog dialog;


    public MyItems_Adapter(Context context, ArrayList<Looks_MyItems_Single> arrlist,String From,String userId) {
        this.context = context;
        this.arrList = arrlist;
        minflate = LayoutInflater.from(context);
        this.strPage = From;
        this.user_id = userId;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent's context and attachToRoot false lets RecyclerView add the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.look_search_grid_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A null or empty path shows the placeholder drawable directly; a non-empty path that
        // fails to load falls back to the same drawable through error().
        if (arrList.get(position).getImage() != null && !arrList.get(position).getImage().equalsIgnoreCase("")) {
            Glide.with(context).load(arrList.get(position).getImage()).dontAnimate().error(R.drawable.no_emcimage_100).into(holder.img_look);
        } else {
            Glide.with(context).load(R.drawable.no_emcimage_100).dontAnimate().into(holder.img_look);
        }

        // The listener captures this bind's position, so each tap reads the item at that index of
        // arrList at the moment of the tap.
        holder.img_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strPage.equalsIgnoreCase("Mypage")){
                    // A new dialog is built on every tap and replaces the field value, so a later
                    // delete response dismisses the most recent one.
                    dialog = new Dialog(context);
                    dialog.setContentView(R.layout.contest_sort);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.JustSlideAnimation;
                    dialog.setCancelable(true);
                    // Full width, content height, a transparent background and bottom gravity make
                    // the dialog sit as a sheet along the bottom edge of the screen.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    // The sort layout's first two rows are reused: the recent row becomes Open and
                    // the voted row becomes Delete, only by changing their labels.
                    LinearLayout lnrOpen = (LinearLayout) dialog.findViewById(R.id.lnrRecent);
                    LinearLayout lnrDelete = (LinearLayout) dialog.findViewById(R.id.lnrVoted);
                    LinearLayout lnrCancel = (LinearLayout) dialog.findViewById(R.id.lnrCancel);
                    TextView txtOpen = (TextView) dialog.findViewById(R.id.tv_recent);
                    TextView txtDelete = (TextView) dialog.findViewById(R.id.tvVotes);
                    txtOpen.setText("Open");
                    txtDelete.setText("Delete");
                    lnrCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    lnrOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Open closes the sheet first and then launches the same screens, with
                            // the same extras, as the non-Mypage branch below.
                            dialog.dismiss();
                            if (arrList.get(position).getType().equals("image")) {
                                Intent go = new Intent(context, DetailItemImagePage.class);
                                go.putExtra("itemimage", arrList.get(position).getImage_path());
                                go.putExtra("itemtitle", arrList.get(position).getName());
                                go.putExtra("itemlink", arrList.get(position).getLink());
                                go.putExtra("itemid", arrList.get(position).getId());
                                go.putExtra("from", strPage);
                                context.startActivity(go);
                            } else {
                                Intent go = new Intent(context, Detail_Page_Affliate.class);
                                go.putExtra("prdt_slug", arrList.get(position).getSlug());
                                context.startActivity(go);
                            }
                        }
                    });
                    lnrDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any type other than "image" is sent to the server as "product".
                            String type;
                            if (arrList.get(position).getType().equals("image")) {
                                type = "image";
                            } else {
                                type = "product";
                            }
                            // Nothing is deleted here. The four-argument Alert asks for
                            // confirmation, and only its OK button starts the request, while the
                            // option dialog stays open behind it.
                            Alert("Alert!", "Are you sure want to delete", position, type);
                        }
                    });
                    dialog.show();

                }else{
                    // Outside Mypage the dialog is skipped: "image" items open the image detail
                    // with path, name, link, id and origin page, and every other type opens the
                    // affiliate detail by slug alone.
                    if (arrList.get(position).getType().equals("image")) {
                        Intent go = new Intent(context, DetailItemImagePage.class);
                        go.putExtra("itemimage",arrList.get(position).getImage_path());
                        go.putExtra("itemtitle",arrList.get(position).getName());
                        go.putExtra("itemlink",arrList.get(position).getLink());
                        go.putExtra("itemid",arrList.get(position).getId());
                        go.putExtra("from",strPage);
                        context.startActivity(go);
                    }else {
                        Intent go = new Intent(context,Detail_Page_Affliate.class);
                        go.putExtra("prdt_slug",arrList.get(position).getSlug());
                        context.startActivity(go);
                    }
                }

            }
        });

    }


    /**
     * Posts the item's id, its type and the user id, and changes the adapter only when the JSON
     * reply has status "1". Other statuses, unparseable replies and network errors only print to
     * the console, leaving the list and the option dialog as they were.
     */
    private void sentDeleteId(final String id , final String strtype, final int position)
    {
        final Looks_MyItems_Single item = arrList.get(position);
        StringRequest deleteRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://www.stylehub.example/android/v10/delete/product", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("=========dev=====remove_responce====>"+response);
                try
                {
                    // JSONObject and getString throw JSONException on malformed text or a missing
                    // status key, and the catch below absorbs it.
                    JSONObject jsonObj = new JSONObject(response);
                    String strStatus = jsonObj.getString("status");
                    if(strStatus.equals("1")){
                        dialog.dismiss();
                        // The item captured when the request was sent is removed, wherever it now
                        // sits. Redrawing every row afterwards rebinds the later rows, so their
                        // click listeners capture their new indices.
                        arrList.remove(item);
                        notifyDataSetChanged();
                        Alert("Success Alert", "Successfully Deleted");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=========dev===error======>" + error);
            }
        }) {
            // Volley sends these as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("type",strtype);
                params.put("userId",user_id);
                params.put("productId",id);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sets the form content type explicitly, alongside the body that getParams builds.
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };


        // The first timeout is 30 s and one retry is allowed. With backoff multiplier 1.0, Volley
        // grows the timeout by 30000 × 1.0, so the retry waits up to 60 s, about 90 s in all
        // before the error listener runs.
        deleteRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }


    /**
     * Only img_look is looked up from the row layout (R.id.img_myitem), and it serves as both the
     * image target and the tap target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_look;
        FrameLayout frame_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_look = (ImageView) itemView.findViewById(R.id.img_myitem);

        }
    }


    /**
     * This is the confirmation step for delete. On OK, the id is read from arrList using the
     * position passed in, and the same position goes to sentDeleteId, which takes its own snapshot
     * of the item there. Cancel only closes this dialog.
     */
    private void Alert(String title, String message, final int position, final String strtype) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                sentDeleteId(arrList.get(position).getId(),strtype, position);
            }
        });
        mDialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Shows a plain message dialog whose single OK button just closes it; it is used for the
     * success notice after a delete.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
