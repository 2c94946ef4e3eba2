package com.ralvato.app.messages;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.MaterialTab.SlidingTabLayout;
import com.ralvato.app.R;
import com.ralvato.app.java.Main_Bottom_Page;

/**
 * Two-tab messages screen: a ViewPager paired with a SlidingTabLayout, with tab labels from Titles
 * and the tab count from Numboftabs.
 */
public class Activity_MyMessages extends AppCompatActivity {
    private TextView header_title;
    private ViewPager pager;
    private MyMessages_viewPager_adapter adapter;
    SlidingTabLayout tabs;
    private CharSequence[] Titles = {"Shop Messages", "Product Messages"};
    /**
     * The adapter receives both Titles and this count, so keep it equal to Titles.length, which is
     * 2 here.
     */
    private int Numboftabs = 2;
    ImageView img_back;
    private ActionBar actionBar;

    private ColorDrawable colorDrawable = new ColorDrawable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);

        initialize();

        header_title = (TextView) findViewById(R.id.text_name_center);
        header_title.setText(getResources().getString(R.string.purchase_label_purchase));
    }

    private void initialize() {
        adapter = new MyMessages_viewPager_adapter(getSupportFragmentManager(), Titles, Numboftabs);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.purchase_pager);
        // The pager gets its adapter before tabs.setViewPager below binds the tab strip to this
        // pager.
        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.purchase_tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The indicator uses one color for every tab position.
                return Activity_MyMessages.this.getResources().getColor(R.color.text_color);
            }
        });

        //For Viewpager background Color
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        //To set the selected pager position
        tabs.setViewPager(pager);

        img_back = (ImageView) findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button returns through onBackPressed, ends this screen and then opens
                // Main_Bottom_Page.
                onBackPressed();
                finish();
                startActivity(new Intent(Activity_MyMessages.this, Main_Bottom_Page.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
