/*
 * Lists the groups for one interest tag, loaded in pages of 20 as the user scrolls. onCreate takes
 * the first tag from the "category" map and builds the base URL. It inflates a list layout into
 * the parent view and starts the first load. get_group_list fetches the page at offset skip and
 * converts each result into a Groups_Pojo appended to groups_array. It then advances skip,
 * creating the adapter on the first page and refreshing it afterwards. isLoading and isLastPage,
 * shared with the scroll listener, stop overlapping requests and further loading once a page
 * returns nothing.
 */
package com.ralvato.app.Community_New;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagBasedGroup extends AppCompatActivity {
  TextView txt_closet_username;
  Context context;
  ImageView back;

  LinearLayout llay_parent;
  private RecyclerView recycle;
  private LinearLayoutManager mLayoutManager;

  TagSelectGroupAdapter customAdapter;
  /**
   * skip is the offset sent to the server and starts at PAGE_START. It grows by the count of items
   * each page returns.
   */
  private static final int PAGE_START = 0;
  private boolean isLoading = false;
  private boolean isLastPage = false;
  private int PAGE_SIZE = 20, skip = PAGE_START;
  ArrayList<Groups_Pojo> groups_array = new ArrayList<Groups_Pojo>();
  private String userId;
  private SessionManager sessionManager;
  private LoadingView loader;
  TextView tv_noitem;
  HashMap<Integer, String> data;
  private String URL;
  Button btn_done;
  LinearLayout llay_title;
  List<String> listdata;
  /**
   * Triggers the next page when the last visible row reaches the end of the loaded list.
   */
  private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (TagBasedGroup.this.mLayoutManager != null) {

        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (!isLoading && !isLastPage) {
          // For example, with 20 items loaded, first visible position 12 and 8 rows on screen,
          // 12+8 >= 20, so the next page loads. A first page shorter than PAGE_SIZE never triggers
          // another load.
          if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
            && firstVisibleItemPosition >= 0
            && totalItemCount >= PAGE_SIZE) {
            get_group_list();

          }
        }
      }
    }

  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_category_group);
    context = TagBasedGroup.this;
    llay_title = (LinearLayout) findViewById(R.id.llay_title);
    llay_title.setVisibility(View.GONE);
    llay_parent = (LinearLayout) findViewById(R.id.llay_parent);
    loader = new LoadingView(this);
    btn_done = (Button) findViewById(R.id.btn_done);
    btn_done.setVisibility(View.GONE);
    sessionManager = new SessionManager(TagBasedGroup.this);
    HashMap<String, String> user = sessionManager.get_login_status();
    userId = user.get("userId");
    // Expects the intent to carry a map under "category"; only the first of its values in
    // iteration order is used.
    data = (HashMap<Integer, String>) getIntent().getExtras().get("category");
    List<String> tags = new ArrayList<String>(data.values());

    // The tag is percent-encoded, with spaces as %20. The URL ends with "&skip=" so the current offset can
    // be appended on each request.
    URL = "https://www.ralvato.com/android/organizer/tag-group-lists?tag="+Uri.encode(tags.get(0))+"&limit="+PAGE_SIZE+"&skip=";
    txt_closet_username = (TextView) findViewById(R.id.txt_closet_username);
    txt_closet_username.setText(tags.get(0)+" group list");
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The list comes from a separate layout that is added to llay_parent. Its own category header
    // is hidden, and tv_noitem comes from the activity layout.
    View view = mInflater.inflate(R.layout.category_list, null);
    recycle = (RecyclerView) view.findViewById(R.id.recycle);
    tv_noitem = (TextView) findViewById(R.id.tv_noitem);

    recycle.addOnScrollListener(recyclerViewOnScrollListener);
    mLayoutManager = new LinearLayoutManager(context);
    recycle.setLayoutManager(mLayoutManager);
    recycle.setItemAnimator(new DefaultItemAnimator());
    recycle.setNestedScrollingEnabled(false);
 LinearLayout llay_category= (LinearLayout)view.findViewById(R.id.llay_category);
 llay_category.setVisibility(View.GONE);
    llay_parent.addView(view);
    get_group_list();
    back = (ImageView) findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  /**
   * Sets isLoading before queuing the request, so scrolling cannot start a second one. Both the
   * success and error paths clear it again.
   */
  private void get_group_list() {
    isLoading = true;
    // The current skip is appended after "&skip=", then the encoded user id. Each call therefore
    // asks for the page that follows what is already loaded.
    StringRequest get_group = new StringRequest(Request.Method.GET, URL + skip + "&userid=" + Uri.encode(userId), new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.d("allGroupResponce---", response);
        System.out.println("-----------allGroupResponce-----" + response);
        try {
          JSONObject jsonobject = new JSONObject(String.valueOf(response));
          String status = jsonobject.getString("status");
          if (status.equals("1")) {
            JSONArray array = jsonobject.getJSONArray("results");
            // A request at offset 0 replaces earlier contents instead of appending to them.
            if(skip==0){
              groups_array.clear();
            }
            for (int i = 0; i < array.length(); i++) {
              Groups_Pojo group_pojo = new Groups_Pojo();
              JSONObject object = array.getJSONObject(i);
              group_pojo.setId(object.getString("_id"));

              if (object.has("logo")) {
                group_pojo.setLogo(object.getString("logo"));
              } else {
                group_pojo.setLogo("");
              }
              group_pojo.setSlug(object.getString("slug"));
              group_pojo.setTitle(object.getString("title"));
              group_pojo.setType("own");
              // When a group has several admins, each one overwrites createdby, so the last
              // admin's username is kept.
              if (object.has("admins")) {
                JSONArray admin = object.getJSONArray("admins");
                for (int j = 0; j < admin.length(); j++) {
                  JSONObject jObject = admin.getJSONObject(j);
                  if (jObject.has("username")) {
                    group_pojo.setCreatedby(jObject.getString("username"));
                  } else {
                    group_pojo.setCreatedby("");
                  }
                }
              }
              groups_array.add(group_pojo);
            }


            // The empty-state text shows only when nothing has been loaded at all. A later empty
            // page leaves the loaded list visible.
            if (groups_array.size() == 0) {
              recycle.setVisibility(View.GONE);
              tv_noitem.setVisibility(View.VISIBLE);
            } else {
              recycle.setVisibility(View.VISIBLE);
              tv_noitem.setVisibility(View.GONE);
            }

            if (groups_array != null && groups_array.size() > 0) {

              if (TagBasedGroup.this != null) {

                // The first page, or a missing adapter, gets a fresh adapter bound to
                // groups_array. Later pages only notify it, because the same list was appended to.
                if (skip == PAGE_START || customAdapter == null) {
                  customAdapter = new TagSelectGroupAdapter(TagBasedGroup.this, groups_array, "other", userId, "others", 1);
                  recycle.setAdapter(customAdapter);
                } else {
                  customAdapter.notifyDataSetChanged();

                }
                // advance the offset by the items received in this page
                skip = skip + array.length();
                // A later page with no results leaves groups_array non-empty and arrives here. It
                // marks the end so the scroll listener stops requesting.
                if (array.length() == 0) {
                  isLastPage = true;
                }
              }
            } else {
              // Reached when the list is still empty. At offset 0 this is the first load returning
              // nothing, which is not marked as the last page.
              if (skip != PAGE_START) {
                isLastPage = true;
              }

            }
          }
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
        // Runs after a JSON error too, so a malformed response still lets the next scroll retry.
        isLoading = false;
        loader.dismiss();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        isLoading = false;
        loader.dismiss();
        error.printStackTrace();
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        return params;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        params.put("appVersion","1.1.96");
        params.put("apptype","android");
        return params;
      }
    };

    System.out.println("-------------url--------------" + URL + skip);

    // Sets a 9000 ms timeout per attempt, with Volley's default retry count and backoff
    // multiplier.
    get_group.setRetryPolicy(new DefaultRetryPolicy(9000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    AppController.getInstance().addToRequestQueue(get_group);

  }

}
