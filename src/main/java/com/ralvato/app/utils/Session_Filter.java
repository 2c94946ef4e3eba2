/*
 * Keeps product-filter data in one private SharedPreferences file, so it survives between screens
 * and restarts. Each save method puts values through one shared editor and commits at once. Each
 * get method copies values back into a new HashMap keyed by the same constants. Lists are stored
 * as the string from ObjectSerializer.serialize and are returned still serialized, so callers must
 * deserialize them. getSelected_Attrvalues instead scans every entry in the file and keeps those
 * that parse as JSON objects.
 */
package com.ralvato.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvato.app.pojo.Filter_pojo.Brand_pojo;
import com.ralvato.app.pojo.Filter_pojo.Price_Condition_Filter;
import com.ralvato.app.pojo.Tags_Shipping_Color_pojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance built on the same application opens the same file, so a value committed through
 * one instance can be read through any other.
 */
public class Session_Filter {
    Context _context;
    /**
     * Private mode, so only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "Ralvato_filter";
    SharedPreferences pref;
    /**
     * Made once in the constructor and reused by every setter, so each commit also writes anything
     * still pending on it.
     */
    SharedPreferences.Editor editor;
    public static final String KEY_TAG_ARRAY = "tag_filter_array";
    public static final String KEY_COLOR_ARRAY = "color_data_array";
    public static final String KEY_PRICE_ARRAY = "price_array";
    public static final String KEY_CONDITION_ARRAY = "condition_array";

    public static final String KEY_ALL_BRAND_ARRAY = "brand_array";
    public static final String KEY_FEATURED_BRAND_ARRAY = "feau_brand_array";
    public static final String KEY_BRAND_ARRAY_NAME_LIST = "list_brand";

    public static final String KEY_ATTRIB_ID = "key_attri_id";
    public static final String KEY_ATTRIB_VALUE ="key_attrib_value";

    public static final String KEY_SAVED_CONDITION_ARRAY = "key_saved_condition_array";

    public static final String KEY_SAVED_PRICE_ARRAY = "key_saved_price_array";
    public static final String KEY_SAVED_MIN_PRICE = "key_saved_min_price";
    public static final String KEY_SAVED_MAX_PRICE = "key_saved_max_price";

    public static final String KEY_CATEGORIE_ID = "key_categori_id";
    public static final String KEY_CATEGORIE_NAME ="key_categori_name";

    public static final String KEY_COLOR_NAME = "key_color_name";
    public static final String KEY_BRAND_NAME = "key_Brand_name";

    public static final String KEY_TAG_NAME = "key_tag_name";
    // look reward points
    public static final String KEY_LIKE_COUNT = "look_reward_likecount";
    public static final String KEY_COMMENT_COUNT = "look_reward_commentcount";
    public static final String KEY_EXTERNAL_SHARE_POINTS = "look_reward_externalshare";
    public static final String KEY_INTERNALSHARE_POINTS = "look_reward_internalshare";



    /**
     * Both the preferences and the editor are set up here, and every other method needs them.
     */
    public Session_Filter(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();


    }
    /**
     * The four counts are kept as strings exactly as given, with no numeric check; commit writes
     * them to disk before returning.
     */
    public void setRewardLooksPoints(String likeCount,String commentCount,String externalCount,String internalCount){
        editor.putString(KEY_LIKE_COUNT,likeCount);
        editor.putString(KEY_COMMENT_COUNT,commentCount);
        editor.putString(KEY_EXTERNAL_SHARE_POINTS,externalCount);
        editor.putString(KEY_INTERNALSHARE_POINTS,internalCount);
        editor.commit();
    }
    /**
     * The map always has all four keys, and a count that was never saved comes back as "".
     */
    public HashMap <String,String> getRewardLooksSocketPoints(){
        HashMap<String, String> socketPoints = new HashMap<>();
        socketPoints.put(KEY_LIKE_COUNT, pref.getString(KEY_LIKE_COUNT, ""));
        socketPoints.put(KEY_COMMENT_COUNT, pref.getString(KEY_COMMENT_COUNT, ""));
        socketPoints.put(KEY_EXTERNAL_SHARE_POINTS, pref.getString(KEY_EXTERNAL_SHARE_POINTS, ""));
        socketPoints.put(KEY_INTERNALSHARE_POINTS, pref.getString(KEY_INTERNALSHARE_POINTS, ""));
        return socketPoints;

    }

        /**
         * Reads the whole file, not just attribute keys, so reward counts, category data and
         * serialized lists are all parse candidates. An entry is kept only if its text parses as a
         * JSON object. For example, an empty string makes JSONObject throw and the entry is
         * skipped.
         */
        public HashMap<String, JSONObject> getSelected_Attrvalues(){


                Map<String, ?> allEntries = pref.getAll();
                Set<String> keys = allEntries.keySet();
                Iterator it = keys.iterator();
                HashMap<String, JSONObject> allValues = new HashMap<>();
                 while (it.hasNext()) {
                    String key = (String) it.next();
                    // The cast holds for everything this class writes, since it stores values only
                    // with putString.
                    String value = (String) allEntries.get(key);
                    try {

                        allValues.put(key, new JSONObject(value));

                    } catch (JSONException e) {
                        // A parse failure only prints a stack trace and the loop goes on, so one
                        // bad entry never stops the scan.
                        e.printStackTrace();
                    }


                    // Logs every key and raw value at info level, including entries that failed to
                    // parse.
                    Log.i("HashMap", "Username===" + key + " Psw=== " + value);
                }
             return allValues;
            }

            //color part
    public void create_color_data_array(ArrayList<Tags_Shipping_Color_pojo> array_list) throws IOException {

        // If serialize throws IOException, putString and commit never run and the stored colour
        // list stays as it was.
        editor.putString(KEY_COLOR_ARRAY, ObjectSerializer.serialize(array_list));
        editor.commit();
    }

    public HashMap<String, String> get_color_data_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // The default is an empty ArrayList. Java erases the element type at run time, so it
        // matches any serialized empty list. It is built on every call, even when a value is
        // stored, so this getter can throw IOException either way.
        new_key_value.put(KEY_COLOR_ARRAY,pref.getString(KEY_COLOR_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));




        return new_key_value;
    }

    // tag part

    public void create_tag_array(ArrayList<Tags_Shipping_Color_pojo> array_list) throws IOException {

        // Replaces the whole tag list; nothing is merged with the old value.
        editor.putString(KEY_TAG_ARRAY, ObjectSerializer.serialize(array_list));
        editor.commit();
    }

    public HashMap<String, String> get_tag_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // Like the colour getter, this returns the serialized string, or a serialized empty list
        // if no tags were saved.
        new_key_value.put(KEY_TAG_ARRAY,pref.getString(KEY_TAG_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));




        return new_key_value;
    }


    // price part

    public void create_price_array(ArrayList<Price_Condition_Filter> array_list) throws IOException {

        // Stores the full list of price options; the user's chosen prices are kept under separate
        // keys by save_pricing_array.
        editor.putString(KEY_PRICE_ARRAY, ObjectSerializer.serialize(array_list));
        editor.commit();
    }

    public HashMap<String, String> get_Price_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // The caller gets the serialized text and must deserialize it to get
        // Price_Condition_Filter objects back.
        new_key_value.put(KEY_PRICE_ARRAY,pref.getString(KEY_PRICE_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));




        return new_key_value;
    }


    // condition part

    public void create_condition_array(ArrayList<Price_Condition_Filter> array_list) throws IOException {

        // Stores the condition options, separate from the chosen conditions kept by
        // save_condition_array.
        editor.putString(KEY_CONDITION_ARRAY, ObjectSerializer.serialize(array_list));
        editor.commit();
    }
    public HashMap<String, String> get_condition_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // An empty serialized list is the default, so first-time callers get an empty list rather
        // than null.
        new_key_value.put(KEY_CONDITION_ARRAY,pref.getString(KEY_CONDITION_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));




        return new_key_value;
    }



    // Brand part


    public void create_brand_array(ArrayList<Brand_pojo> array_list,ArrayList<String> brand_list
            ,ArrayList<Brand_pojo> feautred_array_list) throws IOException {

        // All three brand lists go in one commit, so they are written together; the caller must
        // pass them in matching form.
        editor.putString(KEY_ALL_BRAND_ARRAY, ObjectSerializer.serialize(array_list));
        editor.putString(KEY_BRAND_ARRAY_NAME_LIST, ObjectSerializer.serialize(brand_list));
        editor.putString(KEY_FEATURED_BRAND_ARRAY, ObjectSerializer.serialize(feautred_array_list));
        editor.commit();
    }
    public HashMap<String, String> get_brand_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // The getter always returns three keys, each falling back to a serialized empty list on
        // its own.
        new_key_value.put(KEY_ALL_BRAND_ARRAY,pref.getString(KEY_ALL_BRAND_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));
        new_key_value.put(KEY_BRAND_ARRAY_NAME_LIST,pref.getString(KEY_BRAND_ARRAY_NAME_LIST, ObjectSerializer.serialize(new ArrayList<>())));
        new_key_value.put(KEY_FEATURED_BRAND_ARRAY,pref.getString(KEY_FEATURED_BRAND_ARRAY, ObjectSerializer.serialize(new ArrayList<Brand_pojo>())));



        return new_key_value;
    }




    // price condition save part
    public void save_attributes_id_values(String attri_Id, String attri_values){

        // Only one id and value pair is kept, and each call overwrites the last.
        editor.putString(KEY_ATTRIB_ID, attri_Id);
        editor.putString(KEY_ATTRIB_VALUE, attri_values);
        editor.commit();
    }
    public HashMap<String, String> get_attributes_id_value(){

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        new_key_value.put(KEY_ATTRIB_ID,pref.getString(KEY_ATTRIB_ID, ""));
        // Both values default to "" when nothing was saved.
        new_key_value.put(KEY_ATTRIB_VALUE,pref.getString(KEY_ATTRIB_VALUE, ""));


        return new_key_value;
    }



    // save conditions array

    public void save_condition_array(ArrayList<String> array_list) throws IOException {

        // Holds the chosen condition names as a serialized string list, separate from
        // KEY_CONDITION_ARRAY.
        editor.putString(KEY_SAVED_CONDITION_ARRAY, ObjectSerializer.serialize(array_list));
        editor.commit();
    }
    public HashMap<String, String> get_saved_condition_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        new_key_value.put(KEY_SAVED_CONDITION_ARRAY,pref.getString(KEY_SAVED_CONDITION_ARRAY, ObjectSerializer.serialize(new ArrayList<>())));


        return new_key_value;
    }

    // save price array

    public void save_pricing_array(ArrayList<String> array_list,String min_price,String max_price) throws IOException {

        // The minimum and maximum are stored as plain strings beside the serialized list, with no
        // check that min is below max.
        editor.putString(KEY_SAVED_PRICE_ARRAY, ObjectSerializer.serialize(array_list));
        editor.putString(KEY_SAVED_MIN_PRICE, min_price);
        editor.putString(KEY_SAVED_MAX_PRICE, max_price);
        editor.commit();
    }
    public HashMap<String, String> get_saved_pricing_array() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        new_key_value.put(KEY_SAVED_PRICE_ARRAY,pref.getString(KEY_SAVED_PRICE_ARRAY, ObjectSerializer.serialize(new ArrayList<>())));
        // A bound that was never saved comes back as "", so callers must handle an empty string
        // before parsing a number.
        new_key_value.put(KEY_SAVED_MIN_PRICE,pref.getString(KEY_SAVED_MIN_PRICE,""));
        new_key_value.put(KEY_SAVED_MAX_PRICE,pref.getString(KEY_SAVED_MAX_PRICE,""));


        return new_key_value;
    }

    // save categories array


    public void save_categories_array(String cat_id, String cat_name){

        // Keeps only one category, and a new call replaces both id and name.
        editor.putString(KEY_CATEGORIE_ID, cat_id);
        editor.putString(KEY_CATEGORIE_NAME, cat_name);
        editor.commit();
    }
    public HashMap<String, String> get_saved_categories(){

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        new_key_value.put(KEY_CATEGORIE_ID,pref.getString(KEY_CATEGORIE_ID, ""));
        new_key_value.put(KEY_CATEGORIE_NAME,pref.getString(KEY_CATEGORIE_NAME,""));


        return new_key_value;
    }

// color filter


    public void save_color_filter_array(ArrayList<String> array_list) throws IOException {

        // The chosen colour names go under KEY_COLOR_NAME, apart from the full colour list under
        // KEY_COLOR_ARRAY.
        editor.putString(KEY_COLOR_NAME, ObjectSerializer.serialize(array_list));
        editor.commit();
    }
    public HashMap<String, String> get_color_filter_() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // Returns the serialized selection, or a serialized empty list if no colour was picked.
        new_key_value.put(KEY_COLOR_NAME,pref.getString(KEY_COLOR_NAME, ObjectSerializer.serialize(new ArrayList<>())));


        return new_key_value;
    }


    // brand filter



    public void save_brand_filter_array(ArrayList<String> array_list) throws IOException {

        // The chosen brand names go under KEY_BRAND_NAME, separate from the brand lists under the
        // three brand-array keys.
        editor.putString(KEY_BRAND_NAME, ObjectSerializer.serialize(array_list));
        editor.commit();
    }
    public HashMap<String, String> get_brand_filter_() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // If nothing was saved, this falls back to a serialized empty list.
        new_key_value.put(KEY_BRAND_NAME,pref.getString(KEY_BRAND_NAME, ObjectSerializer.serialize(new ArrayList<>())));


        return new_key_value;
    }


    // tag filter



    public void save_tag_filter_array(ArrayList<String> array_list) throws IOException {

        // The chosen tag names go under KEY_TAG_NAME, separate from the full tag list under
        // KEY_TAG_ARRAY.
        editor.putString(KEY_TAG_NAME, ObjectSerializer.serialize(array_list));
        editor.commit();
    }
    public HashMap<String, String> get_tag_filter_() throws IOException {

        HashMap<String, String> new_key_value = new HashMap<String, String>();


        // Returns the serialized tag selection, or a serialized empty list if none was saved.
        new_key_value.put(KEY_TAG_NAME,pref.getString(KEY_TAG_NAME, ObjectSerializer.serialize(new ArrayList<>())));


        return new_key_value;
    }


}
