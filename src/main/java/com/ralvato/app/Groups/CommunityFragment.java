/*
 * Hosts a two-tab pager holding a MyGroupsFragment and an AllGroupsFragment, each given the
 * logged-in user id from the session and a status string. Pressing search on the keyboard switches
 * to the second tab and posts a "SEARCH_GROUPS" IntraMessage with the typed text over EventBus,
 * which AllGroupsFragment receives and uses to reload its list. mFragmentList is shared by the
 * pager adapter and this fragment. Selecting or resuming on a MyGroupsFragment tab calls its
 * updatelist.
 */
package com.ralvato.app.Groups;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.widgets.CustomEdittext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityFragment extends Fragment {

    TextView my_groups, joined_groups;
    RelativeLayout lin_all_groups, lin_mygroups;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * mFragmentList backs the adapter's getItem and getCount and is read by the page listener and
     * onResume; instantiateItem swaps its entries for the live instances.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    CustomEdittext etSearchGroup;

    SessionManager sessionManager;
    private String query;
    private String userId;
    private Context context;

    private View mygroup_view, allgroup_view;

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_community_group, container, false);
        context = getActivity();

        sessionManager = new SessionManager(context);
        // The user id from the session goes into both tabs' arguments in setupViewPager, so it
        // must be read before that call.
        userId = sessionManager.get_login_status().get("userId");

        lin_mygroups = (RelativeLayout) view.findViewById(R.id.lin_mygroups);
        lin_all_groups = (RelativeLayout) view.findViewById(R.id.lin_all_groups);

        mygroup_view = view.findViewById(R.id.mygroup_view);
        allgroup_view = view.findViewById(R.id.allgroup_view);


        my_groups = (TextView) view.findViewById(R.id.my_groups);
        joined_groups = (TextView) view.findViewById(R.id.joined_groups);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager, so the tabs are created from its page
        // titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        etSearchGroup = (CustomEdittext) view.findViewById(R.id.etSearchGroup);
        etSearchGroup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the edit text's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = etSearchGroup.getText().toString();
                    // Position 1 is the All Groups tab that receives the posted message. An empty
                    // query is still posted, and it encodes to an empty groupName.
                    viewPager.setCurrentItem(1);
                    IntraMessage iMessage = new IntraMessage();
                    iMessage.setMsgName("SEARCH_GROUPS");
                    iMessage.setMsgValue(query);
                    EventBus.getDefault().post(iMessage);
                    return true;
                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Fragment fragment = mFragmentList.get(position);

                // Only a My Groups tab is refreshed on selection; the All Groups tab keeps its
                // list until a search or scroll loads more.
                if (fragment instanceof MyGroupsFragment) {
                    ((MyGroupsFragment) fragment).updatelist();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the screen with the soft keyboard hidden, even though the layout contains the
        // search field.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return view;
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Clearing first keeps a re-created view from appending a second pair of fragments to a
        // list that outlives the view.
        mFragmentList.clear();

        MyGroupsFragment f1 = new MyGroupsFragment();
        Bundle bund = new Bundle();
        bund.putString("userId", userId);
        bund.putString("status", "mypage");
        f1.setArguments(bund);

        AllGroupsFragment f2 = new AllGroupsFragment();
        Bundle bund1 = new Bundle();
        bund1.putString("userId", userId);
        bund1.putString("status", "other");
        f2.setArguments(bund1);


        adapter.addFragment(f1, "My Groups");
        adapter.addFragment(f2, "All Groups");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page is read after onCreateView has set up the pager; the isAdded check
        // skips the refresh while that tab's fragment is not attached.
        Fragment fragment = mFragmentList.get(viewPager.getCurrentItem());

        if (fragment instanceof MyGroupsFragment && fragment.isAdded()) {
            ((MyGroupsFragment) fragment).updatelist();
        }
    }

    /**
     * Titles live in the adapter and fragments in the outer list; addFragment adds to both in the
     * same order, so a position gives a matching tab and title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return an existing or restored fragment here instead of
            // calling getItem, so storing it makes mFragmentList point at the instance actually
            // shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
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


}
