/*
 * Hosts one screen, chosen by the "show" intent extra. onCreate sets the header title and puts the
 * matching fragment into frame_container, with its arguments copied from the intent or the
 * session. Back either behaves normally or, when the intent carries back2home, relaunches the main
 * bottom-navigation screen with sell_init set. Fonts go through Calligraphy because the base
 * context is wrapped. sendImageFile is a separate public entry for uploading a look image as a
 * multipart POST; it shares only the activity's TAG with the rest of the class.
 */
package com.ralvato.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralvato.app.Contest.Contest_Close;
import com.ralvato.app.Groups.CommunityFragment;
import com.ralvato.app.Main_Bottom_class.More_Pages.More_Class;
import com.ralvato.app.R;
import com.ralvato.app.Upload_Set.Upload_set_result_Pojo;
import com.ralvato.app.fragment.Closet_listing.Frag_looks;
import com.ralvato.app.java.Closet_Pages.MyPage;
import com.ralvato.app.java.Followers_Following_java.FollowerListFragment;
import com.ralvato.app.java.Followers_Following_java.FollowingListFragment;
import com.ralvato.app.java.Main_Bottom_Page;
import com.ralvato.app.mycollections.MyCollectionsFragment;
import com.ralvato.app.utils.EditorFeedback;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyMultipartRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyFragmentContainer extends AppCompatActivity {
    /**
     * The class's simple name, used as the log tag for the upload logs.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * Screen key taken from the intent; it decides which fragment onCreate shows.
     */
    String show;

    SessionManager sessionManager;
    RelativeLayout actionBar;
    TextView actionBarTitle;
    /**
     * Both are read once from the saved login in onCreate, and only the mysets branch uses them.
     */
    String userId,shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        sessionManager = new SessionManager(this);
        HashMap<String, String> userDetails = sessionManager.get_login_status();
        userId= userDetails.get("userId");
        shopId= userDetails.get("shopId");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBar= (RelativeLayout)findViewById(R.id.actionBar);

        // The intent must carry extras that include a show value. A value matching none of the
        // branches below leaves the title and the container as the layout defines them.
        show=getIntent().getExtras().getString("show");
        if(show.equals("collections")){
            // Collections receives the caller's type, from=editor, and a userId read fresh from
            // the session rather than from the cached field.
            actionBarTitle.setText("My Collections");
            String type=getIntent().getExtras().getString("type");
            MyCollectionsFragment myCollectionFragment = new MyCollectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putString("from","editor");
            bundle.putString("userId",sessionManager.get_login_status().get("userId"));
            myCollectionFragment.setArguments(bundle);
            replacefragment(myCollectionFragment);
        }else if(show.equals("mysets")){
            // My Sets passes the cached user and shop ids together with from=mypage.
            actionBarTitle.setText("My Sets");
            Frag_looks mysetFragment = new Frag_looks();
            Bundle bundle = new Bundle();
            bundle.putString("userId",userId);
            bundle.putString("shopid",shopId);
            bundle.putString("from","mypage");
            mysetFragment.setArguments(bundle);
            replacefragment(mysetFragment);
        }else if(show.equals("following")){
            actionBarTitle.setText("Following");
            FollowingListFragment followingListFragment = new FollowingListFragment();
            Bundle bundle = new Bundle();
            // The follower and following lists both get the caller's Type_owner plus a count
            // string, but under different keys: following_count here and follow_count in the
            // follower branch.
            bundle.putString("Type_owner",getIntent().getExtras().getString("Type_owner"));
            bundle.putString("following_count",getIntent().getExtras().getString("following_count"));
            followingListFragment.setArguments(bundle);
            replacefragment(followingListFragment);
        }else if(show.equals("follower")){
            actionBarTitle.setText("Followers");
            FollowerListFragment followerListFragment = new FollowerListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Type_owner",getIntent().getExtras().getString("Type_owner"));
            bundle.putString("follow_count",getIntent().getExtras().getString("follow_count"));
            followerListFragment.setArguments(bundle);
            replacefragment(followerListFragment);
        }else if(show.equals("group")){
            actionBarTitle.setText("Groups");
            CommunityFragment communityFragment = new CommunityFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Page",getIntent().getExtras().getString("Page"));
            bundle.putString("strUserId",getIntent().getExtras().getString("strUserId"));
            communityFragment.setArguments(bundle);
            replacefragment(communityFragment);
        } else if(show.equals("MyPage")){
            actionBarTitle.setText("My Page");
            // The action bar is hidden for MyPage, so the title set just above is not on screen.
            actionBar.setVisibility(View.GONE);
            MyPage myPage=new MyPage();
            Bundle bundle = new Bundle();
            bundle.putString("from",getIntent().getExtras().getString("from"));
            myPage.setArguments(bundle);
            replacefragment(myPage);
            // The feedback check runs only for MyPage, right after the fragment transaction is
            // scheduled.
            new EditorFeedback().checkAndShow(this);

        }else if(show.equals("MorePage")){
            actionBarTitle.setText("More");
            More_Class morePage=new More_Class();
            replacefragment(morePage);
        }else if(show.equals("Contest")){
            actionBarTitle.setText("Closed Contest");
            Contest_Close contest=new Contest_Close();
            replacefragment(contest);
        }

    }

    /**
     * Replaces whatever is in frame_container without adding to the back stack, so back never
     * steps between fragments here and goes straight to onBackPressed. commit() is asynchronous,
     * so the fragment's view exists only once the transaction runs.
     */
    public void replacefragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Only the presence of back2home matters, not its value. If Main_Bottom_Page is already in
        // the task, CLEAR_TOP brings it forward and finishes the activities above it, this one
        // included, and sell_init=yes is delivered with it.
        if (getIntent().hasExtra("back2home")) {
            Intent 	 return_Intent = new Intent(MyFragmentContainer.this, Main_Bottom_Page.class);
            return_Intent.putExtra("sell_init","yes");
            return_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(return_Intent);
        } else {
            super.onBackPressed();
        }
     }

    /**
     * Uploads one look image as a multipart POST. The form fields identify the look by picObject's
     * id and derive the image names from strImgName, byteArray goes in the avatar part when it is
     * not null, and the reply is only logged.
     */
    public void sendImageFile(final Upload_set_result_Pojo picObject,final String strImgName, final byte[] byteArray) {
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.shop-host.example/android/v10/update-upload-looks-image",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        Log.e(TAG, "sendImageFile-onResponse=" + resultResponse);

                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            if (result.getString("status").equalsIgnoreCase("1")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        // A readable reason is picked only when no HTTP response arrived. An exact
                        // class match separates a timeout from a missing connection, and
                        // everything else, including server error codes, logs "Unknown error".
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("_id", picObject.getId());
                params.put("imageUrl", strImgName + "-normal.jpg");

                // For example, strImgName "looks/ab12" gives imageUrl "looks/ab12-normal.jpg" and
                // imageName "ab12-normal". With no slash, lastIndexOf returns -1, so the whole
                // name is kept.
                params.put("imageName", strImgName.substring(strImgName.lastIndexOf('/') + 1) + "-normal");
                params.put("type", "normal");
                params.put("action", "publish");
                Log.e(TAG, "sendImageFile-params=" + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> file_image = new HashMap<>();
                if (byteArray != null) {
                    // With a null byteArray, the request carries only the form fields and no file
                    // part.
                    file_image.put("avatar", new DataPart(strImgName + "-normal.jpg", byteArray));
                }
                Log.d("group_image---", "" + byteArray);

                return file_image;
            }
        };
        Log.e(TAG, "sendImageFile--https://www.shop-host.example/android/v10/update-upload-looks-image");
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sets a 60-second initial timeout with Volley's default retry count and backoff
        // multiplier; this is the policy the request is queued with.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so Volley neither stores this upload's reply nor serves a cached one.
        multipartRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }

}
