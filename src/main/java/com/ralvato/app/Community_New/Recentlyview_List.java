/*
 * Shows a vertical list of recently viewed groups. The launching screen passes a map under the
 * "data" extra, and one of its values is handed to a CommunityHomeAdapter as the list to display.
 * The header reads "Recently Viewed", and tapping the left header area closes the screen.
 */
package com.ralvato.app.Community_New;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recentlyview_List extends AppCompatActivity {
    RecyclerView rec_recent_list;
    TextView text_name_center;
    public List<GroupListPojo> recentGroups;
    private HashMap<String, GroupListPojo> data;
    LinearLayout lin_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recently_view_list);
        rec_recent_list = (RecyclerView) findViewById(R.id.rec_recent_list);
        text_name_center = (TextView) findViewById(R.id.text_name_center);
        // The intent must carry a serialized map under "data"; if extras or that key are missing,
        // this line or the next throws.
        data = (HashMap<String, GroupListPojo>) getIntent().getExtras().get("data");
        recentGroups = new ArrayList<GroupListPojo>(data.values());
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        rec_recent_list.setHasFixedSize(false);
        text_name_center.setText("Recently Viewed");
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rec_recent_list.setLayoutManager(mLayoutManager);
        // Only the first value in the map's iteration order is shown, cast to a list of groups. An
        // empty map makes get(0) throw.
        List<GroupListPojo> queue = (List<GroupListPojo>) recentGroups.get(0);
        CommunityHomeAdapter adapter = new CommunityHomeAdapter(this, queue);
        rec_recent_list.setAdapter(adapter);
    }
}
