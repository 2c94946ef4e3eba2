/*
 * Sets up a messages screen with a header title and a back button, then shows the shop-messages
 * fragment in the frame container. The other screens are reached by swapping fragments into that
 * same container through replacefragment.
 */
package com.ralvato.app.messages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;

public class Activity_MyMessages_new extends AppCompatActivity {


    View shop_view, prod_view;
    TextView header_title, txt_prod_message, txt_shop_message;
    LinearLayout lin_shop_messages, lin_prod_messages;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage_new);

        // Must run before the back-button listener is attached below, because it is what assigns
        // img_back; attaching first would hit a null field.
        initialize();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        replacefragment(new Fragment_ShopMessages());
    }

    /**
     * Swaps whatever fragment currently fills frame_container for the given one. commit schedules
     * the transaction on the main thread rather than applying it immediately, and nothing is added
     * to the back stack, so Back leaves the activity instead of restoring the previous fragment.
     */
    public void replacefragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    private void initialize() {

        header_title = (TextView) findViewById(R.id.text_name_center);
        header_title.setText(getResources().getString(R.string.purchase_label_purchase));

        img_back = (ImageView) findViewById(R.id.back);
    }
}
