/*
 * Screen that hosts the poll feed fragment in its container under a "Style Polls" title bar. The
 * left bar button closes the screen, and the right one opens Poll_Creation on top of it.
 */
package com.ralvato.app.Community_New;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.Poll.Poll_Creation;
import com.ralvato.app.Poll.Poll_Feed_Page;
import com.ralvato.app.R;

public class Community_StylePoll extends AppCompatActivity {
    LinearLayout lin_left, lin_set;
    TextView text_name_center;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_stylepoll);

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_set = (LinearLayout) findViewById(R.id.lin_set);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        text_name_center.setText("Style Polls");

        // Uses replace rather than add, so running this again leaves only one feed fragment in the
        // container.
        replacefragment(new Poll_Feed_Page());

        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Starts Poll_Creation without finishing, so backing out of creation returns to this feed.
        lin_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Community_StylePoll.this, Poll_Creation.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Commits without adding to the back stack, so the back key leaves the activity instead of
     * undoing the swap.
     */
    public void replacefragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_feed_main, fragment);
        fragmentTransaction.commit();
    }
}
