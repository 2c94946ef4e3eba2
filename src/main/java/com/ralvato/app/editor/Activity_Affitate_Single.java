/*
 * Lets the user pick Facebook photos. Tapping the Facebook row reuses a token stored in the
 * "CASPreferences" preferences or starts the SDK login, then a Graph request lists the user's
 * albums. The album response fills albumList and opens a full-screen list dialog. Tapping an album
 * issues a second Graph request whose photos fill arrAlbum_Single and open a grid dialog. Both
 * lists and both dialog fields are reused across requests, and each response clears its list
 * before parsing. onActivityResult passes a successful login result back to the SDK so the
 * authorize listener can fire.
 */
package com.ralvato.app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_Facebook_list;
import com.ralvato.app.facebook.DialogError;
import com.ralvato.app.facebook.Facebook;
import com.ralvato.app.facebook.FacebookError;
import com.ralvato.app.facebook.Util;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.Common_Loader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Affitate_Single extends Activity implements OnClickListener
{
    LinearLayout lnr_facebook;

    Common_Loader loader;
    /**
     * Albums from the latest profile response; cleared at the start of each successful response
     * and then handed to the album dialog.
     */
    ArrayList<FacebookAlbum> albumList = new ArrayList<FacebookAlbum>();
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * The session object lives as long as the activity, so the token and expiry set in onClick and
     * any state from authorize carry over between taps.
     */
    private Facebook facebook = new Facebook(APP_ID);
    /**
     * Assigned only in onClick; the authorize listener writes through it, so it must be set before
     * authorize is called, as onClick does.
     */
    SharedPreferences mpref;
    Dialog dialog;
    Dialog dialog_album;
    /**
     * Photos of the last album opened; reused by getPhotos_inalbum in the same way albumList is
     * reused by the profile request.
     */
    ArrayList<FacebookAlbum> arrAlbum_Single = new ArrayList<FacebookAlbum>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_look_photo);

        loader = new Common_Loader(Activity_Affitate_Single.this);

        lnr_facebook = findViewById(R.id.lnr_lkphoto_facebook);
        lnr_facebook.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Called on every resume with a null listener, so nothing here is told of, or stores, a
        // refreshed token.
        facebook.extendAccessTokenIfNeeded(this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the SDK; a cancelled or failed login returns without
        // authorizeCallback, so onComplete is not triggered from here.
        if (resultCode == RESULT_OK)
        {
            facebook.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == lnr_facebook)
        {
            // Token and expiry saved by an earlier login; a missing token reads as null and a
            // missing expiry as 0, and each of these skips its setter below.
            mpref = getSharedPreferences("CASPreferences", MODE_PRIVATE);
            String access_token = mpref.getString("access_token", null);
            long expires = mpref.getLong("access_expires", 0);

            // A stored token starts the album fetch at once; the fields expression asks for each
            // album's picture and name nested under the user.
            if (access_token != null)
            {
                facebook.setAccessToken(access_token);
                String fields = "albums{picture,name}";
                get_face_book_ProfileInformation("https://graph.facebook.com/me?fields=" + fields + "&access_token=" + access_token, access_token);
            }
            if (expires != 0)
            {
                facebook.setAccessExpires(expires);
            }

            // Validity is checked after the stored values are applied, so login is requested only
            // when isSessionValid still returns false.
            if (!facebook.isSessionValid())
            {
                facebook.authorize(Activity_Affitate_Single.this, new String[]{"email", "publish_actions", "user_photos"}, new Facebook.DialogListener()
                {
                    @Override
                    public void onComplete(Bundle values)
                    {
                        // Token and expiry are saved before fetching so the next tap can reuse
                        // them; commit writes synchronously.
                        SharedPreferences.Editor editor = mpref.edit();
                        editor.putString("access_token", facebook.getAccessToken());
                        editor.putLong("access_expires", facebook.getAccessExpires());
                        editor.commit();

                        String token = facebook.getAccessToken();
                        String field = "albums{picture,name}";
                        get_face_book_ProfileInformation("https://graph.facebook.com/me?fields=" + field + "&access_token=" + token, token);

                    }

                    // Cancel and both error callbacks leave the loader alone, since no request has
                    // been started at that point.
                    @Override
                    public void onCancel()
                    {

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onError(DialogError error)
                    {
                        error.printStackTrace();
                    }

                    @Override
                    public void onFacebookError(FacebookError e)
                    {
                        e.printStackTrace();

                    }
                });
            }
        }
    }

    /**
     * Sends a GET whose query already carries fields and token, so the parameter map stays empty.
     * It fills albumList with album id, name and cover URL and opens the album dialog only when at
     * least one album was parsed.
     */
    public void get_face_book_ProfileInformation(String url, final String token)
    {
        // The loader is dismissed on both the success path and the error path below.
        loader.show();
        HashMap<String, String> map = new HashMap<>();
        new ServiceRequest(Activity_Affitate_Single.this).makeServiceRequest(url, Request.Method.GET, map, new ServiceRequest.ServiceListener()
        {
            @Override
            public void onCompleteListener(String response)
            {
                System.out.println("--------------access token reponse-------------------" + response);
                // Cleared before parsing so albums from an earlier response are not mixed in; a
                // reply that is not JSON leaves the list empty.
                albumList.clear();
                try
                {
                    JSONObject object = new JSONObject(response);
                    System.out.println("---------facebook profile------------" + response);

                    // A reply without an albums key leaves the list empty, and then no dialog
                    // opens.
                    if (object.has("albums"))
                    {
                        JSONArray dataArray = object.getJSONObject("albums").getJSONArray("data");

                        for (int j = 0; j < dataArray.length(); j++)
                        {
                            JSONObject object1 = dataArray.getJSONObject(j);
                            // Each album needs id, name and picture.data.url. A missing key throws
                            // JSONException, which ends the loop but keeps the albums already
                            // added: if the third of five albums lacks a picture, two albums are
                            // shown.
                            JSONObject picture = object1.getJSONObject("picture").getJSONObject("data");

                            albumList.add(new FacebookAlbum(object1.getString("id"),
                                    object1.getString("name"), picture.getString("url")));

                        }

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                loader.dismiss();

                if (albumList.size() > 0)
                {
                    presss_dialog(albumList, token);
                }

            }

            @Override
            public void onErrorListener()
            {
                // A failed request opens no dialog; only the loader is closed.
                if (loader != null) loader.dismiss();

            }
        });
    }

    public void logoutFromFacebook()
    {
        // Calls Util.clearCookies, then removes every key in CASPreferences, not just the token
        // and expiry, so the next tap finds no token and asks for login.
        Util.clearCookies(this);
        SharedPreferences.Editor editor = getSharedPreferences("CASPreferences", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Builds a new album dialog on each call and keeps it in dialog_album so the close button can
     * dismiss it.
     */
    private void presss_dialog(final ArrayList<FacebookAlbum> arr_grpList, final String access_token)
    {
        dialog_album = new Dialog(Activity_Affitate_Single.this);
        dialog_album.setContentView(R.layout.fb_import_dialog);
        dialog_album.setCancelable(true);

        // Full-size window, transparent background and top gravity let the layout's own background
        // fill the screen from the top.
        dialog_album.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); //Controlling width and height.
        dialog_album.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_album.getWindow().setGravity(Gravity.TOP);
        dialog_album.show();
        ImageView img_close = dialog_album.findViewById(R.id.img_close);
        TextView tv_header = dialog_album.findViewById(R.id.text_name_center);
        ListView lst_facebook = dialog_album.findViewById(R.id.lst_facebook);


        lst_facebook.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes arr_grpList, so rows must follow list order. For example,
                // tapping row 2 requests the photos of the third album's id, asking only for the
                // picture field.
                getPhotos_inalbum("https://graph.facebook.com/" + arr_grpList.get(position).getId()
                        + "/photos?fields=picture" + "&access_token=" + access_token);
            }
        });

        img_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog_album.dismiss();
            }
        });

        // The same adapter class is used by presss_dialog2, with "grid" in place of "list".
        lst_facebook.setAdapter(new Looks_Facebook_list(Activity_Affitate_Single.this, arr_grpList, "list"));
    }

    /**
     * Shows one album's photos in a grid dialog; the album dialog is not dismissed and stays
     * beneath it, and no item click listener is set on the grid.
     */
    private void presss_dialog2(final ArrayList<FacebookAlbum> arr_grpList)
    {
        dialog = new Dialog(Activity_Affitate_Single.this);
        dialog.setContentView(R.layout.fb_import_dialog1);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); //Controlling width and height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.show();
        ImageView img_close = dialog.findViewById(R.id.img_close);
        TextView tv_header = dialog.findViewById(R.id.text_name_center);
        GridView lst_facebook = dialog.findViewById(R.id.lst_facebook);

        img_close.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        lst_facebook.setAdapter(new Looks_Facebook_list(Activity_Affitate_Single.this, arr_grpList, "grid"));

    }


    /**
     * Fetches one album's photos from the URL built in presss_dialog; the token travels in the
     * query, so the parameter map stays empty.
     */
    public void getPhotos_inalbum(String url)
    {
        loader.show();
        HashMap<String, String> map = new HashMap<>();
        new ServiceRequest(Activity_Affitate_Single.this).makeServiceRequest(url, Request.Method.GET, map, new ServiceRequest.ServiceListener()
        {
            @Override
            public void onCompleteListener(String response)
            {
                System.out.println("--------------access token reponse-------------------" + response);
                // Cleared before parsing, so an earlier album's photos are never shown again.
                arrAlbum_Single.clear();
                try
                {
                    JSONObject object = new JSONObject(response);
                    System.out.println("---------pic------------" + response);

                    if (object.has("data"))
                    {
                        JSONArray array_photos = object.getJSONArray("data");
                        for (int i = 0; i < array_photos.length(); i++)
                        {
                            JSONObject photo = array_photos.getJSONObject(i);
                            // Each photo supplies its id and picture URL; the name is left empty
                            // because this query asks for no name.
                            arrAlbum_Single.add(new FacebookAlbum(photo.getString("id"), "", photo.getString("picture")));
                        }

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }


                loader.dismiss();

                // The grid opens only when at least one photo was parsed; an empty album or a
                // failed parse only closes the loader.
                if (arrAlbum_Single.size() > 0)
                {
                    presss_dialog2(arrAlbum_Single);
                }

            }

            @Override
            public void onErrorListener()
            {
                if (loader != null) loader.dismiss();

            }
        });
    }
}
