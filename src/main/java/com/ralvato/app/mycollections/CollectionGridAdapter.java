/*
 * Shows a user's collections as a grid of titled cover tiles and passes tile taps to the supplied
 * listener. A delete control appears only when the page name equals "Mypage" ignoring case.
 * Tapping it opens a confirmation dialog, and only a confirmed choice sends a POST with the
 * collection id. A status 1 reply removes the matching item from the shared list, refreshes the
 * whole grid and posts UPDATE_MYPAGE_COUNT on EventBus.
 */
package com.ralvato.app.mycollections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.volley.AppController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = getClass().getSimpleName();
    final List<MyCollectionPojo> collectionList;
    Context context;
    private final OnItemClickListener listener;
    /**
     * Page name checked on every bind; since it is fixed per adapter, every tile in one grid shows
     * or hides the delete control alike.
     */
    String strPage;

    public interface OnItemClickListener {
        void onItemClick(int position, MyCollectionPojo item, boolean is_delete);
    }

    public CollectionGridAdapter(Context context, List<MyCollectionPojo> collectionList, OnItemClickListener listener , String strPage) {
        this.context = context;
        // The list is kept by reference, so a successful delete removes the item from the caller's
        // list as well.
        this.collectionList = collectionList;
        this.listener = listener;
        this.strPage = strPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection_preview, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder) holder).bind(position, listener);
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView imageViewBg;
        private ImageView imageView, im_delete;
        private RelativeLayout rel_delete;
        private TextView tvTitle;

        public NormalViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            imageViewBg = (ImageView) view.findViewById(R.id.imageViewBg);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            im_delete = (ImageView) view.findViewById(R.id.im_delete);
            tvTitle = (TextView) view.findViewById(R.id.textView);
            rel_delete = (RelativeLayout) view.findViewById(R.id.rel_delete);
        }

        public void bind(final int position, final OnItemClickListener listener) {
            tvTitle.setText(collectionList.get(position).getCollection_title());
            try {
                // The same image goes to the foreground and background views. Any exception thrown
                // while starting either load is printed, and the rest of bind still runs, so the
                // click listeners are always set.
                Glide.with(context)
                        .load(collectionList.get(position).getImage())
                        .placeholder(R.drawable.no_emcimage_100)
                        .error(R.drawable.no_emcimage_100)
                        .into(imageView);
                Glide.with(context)
                        .load(collectionList.get(position).getImage())
                        .placeholder(R.drawable.no_emcimage_100)
                        .error(R.drawable.no_emcimage_100)
                        .into(imageViewBg);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // is_delete is false here; deletion goes through deleteCollection instead of
                    // the listener.
                    listener.onItemClick(position, collectionList.get(position),false);
                }
            });

            if (strPage.equalsIgnoreCase("Mypage"))
                rel_delete.setVisibility(View.VISIBLE);
            else
                rel_delete.setVisibility(View.GONE);

            im_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's adapter position at click time is passed as the list index. The
                    // server id comes from the item at the bound position.
                    deleteCollection(getAdapterPosition(), collectionList.get(position).get_id());
                }
            });


        }
    }
    /**
     * position is the list index and collectionId is the server id, sent as "id". On status 1 the item
     * is removed, the grid refreshed and UPDATE_MYPAGE_COUNT posted. Any other status, unparseable
     * JSON or a network error shows a failure toast and leaves the list unchanged.
     */
    private void deleteCollection(int position, String collectionId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shopper-app.example/android/v10/collection/delete", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("deleteCollection", "deleteCollection onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply without a status key throws JSONException and ends in the failure
                    // toast below.
                    if (object.getInt("status") == 1) {
                        Toast.makeText(context, "Collection Deleted Successfully!", Toast.LENGTH_SHORT).show();
                        // Removal searches by id rather than by index, since the list may have
                        // shifted while the request was in flight. Only the first match is
                        // removed; if none is found the list is unchanged, but the refresh and the
                        // event below still happen.
                        for (int i = 0; i < collectionList.size(); i++) {
                            if (TextUtils.equals(collectionId, collectionList.get(i).get_id())) {
                                collectionList.remove(i);
                                break;
                            }
                        }
                        // A full refresh rebinds every tile, so the positions captured by the
                        // click listeners are replaced with current ones.
                        notifyDataSetChanged();

                        ReceiveMessageEvent Event = new ReceiveMessageEvent();
                        Event.setEventName("UPDATE_MYPAGE_COUNT");
                        EventBus.getDefault().post(Event);


                    } else
                        Toast.makeText(context, "Collection Deletion Failed", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Collection Deletion Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The long toast appends the error's string form to the message.
                Toast.makeText(context, "Collection Deletion Failed - " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The collection id is the only field in the request body.
                params.put("id", collectionId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The request is only sent once the user confirms the dialog.
        PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle("Delete Collection?");
        mDialog.setDialogMessage("Are you sure you want to delete this collection?");
        mDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues the request built above and closes the dialog, so one confirmation sends
                // it once; "No" only closes the dialog and nothing is sent.
                AppController.getInstance().addToRequestQueue(stringRequest);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
