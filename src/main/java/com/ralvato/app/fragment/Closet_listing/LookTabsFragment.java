/*
 * Shows a two-page tab view of a user's sets inside a fragment, plus a link to the drafts screen.
 * onCreateView reads userId, shopid and from from the arguments and wires the views.
 * setupViewPager then builds one Frag_looks and one TaggedLooksFragment, gives each its own Bundle
 * holding the same three values, and puts both in a ViewPagerAdapter whose page titles feed the
 * TabLayout.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralvato.app.editor.MyDraftsActivity;

import java.util.ArrayList;
import java.util.List;

public class LookTabsFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    String userId, shopId, from;
    TextView tv_mydrafts;
    RelativeLayout rlay_draft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_look_tabs, container, false);

        // Arguments must be set before the view is created. The keys are case-sensitive, so the
        // shop id is read under "shopid" and passed on under that same key.
        userId = getArguments().getString("userId");
        shopId = getArguments().getString("shopid");
        from = getArguments().getString("from");

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tv_mydrafts = (TextView) rootView.findViewById(R.id.tv_mydrafts);
        rlay_draft = (RelativeLayout) rootView.findViewById(R.id.rlay_draft);

        // A from value equal to "otherpage", ignoring case, hides the drafts row; every other
        // value keeps it visible.
        if (from.equalsIgnoreCase("otherpage")) {
            rlay_draft.setVisibility(View.GONE);
        }

        tv_mydrafts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), MyDraftsActivity.class);
                in.putExtra("open", "openAndLaunch");
                startActivity(in);
            }
        });

        // The pager and tabs are linked first, and the adapter is attached afterwards inside
        // setupViewPager; the tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

        return rootView;
    }


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Frag_looks frag_looks = new Frag_looks();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("shopid", shopId);
        args.putString("from", from);
        frag_looks.setArguments(args);

        // Insertion order fixes tab order: "My Sets" is position 0 and "Tagged Sets" is position
        // 1.
        adapter.addFragment(frag_looks, "My Sets");

        TaggedLooksFragment taggedLooksFragment = new TaggedLooksFragment();
        Bundle args1 = new Bundle();
        args1.putString("userId", userId);
        args1.putString("shopid", shopId);
        args1.putString("from", from);
        taggedLooksFragment.setArguments(args1);

        adapter.addFragment(taggedLooksFragment, "Tagged Sets");
        viewPager.setAdapter(adapter);
    }

    /**
     * addFragment appends to both lists together, so the same position indexes a page and its
     * title; getCount follows the page list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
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
