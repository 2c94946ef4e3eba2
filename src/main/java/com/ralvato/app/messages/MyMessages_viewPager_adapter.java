/*
 * Feeds the tab pager: position 0 gets a new Fragment_ShopMessages and every other position a new
 * Fragment_ProductMessages. The tab count and titles come from the constructor.
 */
package com.ralvato.app.messages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MyMessages_viewPager_adapter extends FragmentStatePagerAdapter {
	CharSequence Titles[]; 
    int NumbOfTabs;
    
 
    public MyMessages_viewPager_adapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
 
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
 
    }
 
    @Override
    public Fragment getItem(int position) {
         
        if(position == 0) {
            return new Fragment_ShopMessages();
        }
        else {
            return new Fragment_ProductMessages();
        }
    }
 
    // This method return the titles for the Tabs in the Tab Strip 
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the constructor's array directly, so it needs at least NumbOfTabs titles.
        return Titles[position];
    }
 
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
