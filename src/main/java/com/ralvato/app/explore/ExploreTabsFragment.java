/*
 * Hosts the explore screen as a three-page ViewPager of outfits, items and members pages, with a
 * TabLayout whose labels come from the adapter's title list. A page change listener keeps
 * currentTab and the search hint in step with the selected page, and tapping the search area opens
 * SearchTabsActivity with that tab's name. The pages are child fragments, so getContactList can
 * find the members page among them and pass a contacts request on to it.
 */
package com.ralvato.app.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.search.SearchTabsActivity;
import com.ralvato.app.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ExploreTabsFragment extends Fragment {

    private View view;
    RelativeLayout lin_outfits, lin_items, lin_members;
    View myoutfits_view, items_view, members_view;
    TextView my_outfits, myitems, members;
    CustomTextView tvSearch;
    /**
     * Holds the page most recently built by ViewPagerAdapter.getItem.
     */
    Fragment fragment = null;
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Starts at OUTFITS because the pager opens on page 0, which the listener does not report as a
     * selection.
     */
    TabTypes currentTab = TabTypes.OUTFITS;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inflate_explore_parent_content, container, false);
        context = getActivity();

        tvSearch = (CustomTextView) view.findViewById(R.id.tvSearchExplore);

        lin_outfits = (RelativeLayout) view.findViewById(R.id.lin_outfits);
        lin_items = (RelativeLayout) view.findViewById(R.id.lin_items);
        lin_members = (RelativeLayout) view.findViewById(R.id.lin_members);
        myoutfits_view = view.findViewById(R.id.myoutfits_view);
        items_view = view.findViewById(R.id.items_view);
        members_view = view.findViewById(R.id.members_view);
        my_outfits = (TextView) view.findViewById(R.id.my_outfits);
        myitems = (TextView) view.findViewById(R.id.myitems);
        members = (TextView) view.findViewById(R.id.members);


        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 1 keeps one page on each side of the current one, so while OUTFITS is shown
        // the MEMBERS page is not created until ITEMS or MEMBERS is selected.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Positions follow the order of pages in setupViewPager: 0 outfits, 1 items, 2
                // members. getCount is 3, so the default branch is not reached.
                switch (i) {

                    case 0:
                        currentTab = TabTypes.OUTFITS;
                        tvSearch.setText("Search sets");
                        break;

                    case 1:
                        currentTab = TabTypes.ITEMS;
                        tvSearch.setText("Search items");
                        break;
                    case 2:
                        currentTab = TabTypes.MEMBERS;
                        tvSearch.setText("Search members");
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first page's hint is set by hand because the listener fires only on later
        // selections.
        tvSearch.setText("Search sets");
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The tabs take their labels from getPageTitle, so their text follows the titles passed to
        // addFragment, in that order.
        tabLayout.setupWithViewPager(viewPager);
        view.findViewById(R.id.searchLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(getActivity(), SearchTabsActivity.class);
                // The extra is the enum constant's name, for example "MEMBERS" while the third
                // page is selected.
                searchIntent.putExtra("TabType", currentTab.name());
                startActivity(searchIntent);
            }
        });

        return view;

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager holds the pages this fragment owns, which is what lets
        // getContactList find the members page among its children.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ExploreOutfitsFragment(), "OUTFITS");
        adapter.addFragment(new ExploreItemsFragment(), "ITEMS");
        adapter.addFragment(new ExploreMembersFragment(), "MEMBERS");
        viewPager.setAdapter(adapter);
    }

    enum TabTypes {
        OUTFITS,
        ITEMS,
        MEMBERS
    }

    /**
     * getItem builds a new fragment for each position rather than returning the instances passed
     * to addFragment; FragmentPagerAdapter calls it only when that page is not already in the
     * manager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                fragment = new ExploreOutfitsFragment();
            } else if (position == 1) {
                fragment = new ExploreItemsFragment();
            } else if (position == 2) {
                fragment = new ExploreMembersFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 3, so it has to agree with the three branches in getItem and with the three
            // titles added, because getPageTitle indexes the title list directly.
            return 3;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Forwards to the members page held by the child fragment manager; does nothing if it does not
     * exist yet.
     */
    public void getContactList(boolean isEnable) {
        // A members page is among the children only after the pager has created it, which with an
        // offscreen limit of 1 happens once ITEMS or MEMBERS has been selected; the first match is
        // used.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ExploreMembersFragment) {
                ((ExploreMembersFragment) child).getContactList(isEnable);
                return;
            }
        }
    }

}
