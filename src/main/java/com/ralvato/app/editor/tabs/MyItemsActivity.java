/*
 * Shows Frag_My_Items across the whole screen. It builds the fragment's arguments from the
 * session's user and shop ids plus a from mark that names this activity.
 */
package com.ralvato.app.editor.tabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvato.app.fragment.Closet_listing.Frag_My_Items;
import com.ralvato.app.utils.SessionManager;

import java.util.HashMap;

/**
 * The signed-in user's own items (uploaded and clipped from the web), shown by Frag_My_Items.
 */
public class MyItemsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // with its saved arguments, and replacing it here would throw that restored state away.
        if (savedInstanceState == null) {
            HashMap<String, String> user = new SessionManager(this).get_login_status();
            Bundle args = new Bundle();
            // If a key is missing from the session map, get returns null and null is what goes
            // into the arguments.
            args.putString("user_id", user.get("userId"));
            args.putString("shop_id", user.get("shopId"));
            args.putString("from", "MyItemsActivity");
            Frag_My_Items fragment = new Frag_My_Items();
            fragment.setArguments(args);
            // The fragment goes straight into the activity's content root, so no layout file is
            // set.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
