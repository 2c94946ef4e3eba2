/*
 * Keeps a list of recent search strings per dataset in the default SharedPreferences, stored as a
 * Java-serialized ArrayList encoded in Base64 under the dataset's enum name. addArticle and
 * deleteArticle each load the whole list, change it and write all of it back. getArticles returns
 * the list newest first. An instance writes only its own dataset's key, while getSpecificArticles
 * can read any key listed in strDataSets.
 */
package com.ralvato.app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class MultiRecentsHelper {
    private final String TAG = getClass().getSimpleName();
    SharedPreferences sprefs;
    DATASETS dataSet;
    /**
     * Keys chosen by index in getSpecificArticles; indexes 1 to 5 match the DATASETS names (index
     * 4 is ITEMS), and "TOP" has no enum constant, so this class never writes that key.
     */
    public String strDataSets[] = {"TOP", "BRAND", "CATEGORY", "PEOPLE", "ITEMS", "SETS"};
    public enum DATASETS {
        BRAND,
        CATEGORY,
        PEOPLE,
        ITEMS,
        SETS
    }

    public MultiRecentsHelper(Context context, DATASETS dataSet) {
        Log.i(TAG, TAG);
        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.dataSet = dataSet;
    }

    public void addArticle(String search) {
        if (search == null || search.isEmpty())
            return;
        Log.i(TAG, "addArticle " + search);
        ArrayList<String> dataList = getStoredData(dataSet.name());
        if (dataList == null || dataList.isEmpty()) {
            Log.i(TAG, "addArticle dataList==null");
            dataList = new ArrayList<>();
            dataList.add(search);
        } else {
            Log.i(TAG, "addArticle dataList not null");
            // A repeated search is removed first, so it moves to the newest end instead of
            // appearing twice.
            if (dataList.contains(search)) {
                int index = dataList.indexOf(search);
                Log.i(TAG, "addArticle index" + index);
                dataList.remove(index);
                Log.i(TAG, "addArticle afterIndex" + dataList);
            }


            // Keeps at most 10 recent entries, newest last
            if (dataList.size() < 10) {
                dataList.add(search);
            } else {
                // Example: with 10 entries stored, the oldest at index 0 is dropped and the new
                // one appended, so the size stays 10.
                dataList.remove(0);
                dataList.add(dataList.size(), search);
            }
        }
        storeData(dataList);
    }

    /**
     * Returns the entries newest first, or null when nothing is stored or the stored value cannot
     * be read.
     */
    public ArrayList<String> getArticles() {
        ArrayList<String> dataList = getStoredData(dataSet.name());
        if (dataList == null || dataList.isEmpty())
            return dataList;
        Collections.reverse(dataList);
        Log.i(TAG, "getArticles=" + dataList);
        return dataList;
    }

    public ArrayList<String> getSpecificArticles(int index) {
        // An index outside strDataSets throws ArrayIndexOutOfBoundsException.
        ArrayList<String> dataList = getStoredData(strDataSets[index]);
        if (dataList == null || dataList.isEmpty())
            return dataList;
        Collections.reverse(dataList);
        Log.i(TAG, "getArticles=" + dataList);
        return dataList;
    }

    public void deleteArticle(String article) {
        if (article == null || article.isEmpty())
            return;
        Log.i(TAG, "DeleteArticle " + article);
        ArrayList<String> dataList = getStoredData(dataSet.name());
        if (dataList == null || dataList.isEmpty()) {
            //do nothing
        } else {
            if (dataList.contains(article)) {
                dataList.remove(dataList.indexOf(article));
            }
        }
        // Writes even when nothing was stored; a serialized null then reads back as null.
        storeData(dataList);
    }


    /**
     * Returns null for a missing key or any decode or deserialization failure; exceptions are only
     * printed.
     */
    private ArrayList<String> getStoredData(String key) {
        ArrayList<String> dataList = null;
        try {
            String strData = sprefs.getString(key, null);
            if (strData != null) {
                byte[] todecode = Base64.decode(strData, Base64.DEFAULT);

                ByteArrayInputStream bais = new ByteArrayInputStream(todecode);
                ObjectInputStream ois = new ObjectInputStream(
                        bais);
                dataList = (ArrayList<String>) ois.readObject();
                ois.close();
                bais.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getStoredData=" + dataList);
        return dataList;
    }

    private void storeData(ArrayList<String> dataList) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(dataList);
            oos.flush();
            String strData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editorData = sprefs.edit();
            editorData.putString(dataSet.name(), strData);
            // apply() saves asynchronously; a failure before this point is printed and leaves the
            // old value.
            editorData.apply();
            Log.i(TAG, "storeData success=" + strData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
