/*
 * Shows one rendering of an uploaded look and shares it to several targets. onCreate decodes the
 * private file named by the "bitmapName" extra into bitmap, then reads the variant index, the
 * header text and the image URL. It wires WhatsApp to send a PNG copy of the bitmap and Pinterest
 * to open a pin-creation URL. Facebook sends the redirect URL with a per-variant query suffix to
 * the Facebook app, or falls back to the SDK's ShareDialog. Instagram gets a copy of the file in
 * public Pictures through the FileProvider, and Blog opens an embed-code dialog. position, pojo,
 * bitmap and setImgFile are set once in onCreate and then read by every handler.
 */
package com.ralvato.app.Upload_Set;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Uploadset_ShareDialog extends AppCompatActivity {
    ImageView img_close, img_view;
    LinearLayout img_Blog, img_facebook, img_whatsapp, img_pinit, lay_insta;
    Context context;
    Bitmap bitmap;
    Upload_set_result_Pojo pojo;
    TextView tv_head;
    /**
     * Name of the private file under getFilesDir(). Both the preview and the Instagram copy read
     * from it.
     */
    String setImgFile;
    String type = "image/*";
    /**
     * Variant index: 0 plain, 1 dotted, 2 info. It selects the Facebook query suffix, the embed
     * suffix and the dialog's Pinterest image.
     */
    int position = 0;
    /**
     * Image URL from the "url" extra, used as the Pinterest media by the button wired in onCreate.
     */
    private String lookImageUrl;
    /**
     * Image URL chosen by position in createShareDialog, used by that dialog's Pinterest button.
     */
    String lookImageUrl2;

    LoadingView loadingView;
    private Dialog dialog;
    private TextView tv_copycode;
    private String strtopic;
    private SessionManager sessionManager;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_setshareimgdialog);
        context = this;

        img_view = (ImageView) findViewById(R.id.img_share);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_head = (TextView) findViewById(R.id.tv_head);

        loadingView = new LoadingView(this);
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.get_login_status();
        userId = user.get("userId");

        if (getIntent().hasExtra("bitmapName")){
            setImgFile = getIntent().getExtras().getString("bitmapName");

            File f;
            f = new File(getFilesDir(), setImgFile);
            // The stream is closed in finally even when decoding throws. A missing file is only
            // logged, which leaves bitmap null and the preview empty.
            try{
                FileInputStream fis = new FileInputStream(f);
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
                img_view.setImageBitmap(bitmap);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        // Without the extra, position stays 0, so the plain variant's suffixes apply.
        if (getIntent().hasExtra("position"))
            position = getIntent().getExtras().getInt("position");

        strtopic = getIntent().getStringExtra("topic");
        lookImageUrl = getIntent().getStringExtra("url");
        Log.e("Uploadset_ShareDialog", "lookImageUrl="+lookImageUrl);
        tv_head.setText(strtopic);
        pojo = (Upload_set_result_Pojo) getIntent().getSerializableExtra("pojo");

        img_Blog = (LinearLayout) findViewById(R.id.img_Blog);
        img_facebook = (LinearLayout) findViewById(R.id.img_facebook);
        lay_insta = (LinearLayout) findViewById(R.id.lay_insta);
        img_pinit = (LinearLayout) findViewById(R.id.img_pinit);
        img_whatsapp = (LinearLayout) findViewById(R.id.img_whatsapp);
        img_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the decoded bitmap rather than the stored file, so the image is
                // re-encoded as PNG first.
                prepareShareIntent(bitmap);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_Blog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createShareDialog();
            }
        });

        img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redirectUrl = pojo.getRedirect_url();
                // The hash signs are already written as %23, because the description is appended
                // without encoding and a raw # would start a URL fragment.
                String description = "Created the look " + pojo.getName() + " on https://www.lookboard.example.  %23lookboard  %23polyvore";
                // Only the redirect URL and the media URL are percent-encoded. The look name goes
                // into the description as it is.
                String url = "https://www.pinterest.com/pin/create/button/?url=" + Uri.encode(redirectUrl) + "&media=" + Uri.encode(lookImageUrl) + "&description=" + description;
                Log.e("send_Pinterest", "url=" + url);
                Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no com.pinterest app resolves the URL, the intent stays unrestricted and
                // opens in any handler for the link, such as a browser.
                filterByPackageName(context, pinterestIntent, "com.pinterest");
                context.startActivity(pinterestIntent);
            }
        });

        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled on tap, and onResume enables it again when the user comes
                // back.
                img_facebook.setEnabled(false);

                // URL suffix per image variant: plain, dotted, info
                String[] strArrUrl = new String[] { "" , "?type=dot" , "?type=info"};

                String redirectUrl = pojo.getRedirect_url();
                // The range check guards the array index. For example, with position 1 a redirect
                // URL R becomes R?type=dot.
                if (position>=0 && position<=2){
                    redirectUrl = pojo.getRedirect_url() + strArrUrl[position];
                }
                Log.e("Facebook share", "redirectUrl==" + redirectUrl);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // A null or empty redirect URL is sent as empty text.
                if (redirectUrl != null && !redirectUrl.equals("")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, redirectUrl);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                }
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");

                final PackageManager pm = getPackageManager();
                // Lists the activities that accept a text/plain ACTION_SEND. The first one whose
                // package starts with com.facebook.katana pins the intent to that package.
                final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                boolean check_flag = false;
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                        check_flag = true;
                        shareIntent.setPackage(app.activityInfo.packageName);
                        break;
                    }
                }
                if (!check_flag) {
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));

                }
                // Without the Facebook app, the SDK's ShareDialog is shown with the bare redirect
                // URL, which has no variant suffix.
                if (check_flag) {
                    startActivity(shareIntent);
                } else {

                    shareDialog();
                }
            }
        });

        lay_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the private file name rather than the bitmap, so Instagram receives a
                // byte copy of the stored file.
                sendFileToIG(setImgFile);
            }
        });
    }

    private void prepareShareIntent(Bitmap bitmap) {
        Uri uri = getLocalBitmapUri(bitmap);
        Intent shareIntent = new Intent();
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the stream URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent,
                "Share Opportunity"));
    }

    /**
     * Saves the bitmap as share_image_<current millis>.png in the app's external Pictures
     * directory, so each call writes a new file. It returns a file URI, or null when the file
     * can't be opened for writing. PNG is lossless, so the quality value 90 has no effect.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                // A failure while closing is only logged, and the URI is still returned.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Builds a dialog that shows an iframe embed code for the look's slug plus a variant suffix, a
     * button that copies the code, and its own Pinterest and Facebook buttons. For example, slug s
     * at position 2 embeds a path ending in s_info, sized 550 by 580 px.
     */
    private void createShareDialog(){
        dialog=new Dialog(context);
        dialog.setContentView(R.layout.upload_setsharedialog);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView tviframe=(TextView) dialog.findViewById(R.id.iframe);
        String[] urlExt = new String[] { "" , "_dotted" , "_info"};
        // Unlike the other lookups, urlExt is indexed with no range check, so position must be 0
        // to 2 here.
        tviframe.setText("<iframe src=\""+ "https://www.lookboard.example/upload-looks-embed/"+pojo.getSlug()+ urlExt[position] + "\" height=\"580px\" width=\"550px\" frameborder=\"0\"></iframe>");
        tv_copycode= (TextView) dialog.findViewById(R.id.tv_copycode);
        // Reassigns the img_pinit, img_facebook and lay_insta fields to the dialog's views. From
        // then on, onResume acts on the dialog's copies instead of the activity's buttons.
        img_pinit=(LinearLayout) dialog.findViewById(R.id.img_pinit);
        img_facebook=(LinearLayout) dialog.findViewById(R.id.img_facebook);
        lay_insta = (LinearLayout) dialog.findViewById(R.id.lay_insta);
        ImageView tv_cancel= (ImageView) dialog.findViewById(R.id.tv_cancel);
        tv_copycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text exactly as it is shown in the dialog, so the clipboard holds the
                // full iframe tag.
                ClipData clip = ClipData.newPlainText("code",tviframe.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied.",Toast.LENGTH_SHORT).show();
                Log.e("External Share", "embed code redirectUrl==" + tviframe.getText());
            }
        });

        // Starts from the plain image URL and then picks by position: 0 plain, 1 dotted, 2
        // tooltip. Unlike the activity's Pinterest button, which uses the "url" extra, this
        // dialog's pin uses this pojo-derived URL.
        lookImageUrl2 = pojo.getPlainImage();
        String[] strArrUrl = new String[] { pojo.getPlainImage() , pojo.getDottedImage() , pojo.getTooltipImage()};
        if (position >= 0 && position <= 2){
            lookImageUrl2 = strArrUrl[position];
        }
        Log.e("lookImageUrl2", "lookImageUrl2="+lookImageUrl2);
        img_pinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redirectUrl = pojo.getRedirect_url();
                String description = "Created this look on https://www.lookboard.example. #lookboard #polyvore";
                String url = "https://www.pinterest.com/pin/create/button/?url=" + Uri.encode(redirectUrl) + "&media=" + Uri.encode(lookImageUrl2) + "&description=" + description;
                Log.e("send_Pinterest", "url=" + url);
                Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                filterByPackageName(context, pinterestIntent, "com.pinterest");
                context.startActivity(pinterestIntent);
            }
        });
        // Runs the same Facebook flow as the activity's button, but it does not disable the button
        // on tap.
        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] strArrUrl = new String[] { "" , "?type=dot" , "?type=info"};
                String redirectUrl = pojo.getRedirect_url();
                if (position>=0 && position<=2){
                    redirectUrl = pojo.getRedirect_url() + strArrUrl[position];
                }
                Log.e("redirectUrl", "redirectUrl==" + redirectUrl);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (redirectUrl != null && !redirectUrl.equals("")) {
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, redirectUrl);
                } else {
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

                final PackageManager pm = getPackageManager();
                final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                boolean check_flag = false;
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                        check_flag = true;
                        shareIntent.setPackage(app.activityInfo.packageName);
                        break;
                    }
                }
                if (!check_flag) {
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));

                }
                if (check_flag) {
                    startActivity(shareIntent);
                } else {

                    // The fallback shares the bare redirect URL, without the ?type suffix.
                    shareDialog();
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog, and the share activity stays open underneath.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Restricts the intent to the first resolving app whose package starts with the prefix
    public static void filterByPackageName(Context context,Intent intent, String prefix) {
        // Matching lowercases the package name, so the prefix must be lowercase. When nothing
        // matches, the intent is left unchanged.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {

                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

    /**
     * Opens the Facebook SDK share dialog with the look's redirect URL as the link, and AUTOMATIC
     * mode lets the SDK choose how the dialog is shown.
     */
    private void shareDialog() {

        ShareDialog shareDialog = new ShareDialog(this);

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(pojo.getRedirect_url()))
                .build();

        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Copies the private file into public Pictures/<app_name>/Look_<n>.jpg and shares it through
     * the FileProvider. n comes from nextInt(9999), so it is 0 to 9998 and names can repeat. On a
     * repeat, createNewFile returns false and FileOutputStream overwrites the old copy. When
     * Instagram is not found, only the toast shows.
     */
    void sendFileToIG(String file) {
        // Every exit path below dismisses loadingView: Instagram not found, an empty file name, a
        // successful copy and any exception.
        loadingView.show();
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
            boolean check_flag = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.instagram.android")) {
                    check_flag = true;
                    sendIntent.setPackage(app.activityInfo.packageName);
                    break;
                }
            }
            if (!check_flag) {
                loadingView.dismiss();
                Toast.makeText(Uploadset_ShareDialog.this, "Instagram app not found.", Toast.LENGTH_LONG).show();
                return;
            }

            if (file != null && !file.isEmpty()) {
                File fpFileLocation = new File(Uploadset_ShareDialog.this.getFilesDir(), file);
                Random rand = new Random();
                // nextInt(9999) gives 0 to 9998. For example, a draw of 42 produces Look_42.jpg.
                int rand_int1 = rand.nextInt(9999);
                String imgFileName = "Look_" + rand_int1 + ".jpg";

                // Copy the private image into the public Pictures folder before sharing
                final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));

                // mkdir creates only the last path level. If it fails, opening the output stream
                // below throws, and the catch shows the failure toast.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File newFileLocation = new File(dir, imgFileName);
                newFileLocation.createNewFile();
                FileChannel src = new FileInputStream(fpFileLocation).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(newFileLocation).getChannel();
                    try {
                        // Copies src.size() bytes starting at position 0 in a single call. Both
                        // channels are closed in finally, the destination before the source.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }
                loadingView.dismiss();

                String path = newFileLocation.getPath();
                if (!path.equals("")) {
                    File myFile = new File(path);
                    // The authority is the package name plus .provider. It must match a
                    // FileProvider declared for this app whose paths cover this public Pictures
                    // folder, otherwise getUriForFile throws and the catch shows the failure
                    // toast.
                    Uri imageUri = FileProvider.getUriForFile(Uploadset_ShareDialog.this, getPackageName() + ".provider", myFile);
                    sendIntent.setDataAndType(imageUri, "image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // The content URI goes in both the data field and EXTRA_STREAM, together with
                    // a read grant for the receiving app.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Lookboard");
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, "");
                }
                startActivity(sendIntent);

            } else {
                loadingView.dismiss();
                Toast.makeText(Uploadset_ShareDialog.this, "Unable to share this set to instagram", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.dismiss();
            Toast.makeText(Uploadset_ShareDialog.this, "Unable to share this set to instagram", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts userId, product_owner_id, lookId, product_type and lookname as form fields to url
     * through AppController's Volley queue.
     */
    private void sendRewardPoints(final String url, final String userId, final String user_owner_id, final String lookeid, final String type, final String lookname) {


        StringRequest serverRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("product_owner_id", user_owner_id);
                params.put("lookId", lookeid);
                params.put("product_type", type);
                params.put("lookname", lookname);
                return params;
            }

        };
        // Each attempt times out after 30000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(serverRequest);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Enables the Facebook and Instagram buttons again when the user returns from a share
        // target. After createShareDialog has run, these fields refer to the dialog's views.
        img_facebook.setEnabled(true);
        lay_insta.setEnabled(true);
    }
}
