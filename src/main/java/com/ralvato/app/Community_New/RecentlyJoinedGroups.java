/*
 * Shows a list of recently joined groups that the starting screen passes as a HashMap under the
 * data extra. The map's values are handed to RecentlyJoinedAdapter, and the back arrow and the
 * back button both start Main_Bottom_Page with from set to community.
 */
package com.ralvato.app.Community_New;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.Main_Bottom_Page;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentlyJoinedGroups extends AppCompatActivity {
    RecyclerView rec_recent_list;
    LinearLayout lin_left;
    private ArrayList<Category_Individual_pojo> listdata;
    TextView text_name_center;
    public HashMap<String, Category_Individual_pojo> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recently_view_list);

        rec_recent_list = (RecyclerView) findViewById(R.id.rec_recent_list);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        // Expects the data extra to be a HashMap of Category_Individual_pojo. Only its values are
        // used, and their order follows the map's iteration, not the order the caller added them
        // in.
        data = (HashMap<String, Category_Individual_pojo>) getIntent().getExtras().get("data");
        rec_recent_list.setHasFixedSize(false);

        text_name_center.setText("Recently Joined Groups");
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RecentlyJoinedGroups.this, Main_Bottom_Page.class);
                i.putExtra("from", "community");
                startActivity(i);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(RecentlyJoinedGroups.this, LinearLayoutManager.VERTICAL, false);
        rec_recent_list.setLayoutManager(mLayoutManager);

        // With a null or empty map no adapter is set and the list stays blank.
        if (data != null && data.size() > 0) {
            listdata = new ArrayList<>(data.values());
            RecentlyJoinedAdapter recyclerViewAdapter = new RecentlyJoinedAdapter(RecentlyJoinedGroups.this, listdata);
            rec_recent_list.setAdapter(recyclerViewAdapter);
        }

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then the back arrow's click handler also starts
        // Main_Bottom_Page.
        super.onBackPressed();

        lin_left.performClick();
    }
}
