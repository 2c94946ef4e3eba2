package com.ralvato.app.messages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Maps tab positions to message fragments. A fragment is created in getItem when the pager needs
 * it.
 */
public class MyMessages_viewPager_adapter extends FragmentStatePagerAdapter {
	CharSequence Titles[]; 
    int NumbOfTabs;
    
 
    public MyMessages_viewPager_adapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
 
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
 
    }
 
    @Override
    public Fragment getItem(int position) {
         
        // Position 0 is shop messages, and every other position is product messages.
        if(position == 0) {
            Fragment_ShopMessages my_shop_messages = new Fragment_ShopMessages();
            return my_shop_messages;
        }
        else {
            Fragment_ProductMessages product_messages = new Fragment_ProductMessages();
            return product_messages;
        }
    }
 
    // This method return the titles for the Tabs in the Tab Strip 
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries.
        return Titles[position];
    }
 
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
