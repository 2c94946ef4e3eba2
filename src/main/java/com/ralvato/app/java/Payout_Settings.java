/*
 * Shows a two-tab payout screen whose pages are a bank account form and a PayPal email form,
 * swiped through a pager. onCreate sets the layout and builds the session, loader and connection
 * helpers. init then binds the views and links the tab strip to the pager before the adapter is
 * attached. The adapter supplies both the page fragments and the tab titles, and the back image
 * closes the activity.
 */
package com.ralvato.app.java;

import android.content.Context;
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
import com.ralvato.app.fragment.Paypal_settings.Paypal_Bank_account;
import com.ralvato.app.fragment.Paypal_settings.Paypal_email;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.Common_Loader;

public class Payout_Settings extends AppCompatActivity {

    ImageView back;
    TextView txt_center_name;
    SessionManager sessionManager;
    Common_Loader loader;
    ConnectionDetector cd;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout_settings);
        sessionManager = new SessionManager(this);
        loader = new Common_Loader(this);
        cd = new ConnectionDetector(this);
        init();
        // The activity is passed as context so the adapter can read tab titles from string
        // resources; the support fragment manager holds the page fragments.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);
        back = (ImageView) findViewById(R.id.back);

        txt_center_name = (TextView) findViewById(R.id.text_name_center);
        txt_center_name.setText("Payout Settings");
    }


    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested because getCount returns 2, so the else branch
            // serves position 1.
            if (position == 0) {
                return new Paypal_Bank_account();
            } else {
                return new Paypal_email();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return mContext.getString(R.string.bank_account);
                case 1:
                    return mContext.getString(R.string.paypal);
            }
            // Positions outside 0 and 1 get no title.
            return null;
        }

        @Override
        public int getCount() {
            // Must stay in step with the branches of getItem and getPageTitle.
            return 2;
        }
    }
}
