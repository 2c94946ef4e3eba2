/*
 * Hosts a six-tab search screen whose search field drives the tabs through EventBus messages
 * instead of direct calls. Typing posts a debounced SEARCH_TYPING message half a second after the
 * last edit. The keyboard search action, a page change or a CHANGE_SEARCH_TAB event posts
 * SEARCH_QUERY with the current text. The static query field is shared state: the text watcher,
 * the editor action, the page listener and the event handler write it, and the delayed runnable
 * reads it. The intent extras "query" and "TabType" can set the starting text and tab once the
 * views and pager are built.
 */
package com.ralvato.app.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.iconstant.Iconstant;
import com.ralvato.app.roomdb.RecentSearchDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.search.set_preview_search.SetPreviewSearchActivity;
import com.ralvato.app.utils.IntraMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabsActivity extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();

    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    /**
     * Index of the selected page, 0 to 5 in setupViewPager order. Only onPageSelected updates it,
     * so it stays 0 until the page changes.
     */
    int currentTabPosition;

    AutoCompleteTextView etSearch;
    /**
     * Because this field is static, it outlives this instance and other classes can see it.
     * onCreate resets it to empty each time the activity is created.
     */
    public static String query;
    ProgressBar progressBar;

    MultiRecentsHelper recentsHelper;

    RecentSearchDao recentSearchDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tabs);
        EventBus.getDefault().register(this);
        // initViews must run before the extras are read, because searchClicked and setCurrentItem
        // depend on the field and pager it sets up.
        initViews();

        recentSearchDao = RoomDb.getRoomDb(this).recentSearchDao();



        query = "";
        // A null or empty query extra reaches searchClicked(""), which posts nothing. A non-empty
        // one is shown in the field, which also fires the text watcher, so a delayed SEARCH_TYPING
        // follows.
        if (getIntent().hasExtra("query")) {
            query = getIntent().getExtras().getString("query");
            Log.e(TAG, "query" + query);
            if (query != null && !query.isEmpty()) {
                etSearch.setText(query);
                searchClicked(query);
            } else{
                searchClicked("");
            }
        }

        // Tab indices follow setupViewPager: OUTFITS opens SETS (5), ITEMS opens ITEMS (4) and
        // MEMBERS opens PEOPLE (3). Any other value leaves the first tab. The page listener is
        // already attached, so each change also posts SEARCH_QUERY.
        if (getIntent().hasExtra("TabType")) {
            String tabType = getIntent().getExtras().getString("TabType");
            Log.e(TAG, "tabType" + tabType);

            if (tabType.equalsIgnoreCase("OUTFITS")) {
                viewPager.setCurrentItem(5);
            } else if(tabType.equalsIgnoreCase("ITEMS")) {
                viewPager.setCurrentItem(4);
            }
            if (tabType.equalsIgnoreCase("MEMBERS")) {
                viewPager.setCurrentItem(3);
            }
        }


    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed on the main thread, so the debounce runnable also
     * runs there.
     */
    Handler handler = new Handler();
    /**
     * Debounce delay in milliseconds. last_text_edit holds the time of the latest edit that left
     * the field non-empty.
     */
    long  delay=500;
    long last_text_edit = 0;


    void initViews() {

        etSearch = findViewById(R.id.etSearchTabs);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed. Returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = etSearch.getText().toString();
                    // A non-empty query is saved to both recents stores before any tab-specific
                    // screen opens. An empty query saves nothing.
                    if(!query.isEmpty()){
                        recentsHelper.addArticle(query);
                        searchClicked(query);

                        TopSearchPojo recentSearchPojo = new TopSearchPojo();
                        recentSearchPojo.setName(query);
                        // An isExist result of 0 means no row has this name yet.
                        if (recentSearchDao.isExist(query) == 0) {
                            recentSearchDao.insertRecord(recentSearchPojo);
                        } else {
                            // Move an existing entry to the top by re-inserting it
                            int id = recentSearchDao.getId(query);
                            recentSearchDao.deleteStringrecord(id+"");
                            recentSearchDao.insertRecord(recentSearchPojo);
                        }

                    } else{
                        searchClicked("");
                    }

                    // Tabs 0 (TOP) and 4 (ITEMS) open ComboSearchActivity with the extra key
                    // "search". Tab 5 (SETS) opens SetPreviewSearchActivity with the key "query".
                    // Tabs 1 to 3 stay on this screen. The target screen opens even when the query
                    // is empty.
                    if(currentTabPosition == 0 || currentTabPosition == 4){
                        Intent intent = new Intent(SearchTabsActivity.this, ComboSearchActivity.class);
                        intent.putExtra("search",query);
                        startActivity(intent);
                    }else if(currentTabPosition == 5){
                        Intent intent = new Intent(SearchTabsActivity.this, SetPreviewSearchActivity.class);
                        intent.putExtra("query",query);
                        startActivity(intent);
                    }

                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);

        recentsHelper = new MultiRecentsHelper(this, MultiRecentsHelper.DATASETS.BRAND);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The pager has no adapter yet at this point. setupViewPager attaches one next, and the
        // tab layout then takes its titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the field rather than the static query, so the posted text matches what is
                // on screen.
                currentTabPosition = position;
                query = etSearch.getText().toString();

                sendSearchQuery(false, query);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    // Fires the typing query once input has settled after the last edit
    private Runnable input_finish_checker = new Runnable() {
        // With delay at 500, the check reduces to the current time being past last_text_edit. For
        // example, an edit at t=1000 schedules a run at t=1500, and 1500 > 1000 passes. The
        // runnable posts the static query as it stands when it fires.
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay -500)) {
                sendSearchQuery(true, query);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change cancels the pending runnable, so only the last edit in a burst gets to
            // fire.
            query = s.toString();

            handler.removeCallbacks(input_finish_checker);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field schedules nothing, so no typing message is posted for empty text.
            // The pending runnable was already removed in onTextChanged.
            if (s.length() > 0) {
                last_text_edit = System.currentTimeMillis();
                handler.postDelayed(input_finish_checker, delay);
            }


        }
    };

    /**
     * Delivered on the main thread, because the handler touches views and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        switch (event.getMsgName()){
            case "CHANGE_SEARCH_TAB":
                query = etSearch.getText().toString();
                // The message object must be an Integer tab index. A value of 0 or less keeps the
                // current page but still posts the query. When the page does change,
                // onPageSelected also posts SEARCH_QUERY.
                int tabNo = (int) event.getMsgObject();
                if(tabNo > 0){
                    viewPager.setCurrentItem(tabNo);
                }
                sendSearchQuery(false, query);
                break;

            case "SEARCH_FAILED":
                break;

            default:
                break;

        }
    }

    void searchClicked(String query) {
        Log.e(TAG, "currentTabPosition="+currentTabPosition);
        // Only queries longer than two characters are posted as SEARCH_QUERY. For example, "ab" is
        // dropped and "abc" is sent.
        if(query != null && !query.isEmpty() && query.length() > 2){
            sendSearchQuery(false, query);
        }



    }


    private void setupViewPager(ViewPager viewPager) {
        // Fragments are added in tab order, and that order fixes the indices used elsewhere: TOP
        // 0, BRAND 1, CATEGORY 2, PEOPLE 3, ITEMS 4, SETS 5.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        TopSearchFragment topSearchFragment = TopSearchFragment.newInstance("TOP");
        adapter.addFragment(topSearchFragment, "TOP");


        BrandSearchFragment brandSearchFragment = new BrandSearchFragment();
        brandSearchFragment.setUserVisibleHint(false);
        adapter.addFragment(brandSearchFragment, "BRAND");

        CategorySearchFragment categorySearchFragment = new CategorySearchFragment();
        categorySearchFragment.setUserVisibleHint(false);
        adapter.addFragment(categorySearchFragment, "CATEGORY");

        PeopleSearchFragment peopleSearchFragment = new PeopleSearchFragment();
        peopleSearchFragment.setUserVisibleHint(false);
        adapter.addFragment(peopleSearchFragment, "PEOPLE");

        ItemSearchFragment itemSearchFragment = ItemSearchFragment.newInstance(Iconstant.SEARCH_TYPE.ITEMS.name());
        itemSearchFragment.setUserVisibleHint(false);
        adapter.addFragment(itemSearchFragment, "ITEMS");

        SetSearchFragment setSearchFragment = new SetSearchFragment();
        setSearchFragment.setUserVisibleHint(false);
        adapter.addFragment(setSearchFragment, "SETS");

        // The adapter is set after every addFragment call, so the pager sees all six pages at
        // once.
        viewPager.setAdapter(adapter);
    }


    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Prints the literal "null" for a null message. Otherwise it prints the message wrapped in
     * separators.
     */
    void Log(String msg) {
        Log.e(getClass().getSimpleName(), "==========" + ((msg == null) ? "null" : (msg + "==========")));
    }

    /**
     * A null or empty message logs an empty line after the method header.
     */
    void Log(String method, String msg) {
        Log.e(getClass().getSimpleName(), "==========" + method + "==========");
        Log.e(getClass().getSimpleName(), msg == null || msg.isEmpty() ? "" : msg);
    }


    /**
     * Keeps fragments and titles in two parallel lists. Each addFragment call adds to both, so a
     * title's index always matches its fragment's index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than a new one. position must be
            // below getCount.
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


    /**
     * Posts SEARCH_RESULT when result is true and SEARCH_FAILED otherwise, with the given objects
     * as the payload.
     */
    void sendSearchEvent(boolean result, Object... msgObjects) {
        IntraMessage msg = new IntraMessage("SEARCH_RESULT", msgObjects);
        if (!result) {
            msg = new IntraMessage("SEARCH_FAILED", msgObjects);
        }
        EventBus.getDefault().post(msg);
    }

    /**
     * typing selects SEARCH_TYPING for the debounced path and SEARCH_QUERY for committed searches.
     * Both go to the default bus with the query as payload.
     */
    void sendSearchQuery(boolean typing, String query) {
        Log.d(TAG, "currentTabPosition="+currentTabPosition);
        IntraMessage msg = new IntraMessage("SEARCH_TYPING", query);
        if (!typing) {
            msg = new IntraMessage("SEARCH_QUERY", query);
        }
        EventBus.getDefault().post(msg);
    }

}
