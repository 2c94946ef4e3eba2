/*
 * Edits the listing description in the shared title/description layout, with the title field
 * hidden. The saved title and description are read from Session_Listing first. The description
 * field is prefilled from the saved description, or from the STR_TITLE extra if none is saved.
 * Done saves a non-empty description together with the unchanged saved title and closes the
 * screen.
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

public class Listing_descp extends AppCompatActivity {
    LinearLayout lin_center, lin_right, lin_left;
    EditText edit_title, edit_descp;
    TextView text_center, text_right, text_left;
    /**
     * str_title holds the STR_TITLE extra and is used only to prefill. str_stored_title holds the
     * session title that Done writes back.
     */
    String str_title = "", str_descp = "",str_stored_title="";
    Session_Listing session;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listing_name_descp);
        session = new Session_Listing(Listing_descp.this);

        // The session is read before init because init uses str_descp to fill the field.
        HashMap<String, String> detail1 = session.get_seller_title_description();
        str_descp = detail1.get("description");
         str_stored_title = detail1.get("title");
        init();

        // init ran before these extras were read, so str_title was still "" there. This block sets
        // the field again now that the extra is known. Example: with no saved description and
        // STR_TITLE "Red chair", the field shows "Red chair".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            str_title = b.getString("STR_TITLE");
            if (str_descp.equals("")) {
                edit_descp.setText(str_title);
            } else {
                edit_descp.setText(str_descp);
            }
        }

        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_descp = edit_descp.getText().toString();
                // An empty description is rejected with an alert. Text that is only spaces passes,
                // since nothing is trimmed.
                if (!str_descp.equals("")) {
                    System.out.println("========chan_title==========>" + str_title);
                    System.out.println("========chan_descp==========>" + str_descp);
                    // The stored title (str_stored_title) is saved, not the STR_TITLE extra, so this
                    // screen never changes the title.
                    session.create_seller_title_description(str_stored_title, str_descp);
                    finish();
                } else {
                    Alert_(getResources().getString(R.string.alert), "Enter the Description");
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving, so any edits are lost.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_descp = (EditText) findViewById(R.id.edit_descp);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        text_center.setText("Description");
        text_right.setText("Done");
        text_left.setText("Listing");

        // The layout holds both fields. This screen shows only the description editor.
        edit_title.setVisibility(View.GONE);
        edit_descp.setVisibility(View.VISIBLE);
        if (!str_descp.equals("")) {
            edit_descp.setText(str_descp);
        } else {
            edit_descp.setText(str_title);
        }
    }

    private void Alert_(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Listing_descp.this);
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
