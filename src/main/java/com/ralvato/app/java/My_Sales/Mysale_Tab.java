/*
 * A tabbed screen holds six fixed sales lists, one fragment per order state, in a ViewPager. The
 * fragments are created all at once and added to a ViewPagerAdapter with a title string each, and
 * TabLayout is then tied to that pager. The only other behaviour is the back arrow closing the
 * screen.
 */
package com.ralvato.app.java.My_Sales;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.ViewPagerAdapter;
import com.ralvato.app.fragment.My_Sales_Fragment.All_Mysales_fragment_page;
import com.ralvato.app.fragment.My_Sales_Fragment.Cancel_Mysales_fragment_page;
import com.ralvato.app.fragment.My_Sales_Fragment.Delivered_Mysales_fragment_page;
import com.ralvato.app.fragment.My_Sales_Fragment.Dispute_Mysales_fragment_page;
import com.ralvato.app.fragment.My_Sales_Fragment.Process_Mysales_fragment_page;
import com.ralvato.app.fragment.My_Sales_Fragment.Shipped_Mysales_fragment_page;

/**
 * My sales: one tab per order state, each a fragment that loads the shop's orders for its status.
 */
public class Mysale_Tab extends AppCompatActivity {

    ImageView back;
    TextView txt_center_name;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysale_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        back = (ImageView) findViewById(R.id.back);
        txt_center_name = (TextView) findViewById(R.id.text_name_center);
        txt_center_name.setText(getString(R.string.my_sales));
        // The order of the addFragment calls is the tab order, from All first to Dispute last. A
        // new tab needs one more addFragment call with its title.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each call passes a new fragment instance and a string resource for its title.
        adapter.addFragment(new All_Mysales_fragment_page(), getString(R.string.sales_all));
        adapter.addFragment(new Process_Mysales_fragment_page(), getString(R.string.sales_processed));
        adapter.addFragment(new Shipped_Mysales_fragment_page(), getString(R.string.sales_shipped));
        adapter.addFragment(new Delivered_Mysales_fragment_page(), getString(R.string.sales_delivered));
        adapter.addFragment(new Cancel_Mysales_fragment_page(), getString(R.string.sales_cancelled));
        adapter.addFragment(new Dispute_Mysales_fragment_page(), getString(R.string.sales_dispute));
        viewPager.setAdapter(adapter);
        // setupWithViewPager ties the tab strip to the pager both ways: swiping moves the selected
        // tab, and tapping a tab moves the page.
        tabLayout.setupWithViewPager(viewPager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
