/*
 * Final publish screen for a look. It reads a redirect URL, an internal image file name, a look
 * path and an image URL from the launching intent. It then offers sharing to Facebook, Instagram
 * and Pinterest, plus navigation to the user's page or to a new look. The Facebook and Pinterest
 * shares use the redirect URL and are skipped while it is empty. Instagram needs the storage
 * permission: the screen asks for it first and retries from the permission callback, then copies
 * the internal image into a public Pictures folder and hands it over through a FileProvider URI.
 */
package com.ralvato.app.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Detail_Page_Looks;
import com.ralvato.app.utils.AppRater;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Random;

public class Activity_Look_Share extends FragmentActivity implements View.OnClickListener
{

    ImageView imgBack, img_fb, img_insta, img_pin;
    LoadingView loadingView;

    final String TAG = this.getClass().getSimpleName();

    LinearLayout lnr_createLook, lnr_done;
    TextView txt_center;
    private static final int SDCARD_REQ_CODE = 123;
    /**
     * These defaults last only until onCreate, which replaces each one with its intent extra;
     * getStringExtra gives null when an extra is absent.
     */
    String redirectUrl = "";
    String lookImageUrl = "";
    String setImgFile;
    String look_filePath = "";
    String lookSampleUrl = "https://www.lookshare.example/uploads/images/products/1525929343748avatar.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_share);
        // The application id is set before sdkInitialize so that initialization sees it; the
        // ShareDialog used in send_Facebook depends on the initialized SDK.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        loadingView = new LoadingView(Activity_Look_Share.this);

        if (getIntent() != null)
        {
            redirectUrl = getIntent().getStringExtra("redirectUrl");
            setImgFile = getIntent().getStringExtra("setImgFile");
            look_filePath = getIntent().getStringExtra("look_path");
            lookImageUrl = getIntent().getStringExtra("lookImageUrl");

        }

        Log.e("Activity_Look_Share", "redirectUrl=" + redirectUrl + ", setImgFile" + setImgFile + ", look_filePath" + look_filePath + ", lookImageUrl" + lookImageUrl);

        init();

        AppRater.app_launched(Activity_Look_Share.this, "open");

    }

    public void init()
    {

        imgBack = findViewById(R.id.back);
        // The back arrow is hidden; the screen is left through Done or Create Look, and both
        // finish this activity.
        imgBack.setVisibility(View.GONE);

        img_fb = findViewById(R.id.img_lookshare_fb);
        img_insta = findViewById(R.id.img_lookshare_insta);
        img_pin = findViewById(R.id.img_lookshare_pinterest);
        lnr_createLook = findViewById(R.id.lnr_createlook);
        lnr_done = findViewById(R.id.lnr_done);

        txt_center = findViewById(R.id.text_name_center);
        txt_center.setText("Publish");

        lnr_done.setOnClickListener(this);
        img_fb.setOnClickListener(this);
        img_insta.setOnClickListener(this);
        img_pin.setOnClickListener(this);
        lnr_createLook.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {

        if (view == lnr_done)
        {


            // Done opens the container on its MyPage view with "looks" as the origin, then
            // finishes, so Back does not return to this publish screen.
            Intent intent = new Intent(Activity_Look_Share.this, MyFragmentContainer.class);
            intent.putExtra("show", "MyPage");
            intent.putExtra("from", "looks");
            startActivity(intent);
            finish();

        } else if (view == lnr_createLook)
        {
            startActivity(new Intent(this, LookEditorActivity.class));
            finish();
        } else if (view == img_fb)
        {
            // Tapping does nothing while redirectUrl is empty.
            if (!redirectUrl.equalsIgnoreCase("")) send_Facebook(redirectUrl);

        } else if (view == img_insta)
        {
            // Writing into the public Pictures folder needs WRITE_EXTERNAL_STORAGE; without it the
            // permission is requested and the share continues in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(Activity_Look_Share.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                sendFileToIG(setImgFile);
            } else
            {
                ActivityCompat.requestPermissions(Activity_Look_Share.this, new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        SDCARD_REQ_CODE);
            }

        } else if (view == img_pin)
        {


            if (!redirectUrl.equalsIgnoreCase("")) send_Pinterest(redirectUrl);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        // The arrays are empty when the permission request was interrupted
        if (requestCode == SDCARD_REQ_CODE && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // A denial does nothing; tapping the icon again asks once more.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                sendFileToIG(setImgFile);
            }
        }
    }


    /**
     * Sends shareUrl as plain text straight to the Facebook app when a matching activity is
     * installed; otherwise it shows the SDK ShareDialog with the URL as link content.
     */
    private void send_Facebook(String shareUrl)
    {


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        if (shareUrl != null && !shareUrl.equals(""))
        {
            share.putExtra(Intent.EXTRA_TEXT, shareUrl);
        } else
        {
            share.putExtra(Intent.EXTRA_TEXT, "");
        }
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

        // Among activities that accept a text/plain ACTION_SEND, the first whose package starts
        // with the Facebook app id is chosen, and the intent is pinned to it.
        boolean found = false;
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list_fb = packageManager.queryIntentActivities(share, 0);

        for (ResolveInfo it : list_fb)
        {
            if (it.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana"))
            {
                share.setPackage(it.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (!found)
        {
            share = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        }


        if (found == true)
            startActivity(share);
        else
        {
            ShareDialog shareDialog = new ShareDialog(Activity_Look_Share.this);
            System.out.println("-----------url-----------" + Uri.parse(shareUrl));
            ShareLinkContent shareLinkContent =
                    new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareUrl))
                            .build();
            // AUTOMATIC leaves the choice of dialog mode to the SDK.
            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
        }

    }


    /**
     * filePath names a file inside the app's internal files directory. The image is copied into
     * Pictures/<app name>, and a content URI for the copy is sent to Instagram. The loading view
     * is dismissed on every exit, including exceptions.
     */
    void sendFileToIG(String filePath)
    {
        loadingView.show();
        try
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            boolean found = false;
            PackageManager packageManager = getPackageManager();
            // Instagram is looked up before any copying, so no file is written when the app is
            // absent.
            List<ResolveInfo> list = packageManager.queryIntentActivities(share, 0);

            for (ResolveInfo it : list)
            {
                if (it.activityInfo.packageName.toLowerCase().startsWith("com.instagram.android"))
                {
                    share.setPackage(it.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // Sharing stops after this toast when no Instagram app is found.
            if (!found)
            {

                loadingView.dismiss();
                Toast.makeText(this, "Instagram app not found.", Toast.LENGTH_LONG).show();
                return;
            }

            if (filePath == null || filePath.isEmpty())
            {
                loadingView.dismiss();
                Toast.makeText(this, "Unable to share this set to instagram", Toast.LENGTH_LONG).show();
                return;
            }
            // For example, a filePath of "set_1.jpg" resolves to set_1.jpg directly under
            // getFilesDir().
            File imageFileToShare = new File(getFilesDir(), filePath);

            // nextInt(9999) yields 0 to 9998, giving names like Look_42.jpg. Two shares can draw
            // the same number; the later copy then replaces the earlier one, since createNewFile
            // leaves an existing file in place and FileOutputStream truncates it.
            String fileName = "Look_" + new Random().nextInt(9999) + ".jpg";
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            if (!folder.exists())
            {
                // mkdir creates only this last folder under the public Pictures directory; if it
                // cannot be created, opening the copy throws and the catch handles it.
                folder.mkdir();
            }
            File publicCopy = new File(folder, fileName);
            publicCopy.createNewFile();
            FileChannel src = new FileInputStream(imageFileToShare).getChannel();
            FileChannel dst = new FileOutputStream(publicCopy).getChannel();
            try
            {
                // Copies src.size() bytes into the destination starting at position 0; the finally
                // block closes both channels even when the transfer throws.
                dst.transferFrom(src, 0, src.size());
            } finally
            {
                src.close();
                dst.close();
            }
            loadingView.dismiss();

            String filepath = publicCopy.getPath();
            if (!filepath.equals(""))
            {
                File file = new File(filepath);
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared with a path covering this folder. Otherwise getUriForFile throws and
                // the catch shows the failure toast.
                Uri uri = FileProvider.getUriForFile(this, this.getPackageName()
                        + ".provider", file);
                share.setDataAndType(uri, "image/*");
                // The read grant lets the receiving app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "LookShare");
            } else
            {
                share.putExtra(Intent.EXTRA_STREAM, "");
            }
            startActivity(share);
        } catch (Exception e)
        {
            e.printStackTrace();

            loadingView.dismiss();
            Toast.makeText(this, "Unable to share this set to instagram", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens Pinterest's create-pin page for pins_url, with lookImageUrl as the pin image and a
     * fixed description. The view intent is passed to Detail_Page_Looks.filterByPackageName with
     * the Pinterest package prefix before it starts.
     */
    public void send_Pinterest(String pins_url)
    {
        Log.e("send_Pinterest", "redirectUrl=" + redirectUrl + ", look_filePath" + look_filePath + ", lookImageUrl" + lookImageUrl);

        String pins_desc = "Created this look on https://www.lookshare.example. #lookshare #polyvore";
        String pins_media = lookImageUrl;

        // For example url=<redirectUrl>&media=<lookImageUrl>&description=<text>, with each value
        // percent-encoded.
        String pin_url = "https://www.pinterest.com/pin/create/button/?" + "url=" + Uri.encode(pins_url) + "&media=" + Uri.encode(pins_media) + "&description=" + Uri.encode(pins_desc);
        Log.e("send_Pinterest","url="+pin_url);
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(pin_url));
        Detail_Page_Looks.filterByPackageName(Activity_Look_Share.this, share, "com.pinterest");
        startActivity(share);

    }

}
