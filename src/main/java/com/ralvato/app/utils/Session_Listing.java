/*
 * Keeps the in-progress sell listing on disk in three private SharedPreferences files: the main
 * listing file, an attribute-selection file and a brand file. Each create or save method writes
 * values under fixed KEY constants and commits them before returning. Each getter reads them back
 * into a HashMap keyed by the same constants, using "" as the default for plain strings. List
 * getters instead default to a serialized empty list. The attribute and brand files are emptied
 * only through their own clear methods, so clearing the listing file leaves them intact.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvato.app.pojo.Sample_1;
import com.ralvato.app.pojo.SellPage_Pojo.Sell_Brand_Pojo;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance opens the three files by name, so separate instances built from the same Context
 * read and write the same stored data.
 */
public class Session_Listing {

    /**
     * Private mode, so the files are readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "ralvato_listing";
    /**
     * Holds one entry per attribute key chosen by the caller of storeSelected_Attrvalue, and
     * getSelected_Attrvalues reads the whole file back, so nothing else should be written here.
     */
    private static final String PREF_NAME_2 = "ralvato_listing_Attribute";
    /**
     * Kept apart from the main file so that clear_listing_data and clearListing_session do not
     * drop the brand list or the selected brand.
     */
    private static final String PREF_NAME_BRAND = "ralvato_listing_brand";
    // All Shared Preferences Keys
    public static final String KEY_SET_DATA = "responce_data";

    public static final String KEY_ORIGINAL_PRICE = "original_price";
    public static final String KEY_LISTING_PRICE = "listing_price";
    //title && descp
    public static final String KEY_title = "title";
    public static final String KEY_descp = "description";
    // cat && subcat id names
    public static final String KEY_depart_cat1 = "cat1";
    public static final String KEY_depart_cat1_name = "cat1_name";
    public static final String KEY_depart_cat1_slug = "cat1_slug";
    public static final String KEY_depart_cat2_name = "cat2_name";
    public static final String KEY_depart_cat2 = "cat2";
    public static final String KEY_depart_cat2_slug = "cat2_slug";
    public static final String KEY_depart_cat3_name = "cat3_name";
    public static final String KEY_depart_cat3 = "cat3";
    public static final String KEY_depart_cat3_slug = "cat3_slug";
    //selling condition
    public static final String KEY_SELLING_CONDITION = "condition_status";
    //transaction details (fee left..)
    public static final String KEY_SAFE_TRANSFER_FEE = "safe_transfer";
    public static final String KEY_SHIPPING_FEE = "shipping_fee";
    public static final String KEY_TRANSACTION_FEE = "transaction_fee";
    //attributes array
    public static final String KEY_ATTRIBUTE_DYNAMIC_ARRAY = "attr_dynamic_array";
    //tag coler ship array
    public static final String KEY_TAG_ARRAY = "tag_array";
    /**
     * These three brand keys are written to the main listing file, not the brand file, so clearing
     * the listing removes them while KEY_BRANDLIST survives.
     */
    public static final String KEY_BRAND_FEATURED = "brand_featured";
    public static final String KEY_BRAND_ALLBRAND = "brand_allbrand";
    public static final String KEY_BRAND_AUTOSEARCH = "brand_autosearch";
    public static final String KEY_SHIP_ARRAY = "ship_data_array";
    public static final String KEY_COLOR_ARRAY = "color_data_array";
    /**
     * Stored in the brand file as the string form of a JSONArray.
     */
    public static final String KEY_BRANDLIST = "brand_list_array";

    // category,arraylistje data array
    public static final String KEY_CAT_ARRAYLIST_OPTIONS = "cat_arraylist_data_array";

    // tag arraylist saved array
    public static final String KEY_TAG_SAVED_ARRAY = "tag_saved_array_data";
    //tag dynamic
    public static final String KEY_ARRAY_OPTION_ID_ = "array-option_id_saved_";
    public static final String KEY_ARRAY_OPTION_NAME_ = "array_option_name_";
    public static final String KEY_OPTION_SLUG_ = "option_slug_";
    // selected coler save
    public static final String KEY_COLOR_ID_ = "color_id_saved_";
    public static final String KEY_COLOR_NAME_ = "color_name_saved_";
    public static final String KEY_COLOR_COLOR_ = "color_color_saved_";
    public static final String KEY_COLOR_COLOR_CODE_ = "color_code_saved_";

    // shipping slected save
    public static final String KEY_SHIPPING_ID_ = "shipping_id";
    public static final String KEY_SHIPPING_NAME_ = "shipping_name";

    //PRICING
    public static final String KEY_PRICING_SELLING_PRICE = "pricing_selling_price";
    /**
     * Selling and retail price are saved together with shipping, while the offer keys below are
     * saved by create_deal_details_save.
     */
    public static final String KEY_PRICING_RETAIL_PRICE = "pricing_retail_price";
    public static final String KEY_PRICING_OFFER_PERCENT = "pricing_offer_price";
    public static final String KEY_PRICING_DEAL_TYPE = "pricing_deal_type";
    public static final String KEY_PRICING_OFFER_EDATE = "pricing_offer_edate";
    public static final String KEY_PRICING_OFFER_SDATE = "pricing_offer_sdate";

    /**
     * Opened in the constructor: pref for the listing, pref_attr for attribute selections,
     * pref_brand for brands.
     */
    SharedPreferences pref;
    SharedPreferences pref_attr;
    SharedPreferences pref_brand;
    /**
     * Each editor is created once and reused; every write method commits right after its puts, so
     * no edits are left pending between calls.
     */
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor_attr;
    SharedPreferences.Editor editor_brand;
    Context _context;
    JSONArray arr_dynamic_attribute = new JSONArray();
    /**
     * In-memory copy of attribute selections for this instance only; getSelected_Attrvalues reads
     * from pref_attr instead.
     */
    HashMap<String,JSONObject> obj_attr=new HashMap<>();
    private static final Type MAP_TYPE =
            new TypeToken<HashMap<String, Object>>(){}.getType();
    Gson gson = new Gson();

    // Constructor
    public Session_Listing(Context context) {
        this._context = context;
        // Must run before any method, since every getter and setter goes through these fields.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        pref_attr = _context.getSharedPreferences(PREF_NAME_2, PRIVATE_MODE);
        pref_brand = _context.getSharedPreferences(PREF_NAME_BRAND, PRIVATE_MODE);
        editor = pref.edit();
        editor_attr = pref_attr.edit();
        editor_brand = pref_brand.edit();
    }

    public void create_reponce_data(String responce) {
        // The raw response string is stored unchanged; get_responce_data returns "" until this has
        // been called.
        editor.putString(KEY_SET_DATA, responce);
        editor.commit();
    }

    public HashMap<String, String> get_responce_data() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Single-entry map under KEY_SET_DATA, so callers look up the value by the same constant.
        hashMap.put(KEY_SET_DATA, pref.getString(KEY_SET_DATA, ""));
        return hashMap;
    }
    //price
    public HashMap<String, String> get_original_price() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_ORIGINAL_PRICE, pref.getString(KEY_ORIGINAL_PRICE, ""));
        return hashMap;
    }

    /**
     * Stored as given with no number parsing, so callers must validate the price format
     * themselves.
     */
    public void save_original_price(String value) {
        editor.putString(KEY_ORIGINAL_PRICE, value);
        editor.commit();
    }

    public HashMap<String, String> get_listing_price() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_LISTING_PRICE, pref.getString(KEY_LISTING_PRICE, ""));
        return hashMap;
    }

    /**
     * Same handling as the original price, under a separate key.
     */
    public void save_listing_price(String value){
        editor.putString(KEY_LISTING_PRICE, value);
        editor.commit();
    }

    //title && descp
    public void create_seller_title_description(String title, String descp) {
        // Both values are written in one commit, so a reader sees either both new values or
        // neither.
        editor.putString(KEY_title, title);
        editor.putString(KEY_descp, descp);
        editor.commit();
    }

    /**
     * An unsaved title or description comes back as "" rather than null.
     */
    public HashMap<String, String> get_seller_title_description() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_title, pref.getString(KEY_title, ""));
        hashMap.put(KEY_descp, pref.getString(KEY_descp, ""));
        return hashMap;
    }

    //catid && sub-cat-id
    public void create_seller_categ_id(String cat1, String cat2, String cat3,String cat1_name,
                                       String cat2_name,String cat3_name,String cat1_slug,
                                       String cat2_slug,String cat3_slug) {
        //cat1
        editor.putString(KEY_depart_cat1, cat1);
        editor.putString(KEY_depart_cat2, cat2);
        editor.putString(KEY_depart_cat3, cat3);
        //cat1_name
        editor.putString(KEY_depart_cat1_name, cat1_name);
        editor.putString(KEY_depart_cat2_name, cat2_name);
        editor.putString(KEY_depart_cat3_name, cat3_name);
        //cat1_slug
        editor.putString(KEY_depart_cat1_slug, cat1_slug);
        editor.putString(KEY_depart_cat2_slug, cat2_slug);
        editor.putString(KEY_depart_cat3_slug, cat3_slug);

        // All nine id, name and slug values for the three category levels are committed together,
        // so the levels cannot drift apart on disk.
        editor.commit();
    }

    /**
     * Returns all nine keys even when nothing was saved, each defaulting to "".
     */
    public HashMap<String, String> get_seller_cat_ids() {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put(KEY_depart_cat1, pref.getString(KEY_depart_cat1, ""));
        hashMap.put(KEY_depart_cat2, pref.getString(KEY_depart_cat2, ""));
        hashMap.put(KEY_depart_cat3, pref.getString(KEY_depart_cat3, ""));
        //catname
        hashMap.put(KEY_depart_cat1_name, pref.getString(KEY_depart_cat1_name, ""));
        hashMap.put(KEY_depart_cat2_name, pref.getString(KEY_depart_cat2_name, ""));
        hashMap.put(KEY_depart_cat3_name, pref.getString(KEY_depart_cat3_name, ""));
        //catslug
        hashMap.put(KEY_depart_cat1_slug, pref.getString(KEY_depart_cat1_slug, ""));
        hashMap.put(KEY_depart_cat2_slug, pref.getString(KEY_depart_cat2_slug, ""));
        hashMap.put(KEY_depart_cat3_slug, pref.getString(KEY_depart_cat3_slug, ""));
        return hashMap;
    }

    // selling_condition
    public void create_condition_status(String condition_status) {
        // A later call replaces the earlier condition.
        editor.putString(KEY_SELLING_CONDITION, condition_status);
        editor.commit();
    }

    public HashMap<String, String> get_condition_status() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_SELLING_CONDITION, pref.getString(KEY_SELLING_CONDITION, ""));
        return hashMap;
    }

    // safe_transaction
    public void create_safe_transaction_shipping(
            String trans_fee, String risk_premium_fee,
            String shipping_fee) {
        // Parameter order differs from key order: trans_fee goes to KEY_TRANSACTION_FEE,
        // risk_premium_fee to KEY_SAFE_TRANSFER_FEE and shipping_fee to KEY_SHIPPING_FEE.
        editor.putString(KEY_SHIPPING_FEE, shipping_fee);
        editor.putString(KEY_SAFE_TRANSFER_FEE, risk_premium_fee);
        editor.putString(KEY_TRANSACTION_FEE, trans_fee);

        editor.commit();
    }

    public HashMap<String, String> get_safe_transfer_shipping() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_SAFE_TRANSFER_FEE, pref.getString(KEY_SAFE_TRANSFER_FEE, ""));
        hashMap.put(KEY_SHIPPING_FEE, pref.getString(KEY_SHIPPING_FEE, ""));
        hashMap.put(KEY_TRANSACTION_FEE, pref.getString(KEY_TRANSACTION_FEE, ""));
        return hashMap;
    }

    // TAG_ARRAY
    public void create_tag_array(ArrayList<Tags_Shipping_Color_pojo> taglist) throws IOException {

        // The list is turned into a string by ObjectSerializer.serialize, because
        // SharedPreferences can only hold primitives and strings.
        editor.putString(KEY_TAG_ARRAY, ObjectSerializer.serialize(taglist));
        editor.commit();
    }

    public HashMap<String, String> get_tag_array() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        // The default is built on every call, even when the key exists, so the IOException can be
        // thrown whether or not a list was saved.
        hashMap.put(KEY_TAG_ARRAY, pref.getString(KEY_TAG_ARRAY,
                ObjectSerializer.serialize(new ArrayList<Tags_Shipping_Color_pojo>())));

        return hashMap;
    }

    public void create_brand_array(ArrayList<Sell_Brand_Pojo> list,ArrayList<Sell_Brand_Pojo> list_all
            ,ArrayList<String> list_auto) throws IOException {

        // The featured list, the full list and the autosearch strings are serialized separately
        // and committed together.
        editor.putString(KEY_BRAND_FEATURED, ObjectSerializer.serialize(list));
        editor.putString(KEY_BRAND_ALLBRAND, ObjectSerializer.serialize(list_all));
        editor.putString(KEY_BRAND_AUTOSEARCH, ObjectSerializer.serialize(list_auto));

        editor.commit();
    }

    public HashMap<String, String> get_brand_array() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        // Each missing key gets its own serialized empty list, so a caller can deserialize all
        // three entries without a null check.
        hashMap.put(KEY_BRAND_FEATURED, pref.getString(KEY_BRAND_FEATURED,
                ObjectSerializer.serialize(new ArrayList<Sell_Brand_Pojo>())));
        hashMap.put(KEY_BRAND_ALLBRAND, pref.getString(KEY_BRAND_ALLBRAND,
                ObjectSerializer.serialize(new ArrayList<Sell_Brand_Pojo>())));
        hashMap.put(KEY_BRAND_AUTOSEARCH, pref.getString(KEY_BRAND_AUTOSEARCH,
                ObjectSerializer.serialize(new ArrayList<String>())));
        return hashMap;
    }


    // SHIP_DATA_ARRAY
    public void create_ship_data_array(ArrayList<Tags_Shipping_Color_pojo> shiplist) throws IOException {

        // Replaces the whole stored shipping list; no merging with an earlier list.
        editor.putString(KEY_SHIP_ARRAY, ObjectSerializer.serialize(shiplist));
        editor.commit();
    }

    public HashMap<String, String> get_ship_data_array() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_SHIP_ARRAY, pref.getString(KEY_SHIP_ARRAY,
                ObjectSerializer.serialize(new ArrayList<Tags_Shipping_Color_pojo>())));

        return hashMap;
    }

    // color_ship_data_array
    public void create_color_data_array(ArrayList<Tags_Shipping_Color_pojo> shiplist) throws IOException {

        // Same scheme as the shipping list, under KEY_COLOR_ARRAY.
        editor.putString(KEY_COLOR_ARRAY, ObjectSerializer.serialize(shiplist));
        editor.commit();
    }

    public HashMap<String, String> get_color_data_array() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_COLOR_ARRAY, pref.getString(KEY_COLOR_ARRAY,
                ObjectSerializer.serialize(new ArrayList<Tags_Shipping_Color_pojo>())));

        return hashMap;
    }

    //KEY_BRANDLIST
    public void saveBrandList_Array(JSONArray brandList) {

        // Goes to the brand file; the content is also printed to standard output on every save.
        editor_brand.putString(KEY_BRANDLIST, brandList.toString());
        System.out.println("----------session brand save--------" + brandList.toString());
        editor_brand.commit();
    }

    public String  getBrandList_Array() {

        // Returns "" when nothing is saved, and new JSONArray("") throws JSONException, so callers
        // must test for empty first.
        String brand = pref_brand.getString(KEY_BRANDLIST, "");
        System.out.println("----------session brand get--------" + brand);
        return brand;
    }

    public void clearBrand(){
        // Clears the whole brand file, removing both KEY_BRANDLIST and KEY_SELECTED_BRAND.
        editor_brand.clear();
        editor_brand.commit();
    }


    // CAT_ARRAYLIST_DATA_ARRAY
    public void create_category_arraylist_data_array(JSONArray shiplist) {

        // Stores the array's JSON text in the main file, so clearing the listing also removes it.
        editor.putString(KEY_CAT_ARRAYLIST_OPTIONS, shiplist.toString());
        editor.commit();
    }

    public String get_category_arrraylist_data_array() {

        // Returns "" rather than "[]" when absent, so parse only after an empty check.
        return pref.getString(KEY_CAT_ARRAYLIST_OPTIONS, "");
    }

    public void storeSelected_Attrvalue(JSONObject jsonObject,String key) {


        // Only the in-memory map is updated here; the persisted copy is the write to editor_attr
        // below.
        obj_attr.put(key,jsonObject);

        gson.toJson(obj_attr);

        // Saving again under the same key replaces the earlier selection.
        editor_attr.putString(key,jsonObject.toString());

        editor_attr.commit();

    }

    public HashMap<String, JSONObject> getSelected_Attrvalues() {
        // getAll returns every entry in the attribute file, in no guaranteed order.
        Map<String, ?> allEntries = pref_attr.getAll();
        HashMap<String,JSONObject> map=new HashMap<>();

        Iterator<String> iterator = allEntries.keySet().iterator();

        while(iterator.hasNext())
        {
            String key = iterator.next();
            // The cast holds because storeSelected_Attrvalue writes only strings into this file.
            String value = (String) allEntries.get(key);
            try {
                JSONObject json=new JSONObject(value);
                map.put(key,json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logs each key and raw value at info level, whether or not it parsed.
            Log.i("HashMap", "Username===" + key + " Psw=== " + value);
        }
        return map;
    }

    /**
     * Flattens a JSONObject into a one-level JSON string in which every value is quoted text, e.g.
     * {"a":1,"b":true} gives {"a":"1","b":"true"} because getString turns each value into its
     * string form.
     */
    public String ChangeJSonFormt(JSONObject json){

        StringBuilder sb = new StringBuilder(20);
        sb.append("{");
        JSONArray names = json.names();
        System.out.println("-------name array-------" + names);
        // names() is null for an object with no keys, so an empty object gives "{}".
        if (names != null && names.length() > 0) {
            for (int i = 0; i < names.length(); i++) {
                try {
                    // The last name is written without a trailing comma, keeping the output valid
                    // for two or more entries.
                    if (i == names.length() - 1) {
                        sb.append("\"" +names.get(i) + "\":\"" + json.getString(names.get(i).toString())+ "\"");
                    } else {
                        sb.append("\"" +names.get(i) + "\":\"" + json.getString(names.get(i).toString())+ "\",");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        sb.append("}");
        return sb.toString();
    }

    //tag arrayList saved data
    public void create_tag_arraylist_saved_array(ArrayList<Tags_Shipping_Color_pojo> tagslist) throws IOException {
        // Kept under its own key so it does not overwrite the tag options list stored by
        // create_tag_array.
        editor.putString(KEY_TAG_SAVED_ARRAY, ObjectSerializer.serialize(tagslist));
        editor.commit();
    }

    public HashMap<String, String> get_tag_arrraylist_saved_array() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_TAG_SAVED_ARRAY, pref.getString(KEY_TAG_SAVED_ARRAY,
                ObjectSerializer.serialize(new ArrayList<Tags_Shipping_Color_pojo>())));

        return hashMap;
    }

    //array option save
    public void create_tag_arraylist_saved_array_option_name(ArrayList<Sample_1> tagslist_name) throws IOException {
        // The Sample_1 list is stored under KEY_ARRAY_OPTION_ID_;
        // get_tag_arrraylist_saved_array_option reads it back from the same key.
        editor.putString(KEY_ARRAY_OPTION_ID_, ObjectSerializer.serialize(tagslist_name));
        editor.commit();
    }

    public HashMap<String, String> get_tag_arrraylist_saved_array_option() throws IOException {
        HashMap<String, String> hashMap = new HashMap<>();
        // Missing data yields a serialized empty Sample_1 list.
        hashMap.put(KEY_ARRAY_OPTION_ID_, pref.getString(KEY_ARRAY_OPTION_ID_,
                ObjectSerializer.serialize(new ArrayList<Sample_1>())));

        return hashMap;
    }

    //color saved data arraylst
    public void create_color_save_(String id, String name, String color, String code) {
        // Id, name, color and code of one selected color are stored as a group; saving another
        // color replaces all four.
        editor.putString(KEY_COLOR_ID_, id);
        editor.putString(KEY_COLOR_NAME_, name);
        editor.putString(KEY_COLOR_COLOR_, color);
        editor.putString(KEY_COLOR_COLOR_CODE_, code);
        editor.commit();
    }

    public HashMap<String, String> get_color_saved_() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_COLOR_ID_, pref.getString(KEY_COLOR_ID_, ""));
        hashMap.put(KEY_COLOR_NAME_, pref.getString(KEY_COLOR_NAME_, ""));
        hashMap.put(KEY_COLOR_COLOR_, pref.getString(KEY_COLOR_COLOR_, ""));
        hashMap.put(KEY_COLOR_COLOR_CODE_, pref.getString(KEY_COLOR_COLOR_CODE_, ""));
        return hashMap;

    }

    public void clear_listing_data(){
        // Empties only the main listing file; attribute selections and the brand file are cleared
        // by deletAttr_session and clearBrand.
        editor.clear();
        editor.commit();
    }

    //shipping data save
    public void create_shipping_details_save(String id, String name,String sel_prize,String ret_price) {
        // Shipping choice and the two prices share one commit, so get_shipping_details_saved
        // returns them as a set.
        editor.putString(KEY_SHIPPING_ID_, id);
        editor.putString(KEY_SHIPPING_NAME_, name);
        editor.putString(KEY_PRICING_SELLING_PRICE, sel_prize);
        editor.putString(KEY_PRICING_RETAIL_PRICE, ret_price);

        editor.commit();
    }

    public HashMap<String, String> get_shipping_details_saved() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_SHIPPING_ID_, pref.getString(KEY_SHIPPING_ID_, ""));
        hashMap.put(KEY_SHIPPING_NAME_, pref.getString(KEY_SHIPPING_NAME_, ""));
        hashMap.put(KEY_PRICING_SELLING_PRICE, pref.getString(KEY_PRICING_SELLING_PRICE, ""));
        hashMap.put(KEY_PRICING_RETAIL_PRICE, pref.getString(KEY_PRICING_RETAIL_PRICE, ""));
        return hashMap;
    }

    //offer deal data save
    public void create_deal_details_save(String offer_s_data, String offer_date,String deal_type,String percentage) {
        // Start date, end date, deal type and percentage are stored as plain strings with no date
        // or number checks.
        editor.putString(KEY_PRICING_OFFER_SDATE, offer_s_data);
        editor.putString(KEY_PRICING_OFFER_EDATE, offer_date);
        editor.putString(KEY_PRICING_DEAL_TYPE, deal_type);
        editor.putString(KEY_PRICING_OFFER_PERCENT, percentage);


        editor.commit();
    }

    public HashMap<String, String> get_deal_details_saved() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_PRICING_OFFER_SDATE, pref.getString(KEY_PRICING_OFFER_SDATE, ""));
        hashMap.put(KEY_PRICING_OFFER_EDATE, pref.getString(KEY_PRICING_OFFER_EDATE, ""));
        hashMap.put(KEY_PRICING_DEAL_TYPE, pref.getString(KEY_PRICING_DEAL_TYPE, ""));
        hashMap.put(KEY_PRICING_OFFER_PERCENT, pref.getString(KEY_PRICING_OFFER_PERCENT, ""));
        return hashMap;
    }

    public void deletAttr_session() {

        // Removes every attribute selection written by storeSelected_Attrvalue.
        editor_attr.clear();
        editor_attr.commit();
    }

    public void saveBrand_Json(JSONObject brand) {

        // The selected brand goes to the brand file, so it survives clear_listing_data.
        editor_brand.putString(KEY_SELECTED_BRAND, brand.toString());
        editor_brand.commit();

    }

    public String getSelectedBrand() {

        // Returns "" when no brand has been selected.
        return pref_brand.getString(KEY_SELECTED_BRAND, "");
    }

    public void clearListing_session(){

        // Does the same as clear_listing_data.
        editor.clear();
        editor.commit();
    }
    /**
     * Static final, so it is set before any instance method uses it even though it is declared
     * last.
     */
    public static final String KEY_SELECTED_BRAND = "brand_selected_data";
}
