/*
 * Shows the three stored renderings of an uploaded look and hands the chosen one to
 * Uploadset_ShareDialog for sharing. onCreate reads the result object from the "data" extra and
 * loads the files named <id>-normal, -dotted and -info from the app's private files directory into
 * the three previews. It then wires each preview, and each share button, to open the dialog with
 * that variant's file name, index and image URL. The name label jumps to MyFragmentContainer and
 * Back jumps to Main_Bottom_Page, and both clear the activities above the target.
 */
package com.ralvato.app.Upload_Set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Main_Bottom_Page;

import java.io.File;

public class Upload_setshare extends AppCompatActivity {

    ImageView img_plain;
    ImageView img_plain_dotted;
    ImageView img_plain_info;

    ImageView img_share1;
    ImageView img_share2;
    ImageView img_share3;

    private String strImgName;
    TextView text_name_Right;
    Context context;
    /**
     * Result of the upload, taken from the "data" extra. Its id names the variant files, and it is
     * passed whole to the share dialog.
     */
    Upload_set_result_Pojo pojo;
    private String imageId;
    /**
     * Decoded variants. Each one stays null when its file does not exist.
     */
    Bitmap origBitmap, dottedBitmap, tooltipBitmap;
    TextView tvCongrats;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the SDK's application id and initialises it with the application context before the
        // layout is set, ahead of any share started from this screen.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.upload_set_share_2);
        context = this;
        strImgName = getIntent().getExtras().getString("ImageName");
        tvCongrats = (TextView) findViewById(R.id.tvCongrats);
        text_name_Right = (TextView) findViewById(R.id.text_name_Right);
        img_plain = (ImageView) findViewById(R.id.img_plain);
        img_plain_dotted = (ImageView) findViewById(R.id.img_plain_dotted);
        img_plain_info = (ImageView) findViewById(R.id.img_plain_info);

        img_share1 = (ImageView) findViewById(R.id.img_share1);
        img_share2 = (ImageView) findViewById(R.id.img_share2);
        img_share3 = (ImageView) findViewById(R.id.img_share3);

        // The share buttons don't open the dialog themselves but forward to the previews' click
        // handlers. Button 1 shares the info variant, button 2 the dotted one and button 3 the
        // plain one, which is the reverse of their numbering.
        img_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_plain_info.performClick();
            }
        });
        img_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_plain_dotted.performClick();
            }
        });
        img_share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_plain.performClick();
            }
        });

        text_name_Right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, MyFragmentContainer.class);
                // CLEAR_TOP with NEW_TASK drops the activities above an existing
                // MyFragmentContainer. The extras pass show=MyPage, from=looks and back2home=true.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("show", "MyPage");
                intent.putExtra("from", "looks");
                intent.putExtra("back2home", true);
                startActivity(intent);

            }
        });

        Typeface font = Typeface.createFromAsset(context.getAssets(), "AvenirNext-Medium.ttf");

        tvCongrats.setTypeface(font);
        tvCongrats.setText(Html.fromHtml("Now Share with the World in the <b> Shoppable </b> Format!"));

        // Must be present, because toString and getId are called on it directly.
        pojo = (Upload_set_result_Pojo) getIntent().getSerializableExtra("data");
        Log.e("upload_share", "pojo="+pojo.toString());

        imageId = pojo.getId();
        try{
            File f;
            // Each variant lives in getFilesDir() as <id> plus a suffix. A missing file leaves its
            // preview unchanged and its bitmap null, and Uploadset_ShareDialog later reopens the
            // same file by this name.
            f = new File(getFilesDir(), imageId + "-normal");
            if (f.exists()){
                origBitmap = BitmapFactory.decodeFile(f.getPath());
                img_plain.setImageBitmap(origBitmap);
            }

            f = new File(getFilesDir(), imageId + "-dotted");
            if (f.exists()){
                dottedBitmap = BitmapFactory.decodeFile(f.getPath());
                img_plain_dotted.setImageBitmap(dottedBitmap);
            }

            f = new File(getFilesDir(), imageId + "-info");
            if (f.exists()){
                tooltipBitmap = BitmapFactory.decodeFile(f.getPath());
                img_plain_info.setImageBitmap(tooltipBitmap);
            }

        }catch (Exception e){
            // A decoding failure is only logged, and previews that were set before it keep their
            // images.
            e.printStackTrace();

        }


        img_plain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 marks the plain variant. The dialog uses the index to pick the redirect
                // suffix and the embed-code suffix.
                createShareDialogImg(imageId + "-normal",0, pojo.getPlainImage(), "3.No Tags");
            }
        });

        img_plain_dotted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 marks the dotted variant, which maps to the ?type=dot redirect suffix
                // and the _dotted embed suffix.
                createShareDialogImg(imageId + "-dotted",1, pojo.getDottedImage(), "2.Show Tags");
            }
        });

        img_plain_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 marks the info variant, which is paired with the tooltip image URL.
                createShareDialogImg(imageId + "-info",2, pojo.getTooltipImage(), "1.Show Info");
            }
        });
    }

    /**
     * Starts Uploadset_ShareDialog with the variant's file name under "bitmapName", its index 0 to
     * 2 under "position", its image URL under "url", the header text under "topic" and the whole
     * result object under "pojo". The object must be Serializable to travel as an extra.
     */
    private void createShareDialogImg(String bitImgName,int position,String URL,String strTopic) {
        Intent intent=new Intent(Upload_setshare.this,Uploadset_ShareDialog.class);
        intent.putExtra("url",URL);
        intent.putExtra("topic",strTopic);
        intent.putExtra("bitmapName", bitImgName);
        intent.putExtra("pojo",pojo);
        intent.putExtra("position",position);
        startActivity(intent);
    }


    /**
     * Back does not just finish. It restarts Main_Bottom_Page with sell_init=yes and clears the
     * activities above it, and this activity does not call finish itself.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Upload_setshare.this, Main_Bottom_Page.class);
        intent.putExtra("sell_init", "yes");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
