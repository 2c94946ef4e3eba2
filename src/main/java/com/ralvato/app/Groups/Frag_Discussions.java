/*
 * Shows a group's discussion feed and lets members compose a post from text, a cropped photo or
 * the image of a chosen set. onCreateView reads the group and membership from the fragment
 * arguments, and get_discussion_list parses the server's posts into array_discuss, which feeds a
 * new Group_Discussion_List_Adapter. Photos go through permission checks, a camera or gallery
 * activity and a UCrop session, all ending in onActivityResult, which stores the image bytes in
 * byteArray and shows a preview. Picking a set from Createset_Discussion stores pojo, sets isSet
 * and fetches PNG bytes on a worker thread. Post sends volleymultipart and, when isSet is true,
 * addItemToGroup; the success dialog's OK clears the draft and reloads the list.
 */
package com.ralvato.app.Groups;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Group_Adapters.Group_Discussion_List_Adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.pojo.Group_Pojo.Discussion_Comments_pojo;
import com.ralvato.app.pojo.Group_Pojo.Group_Discussion_pojo;
import com.ralvato.app.pojo.Group_Pojo.Post;
import com.ralvato.app.pojo.Group_Pojo.ReplyCommentData;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.volley.VolleyMultipartRequest;
import com.ralvato.app.widgets.ExpandableHeightListView;
import com.ralvato.app.widgets.LoadingView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Discussions extends Fragment
{
    TextView TvNoItemFound;
    Button btnPost;
    ExpandableHeightListView lisExpandDataList;
    ImageView imUser,imImageDelete,imUploadImage;
    SessionManager sessionManager;
    String myDirectoryNameStr="";
    String myNameStr="";
    File myImageRoot;
    File myCapturedImage;
    String imagePath="";
    String encodedImage="";
    EditText edPostData;
    RelativeLayout relPostData, rlUpload,lin_camera,lin_set;
    /**
     * Filled in onCreateView from session data (UserId, strUserImage) and from the fragment
     * arguments (group id, member status, page status); str_member_status is compared with "0" and
     * "1" and passed on to the adapter with strPageStatus.
     */
    String UserId="", strGroupId="", str_member_status="",strUserImage="",strPageStatus="";
    /**
     * Posts parsed by get_discussion_list. It is cleared only when a response has status "1", and
     * the same list object is handed to each new adapter.
     */
    ArrayList<Group_Discussion_pojo> array_discuss=new ArrayList<>();
    ArrayList<Post> post_pojo=new ArrayList<>();
    ArrayList<String> postlike = new ArrayList<>();
    ConnectionDetector cd;
    Dialog dialog;
    /**
     * Request codes for startActivityForResult. They must differ from 1, used for the set picker,
     * and from UCrop.REQUEST_CROP, because onActivityResult tells results apart by requestCode
     * alone.
     */
    private static int GALLERY_REQUEST_FLAG = 891;
    private static int CAMERA_REQUEST_FLAG = 1021;
    private Bitmap bmp;
    /**
     * File the camera app writes into: set by createImageFile on the FileProvider path or by
     * chooseImageFromCamera on the older path, then read in onActivityResult when the capture
     * returns.
     */
    File destination;
    private Bitmap selectedBitmap;

    private Uri mImageCaptureUri;

    private NestedScrollView scroll;
    /**
     * Pending image for the next post: JPEG bytes from a crop, or PNG bytes of a chosen set. Null
     * means a text-only post; the delete icon and the success dialog reset it to null.
     */
    byte[] byteArray;
    LoadingView loader;
    private View frame_image ,linMygroupTabs, stickyViewPlaceholder, framelayoutview;
    /**
     * Set chosen in Createset_Discussion. isSet becomes true only after pojo has been stored as
     * non-null, which addItemToGroup depends on; both are reset once that request answers or
     * fails.
     */
    public Disscusion_SetPojo pojo=null;
    /**
     * Crop target for gallery images from ordinary providers: a fresh file in myImageRoot for each
     * pick.
     */
    private Uri myOutputURI;
    private boolean isSet=false;
    /**
     * Permission request codes; results come back to this fragment's onRequestPermissionsResult
     * because requestPermissions is called on the fragment, not on the activity.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // getArguments() must carry groupId, memberStatus and pagestatus. memberStatus is
        // dereferenced a few lines down, so a missing value throws during view creation.
        View rootview = inflater.inflate(R.layout.fragment_discussion, container, false);
        cd = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        loader= new LoadingView(getActivity());
        // The session user id decides the like status of each post and is sent as userId with
        // every new post.
        UserId = sessionManager.get_login_status().get("userId");
        strGroupId= getArguments().getString("groupId");
        str_member_status= getArguments().getString("memberStatus");
        strPageStatus = getArguments().getString("pagestatus");
        strUserImage = sessionManager.get_login_status().get("userImage");
        lin_set = (RelativeLayout)rootview.findViewById(R.id.lin_set);
        // init binds the views first; relPostData and the buttons used below are null until it has
        // run.
        init(rootview);
        // Members ("1") see the composer and "0" hides it; any other value leaves whatever
        // visibility the layout gives relPostData.
        if (str_member_status.equals("0"))
        {
            relPostData.setVisibility(View.GONE);
        }
        else if (str_member_status.equals("1"))
        {
            relPostData.setVisibility(View.VISIBLE);
        }

       // The first load runs only when online; offline, an alert appears and the list views keep
       // their layout defaults until refreshpage is called.
       if (cd.isConnectingToInternet())
       {
            String url = "https://www.app-server.example/android/v10/get-group-post?groupId="+strGroupId;
            get_discussion_list(url);
       }
       else
       {
            Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
       }

        // Folder under the public Pictures directory, used for the older camera path's file and
        // for gallery crop output. If a plain file already holds that name, it is deleted and
        // replaced by a directory.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);
        if(!myImageRoot.exists())
        {
            myImageRoot.mkdir();
        }
        else if(!myImageRoot.isDirectory())
        {
            myImageRoot.delete();
            myImageRoot.mkdir();
        }

        // myCapturedImage gets its timestamp name once per view creation, so repeated captures on
        // the older camera path write to the same file.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");

        myCapturedImage= new File(myImageRoot, myNameStr + ".jpg");

        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                cameraDialog();
            }
        });

        // Opens the set picker with request code 1; onActivityResult turns its result into pojo,
        // the preview and the PNG bytes.
        lin_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Createset_Discussion.class);
                startActivityForResult(i,1);
            }
        });


        btnPost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Disabled at once so a second tap cannot queue another request; volleymultipart's
                // listeners, or the empty-input branch below, enable it again.
                btnPost.setEnabled(false);
                loader.show(true);
                // A post needs an image or non-empty text. The text is not trimmed, so input of
                // only spaces, such as "  ", still counts and is sent.
                if (byteArray!=null){
                    volleymultipart();
                }
                else if (!edPostData.getText().toString().equals(""))
                {
                    volleymultipart();
                }
                else
                {
                    btnPost.setEnabled(true);
                    loader.dismiss();
                    Alert(getResources().getString(R.string.alert),"Please write something to post");
                }

               // Checked separately from the branch above: whenever a set is pending,
               // addItemToGroup sends it alongside the multipart post, and its listeners then
               // clear pojo and isSet.
               if(isSet)
               {
                   addItemToGroup();
               }

            }
        });

        imImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview is hidden and the bytes dropped. A set image still being fetched on
                // the worker thread is discarded on arrival, because the callback only stores it
                // while rlUpload is visible.
                rlUpload.setVisibility(View.GONE);
                byteArray = null;
            }
        });

        return rootview;
    }

    /**
     * Sends the chosen set in pojo as a JSON body to the add-looks-to-group request. Offline, only
     * a toast appears and pojo and isSet are kept. The Post handler calls this only when isSet is
     * true, which guarantees pojo is non-null here.
     */
    void addItemToGroup()
    {
        if (!cd.isConnectingToInternet())
        {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_LONG).show();
        }
        else
        {

            final JSONObject jsonBody = new JSONObject();
            // A JSONException while filling the body is only printed; the request is still sent
            // with whatever keys were added before it.
            try
            {
                jsonBody.put("userId",sessionManager.get_login_status().get("userId"));
                jsonBody.put("groupId",strGroupId);
                jsonBody.put("lookId",pojo.getLookId());
                jsonBody.put("lookName",pojo.getName());
                jsonBody.put("lookSlug",pojo.getSlug());
                jsonBody.put("lookImage",pojo.getImagePng());
                // image_webp is added only when CommonMethods.isNullorEmpty reports false for it;
                // the other look fields are put in each case.
                if(!CommonMethods.isNullorEmpty(pojo.getImage_webp()))
                {
                    jsonBody.put("image_webp",pojo.getImage_webp());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    "https://www.app-server.example/android/v10/add-looks-to-group", jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("addToCollection", response.toString());
                             // pojo and isSet are cleared on any answer, whatever its status, so a
                             // set goes out with one Post only and is not resent by the next.
                             pojo=null;
                             isSet=false;
                            try
                            {
                                if (response.getString("status").equals("0"))
                                {
                                    if (response.has("Message"))
                                    {
                                        if(response.getString("Message")!=null)
                                        {
                                            String Message = response.getString("Message");
                                            if (Message.contains("Looks already exists"))
                                            {
                                            }
                                            else if (Message.contains("equired"))
                                            {
                                            }
                                        }
                                    }

                                }

                            }
                            catch (JSONException e)
                            {
                               e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    // Cleared on failure as well, so a failed set is not retried; choosing it
                    // again in the picker is the only way to resend it.
                    pojo=null;
                    isSet=false;
                    Log.e("onErrorResponse",""+error);
                }

            });

                // A 10000 ms timeout with Volley's default single retry and backoff multiplier 1,
                // so the retry allows 10000 + 10000 × 1 = 20000 ms.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(jsonObjReq);

        }
    }

    /**
     * Binds the composer views, hides the upload preview until an image exists, loads the user's
     * avatar and wires the avatar tap and the post box touch handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(View rootview)
    {

        imUser = rootview.findViewById(R.id.imUser);
        imImageDelete = rootview.findViewById(R.id.imImageDelete);
        imUploadImage = rootview.findViewById(R.id.imUploadImage);
        edPostData = rootview.findViewById(R.id.edPostData);
        relPostData = rootview.findViewById(R.id.relPostData);
        rlUpload = rootview.findViewById(R.id.rlUpload);
        lin_camera = rootview.findViewById(R.id.lin_camera);
        btnPost = rootview.findViewById(R.id.btnPost);
        TvNoItemFound = rootview.findViewById(R.id.TvNoItemFound);
        lisExpandDataList = rootview.findViewById(R.id.lisExpandDataList);
        scroll = rootview.findViewById(R.id.scroll);
        rlUpload.setVisibility(View.GONE);

        // Avatar values that contain a scheme are loaded as they are; any other value is treated
        // as a path on the app server and prefixed with its base address. Picasso shows noprofile
        // while loading.
        if (strUserImage.contains("http://") || strUserImage.contains("https://"))
        {
            Picasso.with(getActivity()).load(strUserImage).placeholder(R.drawable.noprofile).into(imUser);
        }
        else
        {
            Picasso.with(getActivity()).load("https://www.app-server.example/"+strUserImage).placeholder(R.drawable.noprofile).into(imUser);
        }



        // Opens MyFragmentContainer with the extras show=MyPage and from=looks.
        imUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it1 = new Intent(getActivity(), MyFragmentContainer.class);
                it1.putExtra("show", "MyPage");
                it1.putExtra("from", "looks");
                getActivity().startActivity(it1);
            }
        });
        // While the post box has focus, keep the parent from stealing its touch events
        edPostData.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (edPostData.hasFocus())
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // For ACTION_SCROLL the parent may intercept again and the event is consumed
                    // here; other actions return false, so the EditText handles them as usual.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Parses an ISO-8601 UTC timestamp with milliseconds and renders it as "d MMM,yyyy h:mm a" in
     * the device zone. If either parse fails, the input string is returned unchanged.
     */
    String getFormattedTime(String time)
    {
        try
        {
            // This first formatter only round-trips the value for the console line; its parse
            // still matters, because a ParseException here skips straight to returning the input.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date myDate = dateFormat.parse(time);
            String timeDate = dateFormat.format(myDate);
            System.out.println("  converted to " + timeDate);
            // The second formatter does the conversion. The trailing Z is a quoted literal, so the
            // zone comes only from setTimeZone(UTC); df and tf use the device zone, so 18:30 UTC
            // on a device at UTC+5:30 prints as 12:00 AM of the following day.
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            source.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat df = new SimpleDateFormat("d MMM,yyyy");
            SimpleDateFormat tf = new SimpleDateFormat("h:mm a");
            return df.format(source.parse(time)) + " " + tf.format(source.parse(time));

        }
        catch (ParseException e)

        {
            e.printStackTrace();
        }

        return time;

    }

    /**
     * Fetches the group's posts with a GET, rebuilds array_discuss and sets a new adapter on the
     * expandable list; an empty list shows TvNoItemFound instead. Called for the first load, by
     * refreshpage and from the success dialog after a post.
     */
    private void get_discussion_list(String url)
    {
        loader.show(true);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responce)
            {
                Log.d("groupdisc_Response",responce);
                System.out.println("------------group_Discussion_Responce-----"+responce);
                try
                {
                    JSONObject jsonObject = new JSONObject(String.valueOf(responce));
                    // Only status "1" clears and refills array_discuss; with any other status the
                    // previous posts stay in the list and are shown again by the block below.
                    if (jsonObject.getString("status").equals("1"))
                    {
                        JSONArray posts_Arry = jsonObject.getJSONArray("posts");
                        array_discuss.clear();
                        for (int i = 0; i < posts_Arry.length(); i++)
                        {
                            Group_Discussion_pojo pojo = new  Group_Discussion_pojo();
                            JSONObject posts_Object = posts_Arry.getJSONObject(i);
                            pojo.setId(posts_Object.getString("_id"));
                            pojo.setDescription(posts_Object.getString("description"));
                            pojo.setPostImage(posts_Object.getString("image"));
                            pojo.setPostuserid(posts_Object.getString("user_id"));

                            // shop_id and useravatar may be absent and default to empty strings.
                            // Every other post key read with getString or getJSONArray is
                            // required; a missing one throws JSONException, ending the parse with
                            // only the posts added so far.
                            if (posts_Object.has("shop_id"))
                            {
                                pojo.setPostshopid(posts_Object.getString("shop_id"));
                            }
                            else
                            {
                                pojo.setPostshopid("");
                            }
                            if (posts_Object.has("useravatar"))
                            {
                                pojo.setUserImage(posts_Object.getString("useravatar"));
                            }
                            else
                            {
                                pojo.setUserImage("");
                            }
                            pojo.setName(posts_Object.getString("username"));
                            // createdAt passes through getFormattedTime, so an unparseable value
                            // is stored as the raw string.
                            pojo.setCreatedat(getFormattedTime(posts_Object.getString("createdAt")));
                            pojo.setLikes_count(posts_Object.getString("likes_size"));
                            pojo.setCommentsCount(posts_Object.getString("comments_size"));

                            // The likes array is required. For a non-empty array the liker ids are
                            // stored, and the like status is "1" when the session user is among
                            // them, otherwise "0"; for example likes from users a and b with
                            // UserId b give the list [a, b] and "1". An empty array leaves both
                            // unset on the pojo.
                            JSONArray array_lik =posts_Object.getJSONArray("likes");
                            if (array_lik.length()>0)
                            {
                                ArrayList<String> postlikes = new ArrayList<>();
                                String isLiked="0";
                                for (int l =0;l <array_lik.length();l++)
                                {
                                    JSONObject likeObj = array_lik.getJSONObject(l);
                                    postlikes.add(likeObj.getString("user_id"));
                                    if (UserId.equals(likeObj.getString("user_id")))
                                    {
                                        isLiked="1";
                                    }
                                }

                                pojo.setPostlike(postlikes);
                                pojo.setStrLikestatus(isLiked);

                            }

                            // Comments and their replies are nested the same way: an empty array
                            // leaves setComments or setReplycomments uncalled. Each comment needs
                            // _id, comment, created, user_id, username, useravatar and reply; each
                            // reply needs _id, useravatar, comment, user_id and username.
                            JSONArray comment_Array = posts_Object.getJSONArray("comments");
                            ArrayList<Discussion_Comments_pojo> arrayList_comment=new ArrayList<>();
                            if (comment_Array.length()>0)
                            {
                                for (int j =0;j<comment_Array.length();j++)
                                {
                                    Discussion_Comments_pojo comments_pojo =new Discussion_Comments_pojo();
                                    JSONObject commnetObject = comment_Array.getJSONObject(j);
                                    comments_pojo.setCommentId(commnetObject.getString("_id"));
                                    comments_pojo.setComment(commnetObject.getString("comment"));
                                    comments_pojo.setCreatedat(getFormattedTime(commnetObject.getString("created")));
                                    comments_pojo.setUserid(commnetObject.getString("user_id"));
                                    comments_pojo.setUsername(commnetObject.getString("username"));
                                    comments_pojo.setUseravatar(commnetObject.getString("useravatar"));
                                    JSONArray reply_Array = commnetObject.getJSONArray("reply");
                                    ArrayList<ReplyCommentData> replyCommentData_list=new ArrayList<>();
                                    if (reply_Array.length()>0)
                                    {
                                        for (int k = 0; k<reply_Array.length();k++)
                                        {
                                            ReplyCommentData replyCommentData= new ReplyCommentData();
                                            JSONObject replyObj = reply_Array.getJSONObject(k);
                                            replyCommentData.setReplyid(replyObj.getString("_id"));
                                            replyCommentData.setReplyuseravatar(replyObj.getString("useravatar"));
                                            replyCommentData.setReplycomment(replyObj.getString("comment"));
                                            replyCommentData.setReplyuserid(replyObj.getString("user_id"));
                                            replyCommentData.setReplyusername(replyObj.getString("username"));
                                            replyCommentData_list.add(replyCommentData);
                                        }
                                        comments_pojo.setReplycomments(replyCommentData_list);
                                    }
                                    arrayList_comment.add(comments_pojo);
                                }
                                pojo.setComments(arrayList_comment);
                            }

                            array_discuss.add(pojo);
                        }
                    }
                    // A JSONException skips this dismiss, but both branches below dismiss the
                    // loader too, so it closes either way.
                    loader.dismiss();

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The adapter is built only while an activity is attached, since it takes
                // getActivity() as its context; it also receives this fragment and the member and
                // page status.
                if(array_discuss.size()>0 && array_discuss!=null)
                {
                    loader.dismiss();
                    if(getActivity()!=null)
                    {
                        TvNoItemFound.setVisibility(View.GONE);
                        lisExpandDataList.setVisibility(View.VISIBLE);
                        lisExpandDataList.setExpanded(true);
                        Group_Discussion_List_Adapter list_adapter = new Group_Discussion_List_Adapter(getActivity(), array_discuss,str_member_status, strPageStatus,Frag_Discussions.this);
                        lisExpandDataList.setAdapter(list_adapter);
                    }

                }
                else
                {
                    // Nothing to show: the empty-state text replaces the list.
                    loader.dismiss();
                    TvNoItemFound.setVisibility(View.VISIBLE);
                    lisExpandDataList.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
           {
                loader.dismiss();
                VolleyErrorAlert.handleVolleyError(getActivity(), error);
            }
        }){
          @Override
          protected Map<String, String> getParams() throws AuthFailureError
          {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userid", UserId);
                return map;
          }

          // Fixed headers for the list request: form content type, the app version string and
          // apptype android.
          @Override
          public Map<String, String> getHeaders() throws AuthFailureError
          {
             Map<String, String> headers = new HashMap<>();
             headers.put("Content-Type", "application/x-www-form-urlencoded");
             headers.put("appVersion", "1.1.96");
             headers.put("apptype", "android");
             return headers;
         }
         };
        System.out.println("-------------url--------------"+url);
        // A 9000 ms timeout, one retry and backoff 1, so the retry allows 9000 + 9000 × 1 = 18000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Shows a full-width dialog at the bottom with take photo, choose photo and cancel rows. Each
     * row dismisses the dialog after starting its capture, picker or permission request.
     */
    private void cameraDialog()
    {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        LinearLayout lin_tak_photo = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout lin_choose_photo = (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout lin_close = (LinearLayout) dialog.findViewById(R.id.lin_cancel);


        lin_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("--------onclick gallery------");
                // On Marshmallow and up the gallery needs camera and write storage granted,
                // otherwise it asks for read, camera and write together; older versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (checkCameraPermission() && checkWriteExternalStoragePermission()){
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();
                }
                dialog.dismiss();
            }
        });

        lin_tak_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("--------onclick camera------");
                // The camera needs camera and write storage. Lollipop and up capture through a
                // FileProvider content Uri; older versions pass a file Uri in myImageRoot.
                if (checkCameraPermission() && checkWriteExternalStoragePermission())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    requestCameraPermission();
                }
                dialog.dismiss();
            }
        });

        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkWriteExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    private void requestGalleryPermission() {
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_GALLERY_REQUEST_CODE);
    }

    private void requestCameraPermission() {
        requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_CAMERA_REQUEST_CODE);
    }

    /**
     * The camera code needs both results, CAMERA and storage. The gallery code checks only
     * grantResults[0], its READ_EXTERNAL_STORAGE. Any denial finishes the host activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("PermissionsResult", "requestCode" + requestCode);
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // Requiring length > 1 guards the index reads, since an interrupted request comes
                // back with empty arrays.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    getActivity().finish();
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();

                }
                break;
            case PERMISSION_GALLERY_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    chooseImageFromGallery();
                } else {
                    getActivity().finish();
                    Toast.makeText(getContext(), "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds an image capture intent whose output is a FileProvider content Uri, grants read and
     * write on it to the matching camera activities, and starts it with CAMERA_REQUEST_FLAG.
     */
    private void dispatchTakePictureIntent()throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // createImageFile runs again here, and since each call also sets destination,
                // destination names the same file as this Uri. getUriForFile throws
                // IllegalArgumentException when the file lies outside the paths configured for
                // that provider authority.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.ralvato.app.provider", createImageFile());

                // Grants go to each activity that can take the intent, because whichever one
                // handles it must be able to write the Uri.
                java.util.List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                System.out.println("--------original--------->" + myCapturedImage.getAbsolutePath());
                System.out.println("--------duplicate--------->" + photoURI.getPath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, CAMERA_REQUEST_FLAG);
            }
        }
    }

    /**
     * Names the file after the current time in the external storage root. Only File objects are
     * built; nothing appears on disk until the camera writes it. Setting destination is a side
     * effect callers rely on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = dateToString(new Date(),"yyyy-MM-dd-hh-mm-ss");
        File imageFile = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        destination = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        return imageFile;
    }

    /**
     * Uses the default locale and zone; hh is the 12-hour clock field.
     */
    private String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Older devices: a file Uri into myCapturedImage, with destination set to that same file
     * first. The facing extra asks for the front camera, and camera apps may ignore it.
     */
    private void chooseImageFromCamera()
    {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        destination = myCapturedImage;
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCapturedImage));
        it.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(it, CAMERA_REQUEST_FLAG);
    }

    /**
     * Picks from external MediaStore images; the chosen content Uri arrives in onActivityResult
     * under GALLERY_REQUEST_FLAG.
     */
    private void chooseImageFromGallery() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(it, GALLERY_REQUEST_FLAG);
    }

    /**
     * Looks up the MediaStore DATA column for the Uri; managedQuery leaves the cursor's lifecycle
     * to the activity. Any exception, such as a null cursor or a missing column, falls back to the
     * Uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = "";
        try {
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;
    }
    /**
     * Dispatches on request code: a camera capture or gallery pick starts a UCrop session, the
     * crop result becomes byteArray and the preview, code 1 is a set from Createset_Discussion,
     * and a UCrop error shows a toast. Results other than RESULT_OK and UCrop.RESULT_ERROR are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("selectedImagePath>", resultCode+"Request Code : "+requestCode);
        if (resultCode == Activity.RESULT_OK)
        {
            // A crop result also enters this branch but nothing inside runs for it, since the body
            // handles only the camera; the REQUEST_CROP block further down, after this if-else
            // chain, processes it.
            if (requestCode == CAMERA_REQUEST_FLAG || requestCode==UCrop.REQUEST_CROP)
            {
                try
                {
                    if (requestCode == CAMERA_REQUEST_FLAG)
                    {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        System.out.println("------Destination---------->"+destination);

                            // destination was set when the capture started, by createImageFile or
                            // chooseImageFromCamera; the Uri round trip through getRealPathFromURI
                            // gives the plain path that ExifInterface needs.
                            imagePath = destination.getAbsolutePath();
                            System.out.println("-----imagePath-Destination---------->"+imagePath);
                            mImageCaptureUri = Uri.fromFile(new File(imagePath));
                            Log.e("selectedImagePath>", ""+mImageCaptureUri);
                            String realPathFromURI = getRealPathFromURI(mImageCaptureUri);
                            System.out.println("-----imagePath-path---------->"+realPathFromURI);
                            File file = new File(realPathFromURI);
                            int rotation;
                            try {
                                ExifInterface exifInterface = new ExifInterface(file.getPath());
                                int rotationParam = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);

                                rotation = BitmapLoadUtils.exifToDegrees(rotationParam);

                                Matrix matrix = new Matrix();
                                if (rotationParam != ExifInterface.ORIENTATION_UNDEFINED) {
                                    matrix.preRotate(rotation);
                                }
                            } catch (IOException e) {
                                Log.e("TAG", "Failed to get Exif data", e);
                            }
                            Uri originalUri = Uri.fromFile(file);
                            UCrop.Options options1 = new UCrop.Options();
                            options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                            options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options1.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                            // Source and destination are the same file, so the crop overwrites the
                            // captured photo. withMaxResultSize(8000, 8000) scales larger crops
                            // down, e.g. 12000×6000 becomes 8000×4000.
                            UCrop ucrop = UCrop.of(originalUri, originalUri).withMaxResultSize(8000, 8000).withOptions(options1);
                            ucrop.start(getContext(), this);

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == GALLERY_REQUEST_FLAG)
            {
                Uri originalUri = data.getData();

                // Uris from this one gallery provider are first resolved to a file path and then
                // cropped in place, overwriting that file, instead of being cropped from the
                // content Uri.
                if (originalUri.toString().startsWith("content://com.sec.android.gallery3d.provider"))
                {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(originalUri, filePathColumn, null, null, null); cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0])); cursor.close();
                    Uri redirectedUri = Uri.fromFile(new File(picturePath));

                    UCrop.Options options1 = new UCrop.Options();
                    options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                    options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options1.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    UCrop ucrop = UCrop.of(redirectedUri, redirectedUri).withMaxResultSize(8000, 8000).withOptions(options1);
                    ucrop.start(getContext(), this);
                }
                else {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Other providers: the DATA column gives the file path, the bitmap is decoded
                    // and turned upright by its EXIF orientation, and the original content Uri is
                    // cropped into a new file in myImageRoot.
                    Cursor cursor = getActivity().getContentResolver().query(originalUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);

                    Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    int rotation;
                    File file = new File(picturePath != null ? picturePath : "");
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getPath());
                        int rotationParam = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        // exifToDegrees maps orientation codes to angles, e.g.
                        // ORIENTATION_ROTATE_90 gives 90; createBitmap with that matrix turns a
                        // 4000×3000 bitmap into 3000×4000, and filter true smooths the resampling.
                        rotation = BitmapLoadUtils.exifToDegrees(rotationParam);

                        Matrix matrix = new Matrix();
                        if (rotationParam != ExifInterface.ORIENTATION_UNDEFINED) {
                            matrix.preRotate(rotation);
                        }
                        if (bmp != null) {
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                    } catch (IOException e) {

                        Log.e("TAG", "Failed to get Exif data", e);
                    }
                    if (bmp != null) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    }
                    cursor.close();
                    // The same create-or-replace step as in onCreateView, so the crop output
                    // folder exists before UCrop writes into it.
                    if(!myImageRoot.exists())
                    {
                        myImageRoot.mkdir();
                    }
                    else if(!myImageRoot.isDirectory())
                    {
                        myImageRoot.delete();
                        myImageRoot.mkdir();
                    }
                    // Named by System.currentTimeMillis(), so each gallery crop writes a new file
                    // rather than reusing an old one.
                    File file1 = new File(myImageRoot, System.currentTimeMillis() + ".jpg");

                    myOutputURI = Uri.fromFile(file1);
                    System.out.println("----image---"+file1.getName());
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    UCrop ucrop = UCrop.of(originalUri, myOutputURI).withMaxResultSize(8000,8000).withOptions(options);
                    ucrop.start(getActivity(),this);

                }
            }

            // Runs for a crop from either source. The output is decoded, compressed as JPEG
            // quality 70 into byteArray and shown in the preview; if getBitmap fails,
            // selectedBitmap keeps its earlier value.
            if (requestCode == UCrop.REQUEST_CROP)
            {
                Uri cropped_image = UCrop.getOutput(data);
                String chan_image_path = cropped_image.getPath();
                System.out.println("=======chan_image_path==========>"+chan_image_path);

                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cropped_image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                byteArray = stream.toByteArray();
                System.out.println("-------byteArray conversion------->"+byteArray);
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                System.out.println("======check_btmap=======================>"+bmp);
                rlUpload.setVisibility(View.VISIBLE);
                imUploadImage.setImageBitmap(selectedBitmap);
                // encodedImage holds a Base64 copy without line breaks; every 3 bytes become 4
                // characters, so 3000 bytes give 4000 characters.
                encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                System.out.println("======check_encodedImage=======================>"+encodedImage);
            }
            else if (requestCode==1)
            {
                // The picker returns a HashMap under the extras key data with the chosen set at
                // Integer key 0. A null entry returns before byteArray, the preview or isSet are
                // touched.
                Bundle extras = data.getExtras();
                pojo = (Disscusion_SetPojo) ((HashMap) extras.get("data")).get(0);
                if (pojo==null)
                {
                    return;
                }
                else
                {
                    try
                    {
                        // Glide's get() blocks until the bitmap is ready, so it runs on a worker
                        // thread. byteArray is replaced only when the thread finishes: a 256×256
                        // fit-center PNG at quality 100. Until then it is empty and Post is
                        // disabled. The result is dropped if the preview was deleted or another
                        // set was chosen meanwhile.
                        final Disscusion_SetPojo pickedSet = pojo;
                        // host is taken here so the worker uses this activity both for Glide and
                        // for posting back through runOnUiThread.
                        final Activity host = getActivity();
                        byteArray = null;
                        btnPost.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bytes = null;
                                try {
                                  // fitCenter into 256×256 keeps the aspect ratio, so a 1024×512
                                  // image yields 256×128. If get() throws, bytes stays null, so
                                  // byteArray stays null while Post is enabled again.
                                  bytes = Glide.with(host).load(pickedSet.getImage()).asBitmap().toBytes(Bitmap.CompressFormat.PNG, 100).fitCenter().into(256, 256).get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final byte[] setBytes = bytes;
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pojo == pickedSet && rlUpload.getVisibility() == View.VISIBLE) {
                                            byteArray = setBytes;
                                        }
                                        btnPost.setEnabled(true);
                                    }
                                });
                            }
                        }).start();

                        rlUpload.setVisibility(View.VISIBLE);
                        // The visible preview loads on its own, independent of the byte fetch,
                        // with noprofile as placeholder and as error image.
                        Glide.with(getActivity()).load(pojo.getImage()).fitCenter().placeholder(R.drawable.noprofile).error(R.drawable.noprofile).into(imUploadImage);


                      // Set only after pojo is known to be non-null, keeping the rule
                      // addItemToGroup depends on.
                      isSet=true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            // UCrop reports failures with resultCode RESULT_ERROR rather than RESULT_OK; the cause
            // is printed and the user gets a toast.
            final Throwable cropError = UCrop.getError(data);
            System.out.println("========cropError===========" +cropError);
            Toast.makeText(getContext(), "Unable to crop the picture", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends description, groupId and userId as form fields, plus byteArray as the avatar file part
     * when present. The getters read edPostData and byteArray when Volley builds the body, not
     * when Post is tapped.
     */
    public void volleymultipart(){

            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                    "https://www.app-server.example/android/v10/add-post-to-group",
                    new Response.Listener<NetworkResponse>() {

                        String final_url = null;

                        @Override
                        public void onResponse(NetworkResponse response) {
                            String resultResponse = new String(response.data);
                            Log.d("post_creation_Responce---", resultResponse);
                            try {
                                JSONObject result = new JSONObject(resultResponse);
                                String status = result.getString("status");

                                // Only status "1" counts as success: the preview is hidden and the
                                // dialog opens whose OK clears the draft and reloads. Any other
                                // status, or a parse failure, only re-enables Post and dismisses
                                // the loader, keeping text and image for another try.
                                if (status.equalsIgnoreCase("1")) {
                                    loader.dismiss();
                                    btnPost.setEnabled(true);
                                    rlUpload.setVisibility(View.GONE);
                                    Alert_sucess("Success", "Your post sucessfully posted");
                                }

                                btnPost.setEnabled(true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loader.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loader.dismiss();
                            NetworkResponse networkResponse = error.networkResponse;
                            String errorMessage = "Unknown error";
                            // Without an HTTP response the error class picks the message:
                            // TimeoutError gives Request timeout, NoConnectionError gives Failed
                            // to connect server, and anything else stays Unknown error. The
                            // message is only logged, never shown.
                            if (networkResponse == null) {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    errorMessage = "Request timeout";
                                } else if (error.getClass().equals(NoConnectionError.class)) {
                                    errorMessage = "Failed to connect server";
                                }
                            }
                            btnPost.setEnabled(true);
                            Log.i("Error", errorMessage);
                            error.printStackTrace();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No extra headers are added, unlike the list request.
                    return new HashMap<>();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("description", edPostData.getText().toString());
                    params.put("groupId", strGroupId);
                    params.put("userId", UserId);
                    Log.d("group_data---", String.valueOf(params));
                    return params;
                }

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                     if (byteArray!= null){
                    // The part is added only for a non-null byteArray, so a text-only post carries
                    // no file part.
                    params.put("avatar", new VolleyMultipartRequest.DataPart("avatar.jpg" , byteArray));}
                    Log.d("group_image---", String.valueOf(params));
                    return params;
                }
            };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // setRetryPolicy replaces the policy set just above, so this one applies: 60000 ms,
            // one retry and backoff 1, so the retry allows 120000 ms.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }
    /**
     * OK clears the text and byteArray, then reloads the list. Without an attached activity no
     * dialog appears, and the draft and preview state stay as they are.
     */
    private void Alert_sucess(String title, String alert) {

        if(getActivity()!= null) {
            final PkDialog mDialog = new PkDialog(getActivity());
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edPostData.setText("");
                    byteArray = null;
                    String url = "https://www.app-server.example/android/v10/get-group-post?groupId="+strGroupId;
                    get_discussion_list(url);
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * A one-button message dialog; it is skipped when the fragment has no activity, for example
     * when a response arrives after detach.
     */
    private void Alert(String title, String alert) {
        if(getActivity()!=null)
        {
             final PkDialog mDialog = new PkDialog(getActivity());
             mDialog.setDialogTitle(title);
             mDialog.setDialogMessage(alert);
             mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener()
             {
                 @Override
                     public void onClick(View v)
                    {
                        mDialog.dismiss();
                    }
             });
             mDialog.show();
        }
    }


    /**
     * The same connectivity check and reload as the first load in onCreateView; public so that
     * objects holding this fragment can trigger it.
     */
    public void refreshpage(){
        if(cd.isConnectingToInternet()){
            String url = "https://www.app-server.example/android/v10/get-group-post?groupId="+strGroupId;
            get_discussion_list(url);
        }
        else{
            Alert(getResources().getString(R.string.alert),getResources().getString(R.string.no_internet_connection));
        }
    }

}
