package com.ralvato.app.java;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvato.app.R;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.views.WebViewActivity;

/**
 * One image item tagged in a look (an image rather than a product): the image, its title, and the
 * page it was taken from ("itemimage", "itemtitle", "itemlink" extras). The link button opens that
 * page in the in-app browser; an item without a link hides it.
 */
public class DetailItemImagePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_item_image);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        ImageView img_item = (ImageView) findViewById(R.id.img_item);
        TextView txt_item_title = (TextView) findViewById(R.id.txt_item_title);
        Button btn_item_link = (Button) findViewById(R.id.btn_item_link);

        final String itemlink = getIntent().getStringExtra("itemlink");
        txt_item_title.setText(getIntent().getStringExtra("itemtitle"));
        Glide.with(this).load(CommonMethods.checkBaseUrl(getIntent().getStringExtra("itemimage")))
                .placeholder(R.drawable.no_emcimage_100).into(img_item);

        if (CommonMethods.isNullorEmpty(itemlink)) {
            btn_item_link.setVisibility(View.GONE);
        }
        btn_item_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailItemImagePage.this, WebViewActivity.class);
                intent.putExtra("url", itemlink);
                startActivity(intent);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
