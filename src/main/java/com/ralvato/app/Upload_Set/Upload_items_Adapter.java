package com.ralvato.app.Upload_Set;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvato.app.editor.tabs.BaseLookFragment;
import com.ralvato.app.editor.tabs.Fragment_Looks_All_Items;
import com.ralvato.app.editor.tabs.Fragment_looks_MyItems;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Pager with three fixed pages: 0 Upload_setLink, 1 Fragment_Looks_All_Items, 2
 * Fragment_looks_MyItems. Off-screen pages may be destroyed and rebuilt from saved state.
 */
public class Upload_items_Adapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when this adapter is created
    int NumbOfTabs;  // Store the number of tabs, this will also be passed when this adapter is created
    Context context;
    FragmentManager fm;
    SlidingUpPanelLayout sliding;

    /**
     * Fragment per position as last instantiated. Entries stay after a page is destroyed, because
     * destroyItem is not overridden.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray();

    public Upload_items_Adapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, SlidingUpPanelLayout sliding) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.context = context;
        this.fm = fm;
        this.sliding = sliding;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions above 2 return null, so NumbOfTabs must be at most 3 and Titles at least that
        // long.
        BaseLookFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new Upload_setLink();
                break;
            case 1:
                fragment = new Fragment_Looks_All_Items();
                break;
            case 2:
                fragment = new Fragment_looks_MyItems();
                break;
        }
        return fragment;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {

        return Titles[position];
    }


    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a restored fragment without calling getItem, so registering here covers
        // both new and restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null until that position has been instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
