/*
 * Lets the user pick interest tags and then opens the matching groups, or go to local or company
 * community screens. On create it requests up to 30 popular tags. The parsed TagCategoryPojo list
 * is shown as tags in a TagContainerLayout. Tapping a tag rebuilds every tag so the tapped one
 * flips its selection colour and flag. The find button collects the selected names and passes them
 * to InterestGroupsActivity. The "hide" extra decides whether the back arrow or the skip link is
 * hidden, and whether the system back key does anything.
 */
package com.ralvato.app.Community_New;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCommunityInterestsActivity extends AppCompatActivity {
  Button btn_find;
  /**
   * Filled only when find is tapped: each key is a tag's index in listTagCategory and each value
   * is that tag's name. It is sent as the "category" extra.
   */
  HashMap<Integer, String> data = new HashMap<>();
  /**
   * True only when launched with hide="skip". onBackPressed uses it to decide whether back is
   * handled at all.
   */
  private boolean isSkip;
  private TagContainerLayout mTagContainerLayout;
  private List<TagCategoryPojo> listTagCategory;
  ImageView back;
  private LoadingView loader;
  TextView tv_skip;
  RelativeLayout rlay_localcommunity, rlay_companycommunity;
  private SessionManager sessionManager;
  String strHide = null;
  private HashMap<String, String> user_details;
  /**
   * Values sent as the "page" extra, so LocalCommunity knows which of the two community layouts
   * opened it.
   */
  int LOCAL_COMMUNITY=1;
  int RALVATO_COMMUNITY=2;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_browsecommunity);
    btn_find = (Button) findViewById(R.id.btn_find);
    tv_skip = (TextView) findViewById(R.id.tv_skip);
    rlay_localcommunity = findViewById(R.id.rlay_localcommunity);
    rlay_companycommunity = findViewById(R.id.rlay_companycommunity);
    rlay_localcommunity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SelectCommunityInterestsActivity.this, LocalCommunity.class);
        intent.putExtra("page",LOCAL_COMMUNITY );
        startActivity(intent);
      }
    });
    rlay_companycommunity.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SelectCommunityInterestsActivity.this, LocalCommunity.class);
        intent.putExtra("page",RALVATO_COMMUNITY);
        startActivity(intent);
      }
    });
    sessionManager = new SessionManager(SelectCommunityInterestsActivity.this);
    user_details = sessionManager.get_login_status();

    mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
    loader = new LoadingView(this);
    // The request is asynchronous, so listTagCategory stays null until the response arrives. The
    // tag click and find handlers below must cope with that.
    getCategoryList("https://www.ralvato.com/android/organizer/group-popular-tag-lists?limit=30");
    back = (ImageView)findViewById(R.id.back);

    strHide = getIntent().getStringExtra("hide");
    // "back" hides the back arrow. "skip" hides the skip link and sets isSkip. Any other value, or
    // no extra, leaves both visible.
    if(strHide != null && strHide.equalsIgnoreCase("back")) {
      back.setVisibility(View.GONE);
    }else if(strHide != null && strHide.equalsIgnoreCase("skip")) {
      tv_skip.setVisibility(View.GONE);
      isSkip = true;
    }
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent it = new Intent(SelectCommunityInterestsActivity.this, Main_Bottom_Page.class);
        it.putExtra("from","community");
        startActivity(it);
        finish();
      }
    });
    tv_skip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Skipping still stores the community status as "1", the same value the find button
        // stores.
        sessionManager.save_communitystatus("1");
        Intent it = new Intent(SelectCommunityInterestsActivity.this, All_GroupList.class);
        startActivity(it);
        finish();
      }
    });
    mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
      @Override
      public void onTagClick(int position, String text) {
        Log.e("onTagCrossClick", "onTagClick");
        // The container is cleared and all tags are re-added in list order, so positions keep
        // matching indices in listTagCategory. The colours set just before each addTag are the
        // ones the loop intends for that tag.
        mTagContainerLayout.removeAllTags();
        for (int i = 0; i < listTagCategory.size(); i++) {
          TagCategoryPojo tagCategoryPojo = listTagCategory.get(i);
          // Tags other than the tapped one are redrawn in the colours for their current flag. Only
          // the tapped tag's flag is toggled.
          if (i != position) {
            if (!tagCategoryPojo.isIsselected()) {
              mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
              mTagContainerLayout.setTagBorderColor(0);
              mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
            } else {
              mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
              mTagContainerLayout.setTagBorderColor(0);
              mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
            }
            mTagContainerLayout.addTag(tagCategoryPojo.getName(), i);
          } else {
            // Tapping an unselected tag selects it with primary background and white text. Tapping
            // a selected tag returns it to silver and black.
            if (!tagCategoryPojo.isIsselected()) {

              mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
              mTagContainerLayout.setTagBorderColor(0);
              mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
              tagCategoryPojo.setIsselected(true);

            } else {
              mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
              mTagContainerLayout.setTagBorderColor(0);
              mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
              tagCategoryPojo.setIsselected(false);
            }
            mTagContainerLayout.addTag(tagCategoryPojo.getName(), i);
          }
        }

      }

      @Override
      public void onTagLongClick(int position, String text) {
        Log.e("onTagCrossClick", "onTagLongClick");
      }

      @Override
      public void onTagCrossClick(int position) {
        Log.e("onTagCrossClick", "onTagCrossClick");
      }
    });
    btn_find.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Earlier selections are cleared so only tags selected at this moment are sent. For
        // example, with tags 0 and 3 selected, the map becomes {0: name0, 3: name3}.
        data.clear();
        if (listTagCategory != null) {
          for (int i = 0; i < listTagCategory.size(); i++) {
            TagCategoryPojo tagCategoryPojo = listTagCategory.get(i);
            if (tagCategoryPojo.isIsselected()) {
              data.put(i, tagCategoryPojo.getName());
            }
          }
          // The status is stored before the empty check, so it is saved even when the alert below
          // is shown.
          sessionManager.save_communitystatus("1");
          if (data.size()!=0) {
            Intent intent = new Intent(SelectCommunityInterestsActivity.this, InterestGroupsActivity.class);
            intent.putExtra("category", data);
            startActivity(intent);
          } else {
            Alert("Alert","Please select atleast one of your interest");
          }
        }else {
          // Reached when the tag request has not returned yet or failed, so there is nothing to
          // choose from.
          Alert("Alert","Please select atleast one of your interest");
        }
      }
    });
  }
  /**
   * Shows the loader and queues a GET for the tag list. Every path through the listeners dismisses
   * the loader: success, a JSON error, or a network error.
   */
  private void getCategoryList(String url) {
    loader.show(true);
    StringRequest strRequest = new StringRequest(Request.Method.GET, url,
      new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          Log.d("collection_Responce", response);
          System.out.println("------------group_collection_Responce-----" + response);
          try {
            JSONObject jsonobject = new JSONObject(String.valueOf(response));
            String status = jsonobject.getString("status");
            // Any status other than "1" adds no tags, and listTagCategory stays null.
            if (status.equals("1")) {
              JSONArray result = jsonobject.getJSONArray("results");
              GsonBuilder builder = new GsonBuilder();
              builder.serializeNulls();
              Gson gson = builder.create();
              Type type = new TypeToken<List<TagCategoryPojo>>() {
              }.getType();
              // Gson maps each object in "results" onto TagCategoryPojo fields by name. Each tag's
              // position in the container is its index in this list.
              listTagCategory = gson.fromJson(result.toString(), type);
              for (int i = 0; i < listTagCategory.size(); i++) {
                TagCategoryPojo tagCategoryPojo = listTagCategory.get(i);
                mTagContainerLayout.addTag(tagCategoryPojo.getName(), i);
              }
            }

            loader.dismiss();
          } catch (JSONException ex) {
            loader.dismiss();
            ex.printStackTrace();
          }
        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        loader.dismiss();
        error.printStackTrace();
      }
    });

    System.out.println("-------------url--------------" + url);

    // Sets a 9000 ms timeout per attempt, with Volley's default retry count and backoff
    // multiplier.
    strRequest.setRetryPolicy(new DefaultRetryPolicy(9000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    AppController.getInstance().addToRequestQueue(strRequest);
  }

  /**
   * Shows a one-button dialog whose OK button only dismisses it.
   */
  private void Alert(String title, String alert) {
    final PkDialog mDialog = new PkDialog(SelectCommunityInterestsActivity.this);
    mDialog.setDialogTitle(title);
    mDialog.setDialogMessage(alert);

    mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mDialog.dismiss();
      }
    });
    mDialog.show();
  }

  @Override
  public void onBackPressed() {
    // With isSkip false, the back key is ignored. With it true, the activity finishes and the back
    // arrow's handler also opens Main_Bottom_Page with from="community".
    if(isSkip) {
      super.onBackPressed();
      back.performClick();
    }
  }
}
