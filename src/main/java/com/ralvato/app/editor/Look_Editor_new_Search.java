/*
 * Search screen for the look editor: a text field above a four-page tab pager (TOP, BRAND,
 * CATEGORY, STORE) whose pages are driven through the default EventBus rather than direct calls.
 * Typing posts SEARCH_TYPING once input pauses, while the keyboard search action, tab switches and
 * the CHANGE_SEARCH_TAB message post SEARCH_QUERY. The current text lives in the static
 * SearchTabsActivity.query, which every path writes before posting, so it is shared state with the
 * other search screens. Submitted queries are also saved to the Room recent-search table, and a
 * submit on the first tab opens ComboSearchActivity.
 */
package com.ralvato.app.editor;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.ComboSearchActivity;
import com.ralvato.app.roomdb.RecentSearchDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.search.BrandSearchFragment;
import com.ralvato.app.search.CategorySearchFragment;
import com.ralvato.app.search.MultiRecentsHelper;
import com.ralvato.app.search.RetailerSearchActivity;
import com.ralvato.app.search.SearchTabsActivity;
import com.ralvato.app.search.TopSearchFragment;
import com.ralvato.app.search.TopSearchPojo;
import com.ralvato.app.utils.IntraMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Look_Editor_new_Search extends AppCompatActivity {

    final String TAG = this.getClass().getSimpleName();
    AutoCompleteTextView etSearch;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Starts at 0, matching the pager's first page, and is updated only by onPageSelected; a
     * submit checks it to decide on the combo search.
     */
    int currentTabPosition;
    ViewPagerAdapter adapter;
    ProgressBar progressBar;
    MultiRecentsHelper recentsHelper;
    RecentSearchDao recentSearchDao;

    long delay = 500; // half a second after user stops typing
    long last_text_edit = 0;
    /**
     * Created with no looper argument while the activity is built on the main thread, so the
     * checker runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Debounce task: afterTextChanged schedules it and onTextChanged cancels it, so it runs only
     * after the text stays unchanged for delay milliseconds, then posts the shared query as a
     * typing event.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                sendSearchQuery(true, SearchTabsActivity.query);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_editor_new_search);

        // Registered before any view or intent handling so that messages posted while the screen
        // is set up reach onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(Look_Editor_new_Search.this);

        initViews();

        recentSearchDao = RoomDb.getRoomDb(this).recentSearchDao();

        // Clears the shared static query so that text left by an earlier search screen is not sent
        // when no query extra is given.
        SearchTabsActivity.query = "";

        if (getIntent().hasExtra("query")) {
            SearchTabsActivity.query = getIntent().getExtras().getString("query");

            Log.e(TAG, "query" + SearchTabsActivity.query);

            if (SearchTabsActivity.query != null && !SearchTabsActivity.query.isEmpty()) {
                etSearch.setText(SearchTabsActivity.query);
                searchClicked(SearchTabsActivity.query);
            } else {
                searchClicked("");
            }
        }

        // Picks the starting tab from the TabType extra after the pager exists, since initViews
        // has already attached the adapter.
        if (getIntent().hasExtra("TabType")) {
            String tabType = getIntent().getExtras().getString("TabType");

            Log.e(TAG, "tabType" + tabType);

            if (tabType.equalsIgnoreCase("OUTFITS")) {
                viewPager.setCurrentItem(5);
            } else if (tabType.equalsIgnoreCase("ITEMS")) {
                viewPager.setCurrentItem(4);
            }
            if (tabType.equalsIgnoreCase("MEMBERS")) {
                viewPager.setCurrentItem(3);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(Look_Editor_new_Search.this);
        super.onDestroy();
    }

    void initViews() {

        etSearch = (AutoCompleteTextView) findViewById(R.id.etSearchTabs);
        etSearch.addTextChangedListener(textWatcher);

        showKeyboard();
        etSearch.setFocusable(true);

        // Handles only the keyboard search action; returning false for other actions leaves them
        // to the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    SearchTabsActivity.query = etSearch.getText().toString();
                    if (!SearchTabsActivity.query.isEmpty()) {
                        // A non-empty query is recorded in the brand recents helper and then in
                        // the Room table below.
                        recentsHelper.addArticle(SearchTabsActivity.query);
                        searchClicked(SearchTabsActivity.query);

                        TopSearchPojo candidate = new TopSearchPojo();
                        candidate.setName(SearchTabsActivity.query);

                        // isExist returning 0 means the name is absent, so it is inserted;
                        // otherwise the old row is deleted by its id before inserting again, which
                        // keeps a single row per query text.
                        if (recentSearchDao.isExist(SearchTabsActivity.query) == 0) {
                            recentSearchDao.insertRecord(candidate);
                        } else {
                            int id = recentSearchDao.getId(SearchTabsActivity.query);
                            recentSearchDao.deleteStringrecord("" + id);
                            recentSearchDao.insertRecord(candidate);
                        }

                    } else {
                        searchClicked("");
                    }
                    // Combo search from the first tab
                    if (currentTabPosition == 0) {
                        Intent i = new Intent(Look_Editor_new_Search.this, ComboSearchActivity.class);
                        i.putExtra("search", SearchTabsActivity.query);
                        i.putExtra("from", "editor");
                        i.putExtra("editor", true);
                        startActivity(i);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        recentsHelper = new MultiRecentsHelper(this, MultiRecentsHelper.DATASETS.BRAND);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new page and resends the field's current text so the page just shown
                // receives the latest query.
                currentTabPosition = position;
                SearchTabsActivity.query = etSearch.getText().toString();
                sendSearchQuery(false, SearchTabsActivity.query);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Delivered on the main thread, so it can touch views even when the message is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage message) {
        switch (message.getMsgName()) {
            case "CLOSE_SEARCH":
                finish();
                break;
            case "CHANGE_SEARCH_TAB":
                SearchTabsActivity.query = etSearch.getText().toString();
                // The sender must put an Integer in the message object; anything else fails at
                // this cast.
                int pos = (int) message.getMsgObject();
                // A position of 0 or less leaves the current tab in place, but the query is still
                // resent below.
                if (pos > 0) {
                    viewPager.setCurrentItem(pos);
                }
                sendSearchQuery(false, SearchTabsActivity.query);
                break;
            case "SEARCH_FAILED":
                break;

            default:
                break;
        }
    }

    void searchClicked(String query) {
        Log.e(TAG, "currentTabPosition=" + currentTabPosition);
        // Queries of up to two characters are dropped: "ab" returns here, "abc" posts
        // SEARCH_QUERY; this is why searchClicked("") in onCreate sends nothing.
        if (query == null || query.isEmpty() || query.length() <= 2)
            return;
        sendSearchQuery(false, query);
    }

    /**
     * Page order fixes the tab indices used elsewhere: 0 TOP, 1 BRAND, 2 CATEGORY, 3 STORE. The
     * first three share one arguments bundle marking the caller as looks; the store page gets
     * none.
     */
    private void setupViewPager(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        TopSearchFragment fragment = TopSearchFragment.newInstance("TOP");
        Bundle bundle = new Bundle();
        bundle.putString("from", "looks");
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, "TOP");
        BrandSearchFragment brandSearchFragment=new BrandSearchFragment();
        brandSearchFragment.setArguments(bundle);
        brandSearchFragment.setUserVisibleHint(false);
        adapter.addFragment(brandSearchFragment, "BRAND");
        CategorySearchFragment categorySearchFragment=new CategorySearchFragment();
        categorySearchFragment.setArguments(bundle);
        categorySearchFragment.setUserVisibleHint(false);
        adapter.addFragment(categorySearchFragment , "CATEGORY");
        RetailerSearchActivity retailerSearchActivity = new RetailerSearchActivity();
        retailerSearchActivity.setUserVisibleHint(false);
        adapter.addFragment(retailerSearchActivity, "STORE");
        viewPager.setAdapter(adapter);
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Writes the method name between separator bars at error level, printing "null" when it is
     * missing.
     */
    void Log(String method) {
        android.util.Log.e(this.getClass().getSimpleName(), "==========" + (method == null ? "null" : method) + "==========");
    }

    void Log(String method, String msg) {
        android.util.Log.e(this.getClass().getSimpleName(), "==========" + method + "==========");
        // A null or empty message is logged as an empty line instead of failing.
        android.util.Log.e(this.getClass().getSimpleName(), msg == null || msg.isEmpty() ? "" : msg);
    }

    /**
     * Wraps the payload as SEARCH_RESULT, or SEARCH_FAILED when isSuccess is false; this
     * activity's own subscriber ignores SEARCH_FAILED.
     */
    void sendSearchEvent(boolean isSuccess, Object... obj) {
        IntraMessage message = new IntraMessage("SEARCH_RESULT", obj);
        if (!isSuccess)
            message = new IntraMessage("SEARCH_FAILED", obj);
        EventBus.getDefault().post(message);
    }

    /**
     * isTyping separates debounced keystrokes (SEARCH_TYPING) from explicit searches and tab
     * changes (SEARCH_QUERY), letting subscribers treat them differently.
     */
    void sendSearchQuery(boolean isTyping, String query) {
        Log.d(TAG, "currentTabPosition=" + currentTabPosition);
        IntraMessage message = new IntraMessage("SEARCH_TYPING", query);
        if (!isTyping)
            message = new IntraMessage("SEARCH_QUERY", query);
        EventBus.getDefault().post(message);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each describes the same
     * page; addFragment is the only way to add to both.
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

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke updates the shared query and cancels the pending debounce, so only
            // the last pause in typing fires a search.
            SearchTabsActivity.query = s.toString();
            handler.removeCallbacks(input_finish_checker);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The debounce is rescheduled only for non-empty text, so clearing the field cancels
            // any pending typing search and posts nothing.
            if (s.length() > 0) {
                last_text_edit = System.currentTimeMillis();
                handler.postDelayed(input_finish_checker, delay);
            }


        }

    };

    /**
     * Forces the soft keyboard open for the search field; any failure is printed rather than
     * thrown.
     */
    void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInputFromWindow(etSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // No null check here; a missing input service is caught by the surrounding catch and
            // printed.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
