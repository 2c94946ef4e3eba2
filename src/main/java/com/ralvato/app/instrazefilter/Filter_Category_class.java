/*
 * Shows a store listing for a category and, through setupFilters, builds a JSON filter from saved
 * preferences and asks the server how many items match it. onCreate reads the "from" and "catname"
 * extras and the "slugname" preferences, puts a StoreFragment into the filter frame, then calls
 * initUI to fill the heading and the cart badge. setupFilters wires a two-tab pager, builds the
 * filter either from the query string stored under "slugna" or from the stored category fields,
 * and hands the resulting URL to getFilterResultCount, which writes the returned count into the
 * heading. The fields set in onCreate must be filled before initUI and setupFilters read them, and
 * setupFilters relies on initUI having already found rel_cartCount and headingcount.
 */
package com.ralvato.app.instrazefilter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.ralvato.app.R;
import com.ralvato.app.java.CartPage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter_Category_class extends AppCompatActivity {

    ImageView revad_img;
    JSONObject json_filter;
    TextView headingcount;
    TextView headingtext;
    RelativeLayout rel_cartCount;
    SessionManager sessionManager;
    SharedPreferences pref;
    /**
     * heading and name are parallel lists: the key at index i of heading pairs with the value at
     * index i of name, and setupFilters fills both together.
     */
    ArrayList<String> heading, name;
    /**
     * test equal to "0" selects the query-string path in setupFilters and shows tagname as the
     * heading; any other value selects the category path. count holds the last count returned by
     * the server and starts as "0".
     */
    String headingname, tagname, test, userId = "", count = "0";
    String newsfeedlink;
    String categoryname = "";
    String from = "";
    TextView txt_detail_cartcount;
    TextView txt_cartcount;
    Closet_Listing_items_frag.filteradapter filterAdapter;
    /**
     * Set whenever the launching intent carries a "from" extra. When it is set, setupViewPager
     * passes the category name to ClosetFragment as a "query" argument, and StoreFragment receives
     * "search" as catfrom.
     */
    boolean fromSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterlay);
        sessionManager = new SessionManager(this);
        // Only the presence of the extra is checked, so any value, even an empty one, counts as
        // coming from search.
        if(getIntent().hasExtra("from"))
        {
            fromSearch = true;
            from = "search";
        }
        // These values are read once here, so later changes to the preferences reach this screen
        // only when it is recreated.
        pref = getApplicationContext().getSharedPreferences("slugname", Context.MODE_PRIVATE);

        headingname = pref.getString("slugna", "");
        tagname = pref.getString("tagname", "");
        test = pref.getString("test", "0");

        // An explicit "catname" extra takes priority over the stored preference.
        if(getIntent().hasExtra("catname"))
        {
            categoryname = getIntent().getExtras().getString("catname");
        }
        else
        {
            categoryname = pref.getString("catname", "");
        }

        Log.e("filter","headingname="+headingname+"tagname="+tagname+"test="+test);
        // setupViewPager builds the same catname/catfrom arguments for the pager's StoreFragment,
        // so both store fragments see the same category.
        StoreFragment detailsFragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putString("catname",categoryname);
        args.putString("catfrom",from);
        Log.d("Store Fragment details",categoryname+from);
        detailsFragment.setArguments(args);

        // The fragment transaction is only scheduled here, so the fragment may not be attached yet
        // when initUI runs.
        replacefragment(detailsFragment);
        initUI();

    }

    void initUI()
    {
        txt_detail_cartcount=findViewById(R.id.txt_detail_cartcount);

        headingtext = (TextView) findViewById(R.id.heading);
        headingcount = (TextView) findViewById(R.id.headingcount);
        rel_cartCount = (RelativeLayout) findViewById(R.id.rel_detail_carcountlayout);
        txt_cartcount = (TextView) findViewById(R.id.txt_detail_cartcount);
        // The cart badge is hidden only when the session's cart count is an empty string; any
        // other text, including "0", is shown as it is.
        if (sessionManager.getCartCount().equalsIgnoreCase("") && sessionManager.getCartCount().equalsIgnoreCase("")) {
            rel_cartCount.setVisibility(View.GONE);

        } else {
            rel_cartCount.setVisibility(View.VISIBLE);

            txt_cartcount.setText(sessionManager.getCartCount());

        }

        // With test "0" the heading shows tagname. Otherwise it shows categoryname, and an empty
        // category name leaves the layout's default heading text in place.
        if (test.equalsIgnoreCase("0")) {
            headingtext.setText(tagname);

        }
        else
        {
            if (categoryname.equalsIgnoreCase(""))
            {

            }else
            {
                headingtext.setText(categoryname);

            }

        }


        revad_img = (ImageView) findViewById(R.id.revad_img);
        revad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
    void setupFilters(){
        // Labels are applied by position, so their order must match the order in which
        // setupViewPager inserts fragments: closet first, store second.
        String[] tabName= { "CLOSETS","STORES"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.main_tab_content);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabName.length; i++) {
            TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tabTextView);

            tabLayout.getTabAt(i).setText(tabName[i]);
        }
        // Index 1 is the STORES tab, so the pager opens on the store fragment.
        tabLayout.getTabAt(1).select();

        // Both lists are recreated on every call, so keys from an earlier call do not carry over.
        heading = new ArrayList<String>();
        heading.clear();
        name = new ArrayList<String>();
        name.clear();
        rel_cartCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(Filter_Category_class.this, CartPage.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        if (test.equalsIgnoreCase("0")) {

            // Example: "x?min_price=10&brand=y" gives heading [min_price, brand] and name ["10",
            // "y"]. A single pair such as "x?brand=y" is read the same way, and every field
            // missing from the query falls back to its default.
            if(headingname.contains("?")) {
                String[] urlParts = headingname.split("\\?");

                // Only the text between the first "?" and any second "?" is read. A query without
                // any "=" leaves both lists empty, so every field below falls back to its default.
                if (urlParts[1].contains("=")) {
                    String[] queryPairs = urlParts[1].split("\\&");
                    for (int i = 0; i < queryPairs.length; i++) {
                        String[] keyValue = queryPairs[i].split("\\=");
                        // For a repeated key the first value wins: "a=1&a=2" keeps only "1". A
                        // pair without "=", such as "flag", is stored with an empty value.
                        if (!heading.contains(keyValue[0]))

                        {
                            heading.add(keyValue[0]);
                            name.add(keyValue.length > 1 ? keyValue[1] : "");
                        }


                    }
                }

            // The filter is built and the request sent only when headingname contains "?".
            // Otherwise nothing is sent and the heading count stays unchanged.
            json_filter = new JSONObject();

            try {


                JSONArray filter_price = new JSONArray();

                int k;
                String value = "";
                // Each field below uses the same lookup: indexOf finds the key in heading, the
                // same index reads its value from name, and a missing key writes a default,
                // usually "".
                k = heading.indexOf("min_price");


                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("min_price","" + value);
                } else {
                    json_filter.put("min_price","");
                }


                k = heading.indexOf("max_price");


                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("max_price","" + value);
                } else {
                    json_filter.put("max_price","");
                }

                k = heading.indexOf("category");


                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("category","" + value);
                } else {
                    json_filter.put("category","");
                }

                k = heading.indexOf("sort_status");


                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("sort_status","" + value);
                } else {
                    // sort_status defaults to "false" rather than to an empty string.
                    json_filter.put("sort_status","false" );
                }

                k = heading.indexOf("brand");


                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("brand","" + value);
                } else {
                    json_filter.put("brand","");
                }

                k = heading.indexOf("tags");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("tags","" + value);
                } else {
                    json_filter.put("tags","");
                }

                k = heading.indexOf("order");

                // A present order key also fixes sort to "just_shared_time"; when the key is
                // absent, both order and sort are empty.
                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("order","" + value);
                    json_filter.put("sort","" + "just_shared_time");

                } else {
                    json_filter.put("order","");
                    json_filter.put("sort","" );

                }



                JSONObject jsonObject1 = new JSONObject();
                k = heading.indexOf("price");

                if (k >= 0) {
                    value = name.get(k);

                    // A comma-separated code such as "1,2" leaves price_values as an empty array.
                    // A single code maps to one range: "3" gives min 0 and max 75, and "5" gives
                    // 100 to 999999.
                    if (value.contains(",")) {
                        json_filter.put("price_values", filter_price);
                    } else {


                        if (value.equalsIgnoreCase("1")) {
                            jsonObject1.put("min_price", "" + "0");
                            jsonObject1.put("max_price", "" + "25");
                        } else if (value.equalsIgnoreCase("2")) {
                            jsonObject1.put("min_price", "" + "0");
                            jsonObject1.put("max_price", "" + "50");
                        } else if (value.equalsIgnoreCase("3")) {
                            jsonObject1.put("min_price", "" + "0");
                            jsonObject1.put("max_price", "" + "75");
                        } else if (value.equalsIgnoreCase("4")) {
                            jsonObject1.put("min_price", "" + "0");
                            jsonObject1.put("max_price", "" + "100");
                        } else if (value.equalsIgnoreCase("5")) {
                            jsonObject1.put("min_price", "" + "100");
                            jsonObject1.put("max_price", "" + "999999");
                        }
                        // A code outside 1 to 5, such as "9", still appends an empty object, so
                        // price_values becomes [{}].
                        filter_price.put(jsonObject1);
                        json_filter.put("price_values",filter_price);
                    }

                }
                else {
                    json_filter.put("price_values",filter_price);
                }

                k = heading.indexOf("categoryIds");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("categoryIds","" + value);
                } else {
                    json_filter.put("categoryIds","");
                }

                k = heading.indexOf("onsale");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("onsale","" + value);
                } else {
                    json_filter.put("onsale","");
                }

                k = heading.indexOf("discount");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("discount","" + value);
                } else {
                    json_filter.put("discount","");
                }

                k = heading.indexOf("condition");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("condition","" + value);
                } else {
                    json_filter.put("condition","");
                }

                k = heading.indexOf("availability");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("availability","" + value);
                } else {
                    json_filter.put("availability","");
                }
                k = heading.indexOf("attributes");

                if (k >= 0) {
                    value = name.get(k);
                    json_filter.put("attributes","" + value);
                } else {
                    json_filter.put("attributes","");
                }

                System.out.println("======filter_data==========>" + json_filter);
                System.out.println("====json_result========>" + "https://www.catalog.example/android/json/v10/filter-result" + "?commonId=" + userId + "&filter=" + json_filter + "&page=" + "0");

                // userId is read from the session's login map. The URL embeds json_filter's
                // toString() text directly as the filter parameter and always asks for page 0.
                userId = sessionManager.get_login_status().get("userId");
                newsfeedlink = "https://www.catalog.example/android/json/v10/filter-result" + "?commonId=" + userId + "&filter=" + json_filter + "&page=" + "0";

                getFilterResultCount(newsfeedlink);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        }
        else {


            // On the category path, headingname goes into "category" and tagname into
            // "categoryIds". sort is fixed to "createdAt", sort_status to "false", and every other
            // field is empty.
            json_filter = new JSONObject();
            try {
                JSONArray filter_price = new JSONArray();

                json_filter.put("sort_status","false");
                json_filter.put("sort","createdAt" );
                json_filter.put("min_price","" );
                json_filter.put("max_price","" );
                json_filter.put("category","" + headingname);
                json_filter.put("brand","" );
                json_filter.put("tags","" );


                json_filter.put("order","" );

                json_filter.put("price_values",filter_price);

                json_filter.put("categoryIds","" + tagname);
                json_filter.put("onsale","" );
                json_filter.put("discount","" );
                json_filter.put("condition","" );

                json_filter.put("availability","");
                json_filter.put("attributes","" );



                System.out.println("======filter_data==========>" + json_filter);
                System.out.println("====json_result========>" + "https://www.catalog.example/android/json/v10/filter-result" + "?commonId=" + userId + "&filter=" + json_filter + "&page=" + "0");

                userId = sessionManager.get_login_status().get("userId");
                newsfeedlink = "https://www.catalog.example/android/json/v10/filter-result" + "?commonId=" + userId + "&filter=" + json_filter + "&page=" + "0";

                getFilterResultCount(newsfeedlink);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The closet tab uses a ClosetFragment with a "query" argument when the screen was opened from
     * search, and Closet_Listing_items_frag otherwise. The store tab gets the same arguments that
     * onCreate gives its StoreFragment.
     */
    private void setupViewPager(ViewPager viewPager){
        ViewPagerAdapter adapter=new ViewPagerAdapter(getSupportFragmentManager());
        if(fromSearch){
            ClosetFragment closetFragment=new ClosetFragment();
            Bundle bundle=new Bundle();
            bundle.putString("query",categoryname);
            closetFragment.setArguments(bundle);
            adapter.insertNewFragment(closetFragment);
        }else {
            adapter.insertNewFragment(new Closet_Listing_items_frag());
        }

        StoreFragment storeFragment=new StoreFragment();
        Bundle bundle=new Bundle();
        bundle.putString("catname",categoryname);
        bundle.putString("catfrom",from);
        Log.d("Store Fragment details",categoryname+from);
        storeFragment.setArguments(bundle);
        adapter.insertNewFragment(storeFragment);
        viewPager.setAdapter(adapter);
    }
    /**
     * The adapter returns fragments in insertion order: position i gives the i-th fragment
     * inserted, and getCount grows with each insert. All inserts therefore have to happen before
     * setAdapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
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
        public void insertNewFragment(Fragment fragment){
            mFragmentList.add(fragment);
        }
    }
    /**
     * Sends a GET request with no parameters. On success the response must have "results" and
     * "count" keys, and results must parse as a JSON array; the heading then reads, for example,
     * "12 Items". A missing key or a non-array results value throws, and the exception is caught
     * and logged. If only the array check fails, count is already updated but the heading text is
     * not. The error callback does nothing, so a failed request leaves the heading unchanged.
     */
    private void getFilterResultCount(String Url) {

        HashMap<String, String> jsonParams = new HashMap<String, String>();

        new ServiceRequest(Filter_Category_class.this).makeServiceRequest(Url, Request.Method.GET, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("checkfor res"+response);
                try {
                    JSONObject mainJson = new JSONObject(response);
                    String results = mainJson.getString("results");
                    count = mainJson.getString("count");
                    System.out.println("sold--->" + results);
                    // throws if "results" is not a JSON array
                    new JSONArray(results);
                    headingcount.setText(count+" Items");

                } catch (JSONException je) {
                    je.printStackTrace();
                }

            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    /**
     * Builds a TabHost tab under the given tag, using a view from getTabIndicator as its indicator
     * and the given view id as its content, and adds it to tabHost.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag,
                           int title, int icon, int Content) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title,
                icon));
        tabSpec.setContent(Content);
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflates custom_tab without a parent and fills its image and text views from the icon and
     * title resource ids.
     */
    private View getTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab,
                null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        return view;
    }
    /**
     * Rebuilds a JSON object's text by hand from json.names(). Each value is read as a string and
     * quoted, unless it contains "[", in which case it is written raw so that arrays stay arrays.
     * Commas follow every entry except the last. Example: a="x" and b=[1] give {"a":"x","b":[1]}.
     */
    public String ChangeJSonFormt(JSONObject json) {
        StringBuilder st = new StringBuilder(20);
        st.append("{");
        JSONArray array = json.names();
        System.out.println("-------name array-------" + array.toString());
        if (array.length() > 0) {

            for (int i = 0; i < array.length(); i++) {
                try {
                    if (i == array.length() - 1) {
                        if(!json.getString(array.get(i).toString()).contains("["))
                        {
                            st.append("\"" + array.get(i) + "\":\"" + json.getString(array.get(i).toString()) + "\"");  //the last element of the array without comma
                        }
                        else
                        {
                            st.append("\"" + array.get(i) + "\":" + json.getString(array.get(i).toString()));
                        }
                    }
                    else {
                        if(!json.getString(array.get(i).toString()).contains("["))
                        {
                            st.append("\"" + array.get(i) + "\":\"" + json.getString(array.get(i).toString()) + "\",");
                        }
                        else {
                            st.append("\"" + array.get(i) + "\":" + json.getString(array.get(i).toString()) + ",");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        st.append("}");
        return st.toString();
    }
    /**
     * Replaces whatever is in frame_container_filter. The transaction is not added to the back
     * stack, so Back leaves the activity rather than restoring an earlier fragment.
     */
    public void replacefragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container_filter, fragment);
        transaction.commit();
    }
}
