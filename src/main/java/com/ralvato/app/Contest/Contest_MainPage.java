/*
 * Hosts the contest screen: a ViewPager with Open and Closed contest tabs linked to a TabLayout, a
 * back button that finishes the activity, and a create button that starts Contest_Create for a
 * result. When creation returns RESULT_OK, it finds the page currently shown. If that page is the
 * open-contests fragment, it calls refresh so the new contest appears.
 */
package com.ralvato.app.Contest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.ViewPagerAdapter;

public class Contest_MainPage extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_createcontest;
    /**
     * Request code that links the create screen's result back to onActivityResult.
     */
    private int CONTEST_CREATE=123;
    ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_mainpage);

        // Assigned before the listeners are set, because the create button's intent reads it.
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        back = (ImageView) findViewById(R.id.back);
        // The pager gets its adapter before setupWithViewPager, so the tabs take their titles from
        // the pages.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tv_createcontest=(TextView)findViewById(R.id.tv_createcontest);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_createcontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,Contest_Create.class);
                startActivityForResult(intent,CONTEST_CREATE);
            }
        });
    }

    /**
     * Open is added first, so it is page 0, and Closed is page 1. The titles become the tab
     * labels.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Contest_Open open = new Contest_Open();
        Contest_Close close = new Contest_Close();

        adapter.addFragment(open, "Open Contests");
        adapter.addFragment(close, "Closed Contests");

        viewPager.setAdapter(adapter);
    }

    Context context;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==CONTEST_CREATE && resultCode == RESULT_OK) {
            // Looks up the fragment by a tag built from the pager id and the current page index,
            // so only the visible page is checked. If the Closed tab is showing, nothing is
            // refreshed.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
            if(fragment != null && fragment instanceof Contest_Open){
                ((Contest_Open)fragment).refresh();
            }
        }
    }
}
