/*
 * Shows the user's saved drafts in cells, each with a preview and a delete icon, and removes a
 * draft after the server confirms. Tapping the icon opens a confirmation dialog, and only "Yes"
 * queues a form-encoded POST carrying the draft id through the shared Volley queue. On a status of
 * 1 the draft is dropped from the list passed to the constructor, which the adapter holds by
 * reference, and the grid refreshes.
 */
package com.ralvato.app.adapter.Looks_Editor_Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.UserDraftPojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.volley.AppController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDraftsAdapter extends BaseAdapter {
    Context context;
    List<UserDraftPojo> arrList;

    public MyDraftsAdapter(Context context, List<UserDraftPojo> list) {
        this.context = context;
        this.arrList = list;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the UserDraftPojo at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View row, ViewGroup vg) {
        ViewHolder viewHolder = null;

        if (row == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(vg.getContext());
            row = layoutInflater.inflate(R.layout.look_drafts_grid_row, null);

            viewHolder = new ViewHolder();
            viewHolder.img_look = row.findViewById(R.id.img_myitem);
            viewHolder.ivDeleteDraft = row.findViewById(R.id.ivDeleteDraft);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // The preview source is chosen in this order: the image string when
        // CommonMethods.isNullorEmpty reports it as not empty, then the bitmap file, then the
        // bundled placeholder. For example, a draft with an empty image and a saved file shows the
        // file. Disk caching is off for the image string, so each load fetches it again.
        if (!CommonMethods.isNullorEmpty(arrList.get(position).getImage())){
            Glide.with(context).load(arrList.get(position).getImage()).override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.no_emcimage_100).fitCenter()
                    .dontAnimate().into(viewHolder.img_look);
        } else if (arrList.get(position).getBitmapFile() != null){
            Glide.with(context).load(arrList.get(position).getBitmapFile()).placeholder(R.drawable.look_place_holder)
                    .dontAnimate().into(viewHolder.img_look);
        } else {
            Glide.with(context).load(R.drawable.look_place_holder).fitCenter().dontAnimate().into(viewHolder.img_look);
        }

        // The listener is replaced on every bind because the row may be recycled, and each
        // listener captures the position of the current bind.
        viewHolder.ivDeleteDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDraft(position, arrList.get(position).get_id());
            }
        });

        return row;
    }

    private void deleteDraft(final int position, final String draftId) {
        final UserDraftPojo item = arrList.get(position);
        // The request is only built here. It is sent only if the user confirms below, and "No"
        // discards it unsent.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.lookshare.example/android/json/v10/looks/delete-set", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("deleteDraft", "deleteDraft onResponse" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of exactly 1 counts as success; any other value, or a reply
                    // that is not JSON or lacks an integer status, shows the failure toast.
                    if (jsonObject.getInt("status") == 1) {
                        Toast.makeText(context, "Draft Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        // The draft taken when the request was built is removed, wherever it now
                        // sits.
                        arrList.remove(item);
                        // Volley delivers responses on the main thread, so the list change and
                        // refresh run there.
                        notifyDataSetChanged();
                    } else
                        Toast.makeText(context, "Draft Deletion Failed", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Draft Deletion Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failures and error HTTP statuses land here, and the list is left
                // unchanged.
                Toast.makeText(context, "Draft Deletion Failed - " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these params as the POST body, and the id is the one read
                // when the delete icon was tapped.
                Map<String, String> params = new HashMap<>();
                params.put("id", draftId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle("Delete Draft?");
        mDialog.setDialogMessage("Are you sure you want to delete this draft?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("deleteDraft", "---deleteDraft URL---https://www.lookshare.example/android/json/v10/looks/delete-set, id=" + draftId);
                // Queued only on confirmation; each tap on the icon builds a new request and
                // dialog.
                AppController.getInstance().addToRequestQueue(stringRequest);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    class ViewHolder {
        ImageView img_look;
        ImageView ivDeleteDraft;
    }

}
