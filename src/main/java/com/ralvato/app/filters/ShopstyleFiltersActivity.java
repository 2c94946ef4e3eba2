/*
 * Shows a summary of the price, retailer, brand and color selections stored as JSON lists in the
 * default SharedPreferences, and opens a list screen for whichever filter row is tapped. onCreate
 * reads the category extra and registers on EventBus, then initUI wires the click handlers and
 * starts parseTask. parseTask clears the four list fields on the UI thread, parses each stored
 * JSON in the background, and finishes with updateCount, which shows or hides each summary text.
 * An IntraMessage whose name contains "filters applied" starts a fresh parseTask, and the activity
 * unregisters from EventBus in onDestroy.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.utils.IntraMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShopstyleFiltersActivity extends AppCompatActivity
        implements View.OnClickListener{
    RelativeLayout rlPrice, rlRetailers, rlBrands, rlColors;
    TextView tvPrice, tvRetailers, tvBrands, tvColors;
    ImageView ivBack;
    Button btnDone;

    /**
     * Each list stays null when its preference key is absent or parsing stops before it, and
     * updateCount then hides the matching text view.
     */
    List<IdNamePojo> itemListPrice, itemListRetailer, itemListBrand, itemListColor;

    SharedPreferences sprefs;

    /**
     * Used only to label the EventBus receipt log line.
     */
    final String TAG = this.getClass().getSimpleName();

    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopstyle_filters);

        // Requires extras carrying "category"; the value is handed unchanged to every list screen
        // opened by gotoFilterList.
        category = getIntent().getExtras().getString("category");
        // Stays registered until onDestroy, so messages can arrive while a list screen started
        // from here is in front.
        EventBus.getDefault().register(this);
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        initUI();
    }

    void initUI(){
        ivBack = (ImageView)findViewById(R.id.ivBack);
        btnDone = (Button)findViewById(R.id.btnFilterDone);
        rlPrice = (RelativeLayout)findViewById(R.id.rlPrice);
        rlRetailers = (RelativeLayout)findViewById(R.id.rlRetailers);
        rlBrands = (RelativeLayout)findViewById(R.id.rlBrands);
        rlColors = (RelativeLayout)findViewById(R.id.rlColors);

        tvPrice = (TextView)findViewById(R.id.tvPrice);
        tvRetailers = (TextView)findViewById(R.id.tvRetailers);
        tvBrands = (TextView)findViewById(R.id.tvBrands);
        tvColors = (TextView)findViewById(R.id.tvColors);

        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlRetailers.setOnClickListener(this);
        rlBrands.setOnClickListener(this);
        rlColors.setOnClickListener(this);

        // Started only after every view has been found, because onPostExecute calls updateCount,
        // which writes to the text views.
        new parseTask().execute();
    }

    @Override
    public void onClick(View view) {
        // Back and Done both just finish the activity; nothing is returned to the caller.
        switch(view.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnFilterDone:
                finish();
                break;
            case R.id.rlPrice:
                gotoFilterList("Price");
                break;
            case R.id.rlRetailers:
                gotoFilterList("Retailer");
                break;
            case R.id.rlBrands:
                gotoFilterList("Brand");
                break;
            case R.id.rlColors:
                gotoFilterList("Color");
                break;
        }
    }

    /**
     * Opens the list screen for one filter, passing the category and one of the labels "Price",
     * "Retailer", "Brand" or "Color" as the "filters" extra.
     */
    void gotoFilterList(String filterName){
        Intent intent = new Intent(ShopstyleFiltersActivity.this, ShopstyleFilterListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("filters", filterName);
        startActivity(intent);
    }
    //======================for EventBus======================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        String msgName = event.getMsgName();
        Log(msgName + " received in " + TAG);

        // Uses contains rather than equals, so any message name that includes this phrase triggers
        // a full reload, and each reload starts a new task.
        if (msgName.contains("filters applied")) {
            new parseTask().execute();
        }
    }

    /**
     * Each list prints through AbstractCollection.toString, and the first and last characters are
     * cut off to drop the brackets: elements printing as A and B give "[A, B]", shown as "A, B".
     * An empty stored list gives "[]", so the view stays visible with empty text.
     */
    void updateCount(){
        if(itemListPrice!=null) {
            tvPrice.setVisibility(View.VISIBLE);
            String s = itemListPrice.toString();
            s = s.substring(1, s.length() - 1);
            tvPrice.setText(s);
        }else{
            tvPrice.setText("");
            tvPrice.setVisibility(View.GONE);
        }
        if(itemListRetailer!=null) {
            tvRetailers.setVisibility(View.VISIBLE);
            String s = itemListRetailer.toString();
            s = s.substring(1, s.length() - 1);
            tvRetailers.setText(s);
        }else{
            tvRetailers.setText("");
            tvRetailers.setVisibility(View.GONE);
        }
        if(itemListBrand!=null) {
            tvBrands.setVisibility(View.VISIBLE);
            String s = itemListBrand.toString();
            s = s.substring(1, s.length() - 1);
            tvBrands.setText(s);
        }else{
            tvBrands.setText("");
            tvBrands.setVisibility(View.GONE);
        }
        if(itemListColor!=null) {
            tvColors.setVisibility(View.VISIBLE);
            String s = itemListColor.toString();
            s = s.substring(1, s.length() - 1);
            tvColors.setText(s);
        }else{
            tvColors.setText("");
            tvColors.setVisibility(View.GONE);
        }
    }
    //======================utils=====================

    //print a single string message
    void Log(String message) {
        // Every message is logged at error level, tagged with the class's simple name.
        Log.e(this.getClass().getSimpleName(), message);
    }

    //print a header as title and a string as body
    void Log(String title, String body) {
        Log.e(this.getClass().getSimpleName(), "==========" + title + "==========");
        // A null or empty body still logs a line, which is empty, under the header.
        Log.e(this.getClass().getSimpleName(), (body == null || body.isEmpty()) ? "" : body);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to layouts
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the default bus would keep a reference
        // to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
//=================================================
//loads the selected filter lists from sprefs and shows them in the summary views
    class parseTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing the lists first means a key removed since the last load shows as hidden
            // instead of keeping its old summary.
            itemListPrice = null;
            itemListRetailer = null;
            itemListBrand = null;
            itemListColor = null;
        }

        @Override
        public Void doInBackground(Void... nothing) {
            Type type;
            try{
                //get the json of each selected filter list from sprefs
                String selectedJson = sprefs.getString("BrandListSelected", null);
                if(selectedJson!=null) {
                    Log("selectedBrandList=" + selectedJson);
                    // The anonymous TypeToken subclass captures the generic type List<IdNamePojo>,
                    // so Gson builds IdNamePojo elements rather than generic maps.
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListBrand = new Gson().fromJson(selectedJson, type);
                    Log("itemListBrand=" + itemListBrand);
                    // Called directly rather than through publishProgress, so it runs on this
                    // background thread, and the override only calls super. The views change only
                    // in onPostExecute.
                    onProgressUpdate();
                }
                selectedJson = sprefs.getString("PriceListSelected", null);
                if(selectedJson!=null) {
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListPrice = new Gson().fromJson(selectedJson, type);
                    Log("selectedPriceList=" + itemListPrice);
                    onProgressUpdate();
                }
                selectedJson = sprefs.getString("RetailerListSelected", null);
                if(selectedJson!=null){
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListRetailer = new Gson().fromJson(selectedJson, type);
                    Log("selectedRetailerList=" + itemListRetailer);
                    onProgressUpdate();
                }
                selectedJson = sprefs.getString("ColorListSelected", null);
                if(selectedJson!=null){
                    type = new TypeToken<List<IdNamePojo>>() {
                    }.getType();
                    itemListColor = new Gson().fromJson(selectedJson, type);
                    Log("selectedColorList=" + itemListColor);
                    onProgressUpdate();
                }
            }catch(Exception e){
                // The exception is printed and swallowed, so the task still completes and
                // onPostExecute shows whatever lists were parsed before the failure.
                System.out.println("-------parseTask()catch---------" + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Void... nothing) {
            super.onProgressUpdate(nothing);
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground returns, and is the only place this
            // task touches views.
            updateCount();
        }
    }
}
