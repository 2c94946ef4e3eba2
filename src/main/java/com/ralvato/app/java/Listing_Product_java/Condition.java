/*
 * Lets the user pick one of three fixed condition labels for a listing. The current label arrives
 * in the "STR_CONDI_TYPE" intent extra and decides which of the three check images starts visible.
 * Tapping a row stores its label through Session_Listing.create_condition_status, shows its own
 * check image, hides the other two and closes the page. The caller reads the result from the
 * session.
 */
package com.ralvato.app.java.Listing_Product_java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.utils.Session_Listing;

public class Condition extends AppCompatActivity {
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    ImageView back, image_new_tags, img_like_new, img_gently_used;
    RelativeLayout rel_new_tags, rel_like_new, rel_gently_used;
    Session_Listing session;

    /**
     * Holds the label last read or chosen. The exact strings "New with tags", "Like new" and
     * "Gently used" are the only values the code acts on.
     */
    String str_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition);
        session = new Session_Listing(this);
        init();

        // init runs first because the branches below change the image views it looks up.
        str_type = getIntent().getExtras().getString("STR_CONDI_TYPE");

        // The comparison is exact and case-sensitive. For example, "like new" matches none of the
        // branches, so the check images keep whatever visibility the layout gives them.
        if (str_type.equals("New with tags"))  {
         image_new_tags.setVisibility(View.VISIBLE);
         img_gently_used.setVisibility(View.GONE);
         img_like_new.setVisibility(View.GONE);
        }
        else if (str_type.equals("Like new")){
            img_like_new.setVisibility(View.VISIBLE);
            image_new_tags.setVisibility(View.GONE);
            img_gently_used.setVisibility(View.GONE);
        }
        else if (str_type.equals("Gently used")){
            img_gently_used.setVisibility(View.VISIBLE);
            image_new_tags.setVisibility(View.GONE);
            img_like_new.setVisibility(View.GONE);
        }

        // The three click handlers differ only in the label they save and the image they show. If
        // a label changes here, change the matching branch above too, or the check mark will not
        // follow the saved value on the next visit.
        rel_new_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_type = "New with tags";
                System.out.println("=========condi_type==========>"+str_type);
                // The save happens before finish, so the value is already in the session when the
                // previous screen resumes.
                session.create_condition_status(str_type);
                image_new_tags.setVisibility(View.VISIBLE);
                img_gently_used.setVisibility(View.GONE);
                img_like_new.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        rel_like_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_type = "Like new";
                session.create_condition_status(str_type);
                System.out.println("=========condi_type==========>"+str_type);
                img_like_new.setVisibility(View.VISIBLE);
                image_new_tags.setVisibility(View.GONE);
                img_gently_used.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        rel_gently_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_type = "Gently used";
                session.create_condition_status(str_type);
                System.out.println("=========condi_type==========>"+str_type);
                img_gently_used.setVisibility(View.VISIBLE);
                image_new_tags.setVisibility(View.GONE);
                img_like_new.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        // Back closes without calling the session, so the previously saved condition stays.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Looks up the header, row and check image views and sets the header to "Condition" with
     * "Listing" on the left.
     */
    private void init() {
        back = findViewById(R.id.back);
        lin_center = findViewById(R.id.lin_center);
        lin_right = findViewById(R.id.lin_right);
        lin_left = findViewById(R.id.lin_left);
        text_center = findViewById(R.id.text_name_center);
        text_right = findViewById(R.id.text_name_Right);
        text_left = findViewById(R.id.text_name);
        text_center.setText("Condition");
        text_right.setText("");
        text_left.setText("Listing");

        rel_new_tags = findViewById(R.id.rel_new_tags);
        rel_like_new = findViewById(R.id.rel_like_new);
        rel_gently_used = findViewById(R.id.rel_gently_used);

        image_new_tags = findViewById(R.id.image_new_tags);
        img_like_new = findViewById(R.id.img_like_new);
        img_gently_used = findViewById(R.id.img_gently_used);
    }


}
