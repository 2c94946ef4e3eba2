/*
 * Edits the listing title in the shared title/description layout, with the description field
 * hidden. The saved title and description are read from Session_Listing. The title field is
 * prefilled when a title exists, and Done saves the new title with the saved description passed
 * back unchanged. An empty title is refused with an alert, and Back leaves without saving.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.Session_Listing;

import java.util.HashMap;

public class Listing_name_ extends AppCompatActivity {
    LinearLayout lin_center, lin_right, lin_left;
    EditText edit_title, edit_descp;
    TextView text_center, text_right, text_left;
    String str_title = "", str_descp = "";
    Session_Listing session;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_name_descp);
        session = new Session_Listing(Listing_name_.this);

        // The description is read only so the Done handler can write it back unchanged alongside
        // the new title.
        HashMap<String, String> detail1 = session.get_seller_title_description();
        str_title = detail1.get("title");
        str_descp = detail1.get("description");

        init();
        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is taken as typed, with no trimming, so only a completely empty field
                // is refused.
                str_title = edit_title.getText().toString();
                if (!str_title.equals("")) {
                    System.out.println("========chan_title==========>" + str_title);
                    // Passing the stored str_descp keeps the saved description intact when the
                    // title is saved.
                    session.create_seller_title_description(str_title, str_descp);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Alert_(getResources().getString(R.string.alert), "Enter the title");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    private void init() {
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_descp = (EditText) findViewById(R.id.edit_descp);
        back = (ImageView) findViewById(R.id.back);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        text_center.setText("Title");
        text_right.setText("Done");
        text_left.setText("Listing");

        // The title editor stays visible and the description editor is hidden in the shared
        // layout.
        edit_descp.setVisibility(View.GONE);
        // The field is filled only when a title was saved before; otherwise it is left as the
        // layout defines it.
        if (!str_title.equals("")) {
            edit_title.setText(str_title);
        }
    }

    /**
     * Shows a one-button PkDialog; OK only dismisses it, and the user stays on the title screen.
     */
    private void Alert_(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Listing_name_.this);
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
}
