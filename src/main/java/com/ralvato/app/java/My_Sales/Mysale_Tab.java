package com.ralvato.app.java.My_Sales;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvato.app.R;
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
        viewPager.setAdapter(new SalesPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class SalesPagerAdapter extends FragmentPagerAdapter {

        int[] titles = {R.string.sales_all, R.string.sales_processed, R.string.sales_shipped,
                R.string.sales_delivered, R.string.sales_cancelled, R.string.sales_dispute};

        public SalesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new Process_Mysales_fragment_page();
                case 2:
                    return new Shipped_Mysales_fragment_page();
                case 3:
                    return new Delivered_Mysales_fragment_page();
                case 4:
                    return new Cancel_Mysales_fragment_page();
                case 5:
                    return new Dispute_Mysales_fragment_page();
                default:
                    return new All_Mysales_fragment_page();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
