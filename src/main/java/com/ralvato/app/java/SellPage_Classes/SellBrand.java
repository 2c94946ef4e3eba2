/*
 * Lets the user pick a brand for a listing and stores the choice before closing. onCreate first
 * shows brand lists cached in Session_Listing as serialized strings, split into a featured
 * section, an all-brands section and a list of typing suggestions; each section is hidden when its
 * list is null or empty. A "get_all_brands" reply arriving over EventBus is parsed by
 * parseBrandList_socket, which rebuilds the three lists and renders them into the same views
 * again. Picking a brand from any of the three sources clears any earlier brand, saves a JSON
 * object holding only its name and finishes the activity.
 */
package com.ralvato.app.java.SellPage_Classes;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.adapter.Sell_Page_Adapters.SellPaget_BrandAdapter;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.pojo.SellPage_Pojo.Sell_Brand_Pojo;
import com.ralvato.app.pojo.SendMessageEvent;
import com.ralvato.app.utils.ObjectSerializer;
import com.ralvato.app.utils.Session_Listing;
import com.ralvato.app.widgets.Common_Loader;
import com.ralvato.app.widgets.ExpandableHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellBrand extends FragmentActivity {
    /**
     * arr_featured holds entries whose feature value is "1" and arr_allbrand those with "2". The
     * list click handlers index them by row position, so each must stay the list its adapter was
     * built from.
     */
    ArrayList<Sell_Brand_Pojo> arr_featured, arr_allbrand;
    /**
     * Brand names offered as suggestions while typing; featured and all-brand names both go in it.
     */
    ArrayList<String> arr_autosearch;
    AutoCompleteTextView auto_brand;
    ExpandableHeightListView lst_featuredBrand, lst_AllBrand;
    TextView text_center, text_right, text_left;
    ImageView back;
    RelativeLayout rel_allbrand, rel_featured;
    /**
     * Replaced with a fresh instance on every selection, after the old brand is cleared.
     */
    Session_Listing session;
    /**
     * Shown by getBrandList_AddProduct and dismissed two seconds after a brand reply is parsed.
     */
    Common_Loader loader;
    String response = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_brand);
        // Paired with unregister in onDestroy; without this registration onMessageEvent never
        // receives replies.
        EventBus.getDefault().register(this);
        loader = new Common_Loader(SellBrand.this);
        session = new Session_Listing(SellBrand.this);
        arr_featured = new ArrayList<>();
        arr_allbrand = new ArrayList<>();
        arr_autosearch = new ArrayList<>();

        // init must run before the cached lists are read, because it resets arr_autosearch and
        // looks up every view the lists are shown in.
        init();
        try {
            // The three map values are lists serialized into the session. An IOException or
            // ClassNotFoundException is only printed, and each list keeps the value it had when
            // the exception was thrown: either the empty list from above or one already
            // deserialized.
            HashMap<String, String> map = session.get_brand_array();

            arr_featured = (ArrayList<Sell_Brand_Pojo>) ObjectSerializer.deserialize(map.get("brand_featured"));
            arr_allbrand = (ArrayList<Sell_Brand_Pojo>) ObjectSerializer.deserialize(map.get("brand_allbrand"));
            arr_autosearch = (ArrayList<String>) ObjectSerializer.deserialize(map.get("brand_autosearch"));

            System.out.println("----------arr_featured list size--------" + map.get("brand_featured"));
            System.out.println("----------rel_allbrand list size--------" + arr_allbrand.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A null or empty list hides the whole section instead of showing an empty list.
        if (arr_featured != null && arr_featured.size() > 0) {
            rel_featured.setVisibility(View.VISIBLE);
            SellPaget_BrandAdapter featured_adapter = new SellPaget_BrandAdapter(SellBrand.this, arr_featured);
            lst_featuredBrand.setExpanded(true);
            lst_featuredBrand.setAdapter(featured_adapter);
        } else
            rel_featured.setVisibility(View.GONE);

        if (arr_allbrand != null && arr_allbrand.size() > 0) {
            rel_allbrand.setVisibility(View.VISIBLE);
            SellPaget_BrandAdapter allbrand_adapter = new SellPaget_BrandAdapter(SellBrand.this, arr_allbrand);
            lst_AllBrand.setExpanded(true);
            lst_AllBrand.setAdapter(allbrand_adapter);
        } else
            rel_allbrand.setVisibility(View.GONE);

        // Unlike the sections, the suggestion adapter is attached even for an empty list, so the
        // field just offers nothing.
        if (arr_autosearch != null) {
            ArrayAdapter adapter_menu = new ArrayAdapter<String>(SellBrand.this, R.layout.list_dropdown_item, R.id.list_text_view, arr_autosearch);
            // A threshold of 1 starts suggesting after the first typed character.
            auto_brand.setThreshold(1); //This will be the starting point
            auto_brand.setAdapter(adapter_menu);
        }

        auto_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The name is read from the adapter rather than from arr_autosearch, because the
                // position refers to the filtered suggestions and not to the full list.
                String item = (String) adapterView.getItemAtPosition(position);

                // An earlier selection is cleared first so that only the new brand stays saved.
                // The same clear, recreate and save sequence is repeated in both list handlers
                // below.
                if (!session.getSelectedBrand().equals(""))
                    session.clearBrand();
                session = new Session_Listing(SellBrand.this);

                JSONObject object = new JSONObject();
                try {
                    // Only the brand name is stored; the id, slug and feature value are not saved.
                    object.put("name", item);
                    session.saveBrand_Json(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Finishing right after saving returns to the previous screen with the brand
                // stored in the session.
                finish();
            }
        });

        lst_featuredBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position maps directly into arr_featured because that list's adapter was
                // built from this same list.
                String item = arr_featured.get(position).getBrand_name();

                if (!session.getSelectedBrand().equals(""))
                    session.clearBrand();
                session = new Session_Listing(SellBrand.this);

                JSONObject object = new JSONObject();
                try {
                    object.put("name", item);
                    session.saveBrand_Json(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        lst_AllBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same lookup as for the featured list, but against arr_allbrand.
                String item = arr_allbrand.get(position).getBrand_name();
                if (!session.getSelectedBrand().equals(""))
                    session.clearBrand();
                session = new Session_Listing(SellBrand.this);

                JSONObject object = new JSONObject();
                try {
                    object.put("name", item);
                    session.saveBrand_Json(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade transition is set right after finish, so closing uses those animations;
                // the selection handlers close without it.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the handler can update views and
     * create a Handler directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessageEvent event) {
        // Only "get_all_brands" is handled; any other event name falls through and is ignored.
        switch (event.getEventName()) {
            case "get_all_brands":
                parseBrandList_socket(event.getObjectsArray());
                break;
        }
    }


    /**
     * Requests the brand list by posting a "get_all_brands" event with an empty payload. The reply
     * comes back as a ReceiveMessageEvent with the same name and is handled in onMessageEvent. The
     * loader shown here stays up until parseBrandList_socket dismisses it.
     */
    private void getBrandList_AddProduct() {
        loader.show();

        JSONObject jsonObject = new JSONObject();
        SendMessageEvent sendMessageEvent = new SendMessageEvent();
        sendMessageEvent.setEventName("get_all_brands");
        sendMessageEvent.setMessageObject(jsonObject);
        EventBus.getDefault().post(sendMessageEvent);
    }

    /**
     * Looks up the views and sets the header labels. It also resets arr_autosearch, so it must run
     * before the cached lists are deserialized, not after.
     */
    public void init() {
        lst_featuredBrand = (ExpandableHeightListView) findViewById(R.id.lst_brand_featured);
        lst_AllBrand = (ExpandableHeightListView) findViewById(R.id.lst_brand_all);
        rel_allbrand = (RelativeLayout) findViewById(R.id.rel_allbrand);
        rel_featured = (RelativeLayout) findViewById(R.id.rel_brand_featured);
        arr_autosearch = new ArrayList<>();
        auto_brand = (AutoCompleteTextView) findViewById(R.id.auto_search_brand);

        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        back = (ImageView) findViewById(R.id.back);

        text_center.setText("Brand");
        text_right.setText("Done");
        text_left.setText("Listing");

    }


    /**
     * Expects the first array element to be the text of a JSON object holding a BrandList array.
     * Each entry is sorted by its feature value: "1" goes to the featured list and "2" to the
     * all-brands list. Any other value, including empty or "null", is skipped, and so is any entry
     * with an empty name.
     */
    public void parseBrandList_socket(Object[] object) {
        try {
            // A missing key such as feature, name, _id or slug makes getString throw. The
            // JSONException is caught at the end, so the rest of the parsing, the re-render and
            // the loader dismissal are all skipped.
            JSONObject jsonObject = new JSONObject(object[0].toString());
            // An object with no keys skips everything below, including the loader dismissal.
            if (jsonObject.length() > 0) {
                if (jsonObject.has("BrandList")) {
                    JSONArray all_brand_array = jsonObject.getJSONArray("BrandList");
                    int len = all_brand_array.length();
                    // With an empty BrandList the previous lists are kept, but they are still
                    // rendered again below.
                    if (len > 0) {
                        // Entries go into new lists that are assigned only after the loop, so a
                        // JSONException partway through leaves the shown lists unchanged.
                        ArrayList<Sell_Brand_Pojo> new_featured = new ArrayList<>();
                        ArrayList<Sell_Brand_Pojo> new_allbrand = new ArrayList<>();
                        ArrayList<String> new_autosearch = new ArrayList<>();

                        for (int i = 0; i < len; i++) {
                            JSONObject object1 = all_brand_array.getJSONObject(i);
                            if (object1.length() > 0) {
                                // org.json returns the text "null" for a JSON null, so both that
                                // text and an empty string count as having no feature.
                                if (!object1.getString("feature").equals("") && !object1.getString("feature").equals("null")) {
                                    if (object1.getString("feature").equals("2") && !object1.getString("name").equals("")) {
                                        // The all-brands list is capped at 300 entries. With 350
                                        // qualifying entries, the last 50 are dropped, and their
                                        // names are not added as suggestions either. Featured
                                        // entries have no cap.
                                        if (new_allbrand.size() < 300) {
                                            Sell_Brand_Pojo pojo = new Sell_Brand_Pojo();
                                            pojo.setBrand_id(object1.getString("_id"));
                                            pojo.setBrand_name(object1.getString("name"));
                                            pojo.setBrand_slug(object1.getString("slug"));
                                            pojo.setBrand_feature(object1.getString("feature"));
                                            // Suggestions are collected into a new list that
                                            // replaces arr_autosearch, so names are not repeated.
                                            new_autosearch.add(object1.getString("name"));
                                            new_allbrand.add(pojo);
                                        }
                                    } else if (object1.getString("feature").equals("1") && !object1.getString("name").equals("")) {
                                        Sell_Brand_Pojo pojo = new Sell_Brand_Pojo();
                                        pojo.setBrand_id(object1.getString("_id"));
                                        pojo.setBrand_name(object1.getString("name"));
                                        pojo.setBrand_slug(object1.getString("slug"));
                                        pojo.setBrand_feature(object1.getString("feature"));
                                        new_autosearch.add(object1.getString("name"));
                                        new_featured.add(pojo);
                                    }
                                }
                            }
                        }

                        arr_featured = new_featured;
                        arr_allbrand = new_allbrand;
                        arr_autosearch = new_autosearch;
                    }
                    System.out.println("----------arr_featured list size--------" + arr_featured.size());
                    System.out.println("----------rel_allbrand list size--------" + arr_allbrand.size());

                    // This repeats the rendering in onCreate, building fresh adapters over the
                    // newly assigned lists so that click positions keep matching the rows.
                    if (arr_featured != null && arr_featured.size() > 0) {
                        rel_featured.setVisibility(View.VISIBLE);
                        SellPaget_BrandAdapter featured_adapter = new SellPaget_BrandAdapter(SellBrand.this, arr_featured);
                        lst_featuredBrand.setExpanded(true);
                        lst_featuredBrand.setAdapter(featured_adapter);
                    } else
                        rel_featured.setVisibility(View.GONE);

                    if (arr_allbrand != null && arr_allbrand.size() > 0) {
                        rel_allbrand.setVisibility(View.VISIBLE);
                        SellPaget_BrandAdapter allbrand_adapter = new SellPaget_BrandAdapter(SellBrand.this, arr_allbrand);
                        lst_AllBrand.setExpanded(true);
                        lst_AllBrand.setAdapter(allbrand_adapter);
                    } else
                        rel_allbrand.setVisibility(View.GONE);

                }

                // This runs even when BrandList is absent, attaching the existing suggestions
                // again.
                if (arr_autosearch != null) {
                    ArrayAdapter adapter_menu = new ArrayAdapter<String>(SellBrand.this, R.layout.list_dropdown_item, R.id.list_text_view, arr_autosearch);
                    auto_brand.setThreshold(1); //This will be the starting point
                    auto_brand.setAdapter(adapter_menu);
                }

                // The loader is dismissed two seconds after parsing instead of at once. The
                // Handler takes the looper of the calling thread, which is the main thread when
                // this method is reached through onMessageEvent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                    }
                }, 2000);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
