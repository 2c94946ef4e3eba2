/*
 * Keeps up to ten recent search strings in the default SharedPreferences under "recentsData", as a
 * Java-serialized ArrayList encoded in Base64. Every change reads the whole list, edits it and
 * writes it back. The list is stored oldest first, and getArticles reverses it so callers see the
 * newest first.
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

public class RecentsHelper {
    private final String TAG = this.getClass().getSimpleName();
    SharedPreferences sprefs;

    public RecentsHelper(Context context) {
        Log.i(TAG, TAG);

        sprefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Example: with [a, b, c] stored, adding "a" removes it and appends it, giving [b, c, a], so a
     * repeated search moves to the newest spot instead of showing twice.
     */
    public void addArticle(String query) {
        if (query == null || query.isEmpty())
            return;

        Log.i(TAG, "addArticle " + query);
        ArrayList<String> dataList = getStoredData();
        if (dataList == null || dataList.isEmpty()) {
            Log.i(TAG, "addArticle dataList==null");
            dataList = new ArrayList<>();
            dataList.add(query);
        } else {
            Log.i(TAG, "addArticle dataList not null");
            if (dataList.contains(query)) {
                int index = dataList.indexOf(query);
                Log.i(TAG, "addArticle index" + index);
                dataList.remove(index);
                Log.i(TAG, "addArticle afterIndex" + dataList);
            }

            // keep at most 10 entries, dropping the oldest
            if (dataList.size() < 10) {
                dataList.add(query);
            } else {
                // Ten stored entries a through j plus "k" leaves b through k.
                dataList.remove(0);
                dataList.add(dataList.size(), query);
            }
        }

        storeData(dataList);
    }

    /**
     * Returns null when nothing is stored or the stored data can't be read; the reversal acts on a
     * freshly deserialized list, so the stored order stays oldest first.
     */
    public ArrayList<String> getArticles() {
        ArrayList<String> dataList = getStoredData();
        if (dataList != null && !dataList.isEmpty()) {
            Collections.reverse(dataList);
            Log.i(TAG, "getArticles=" + dataList);
        }

        return dataList;
    }

    public void deleteArticle(String query) {
        if (query == null || query.isEmpty())
            return;

        Log.i(TAG, "DeleteArticle " + query);
        ArrayList<String> dataList = getStoredData();
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.contains(query)) {
                int index = dataList.indexOf(query);
                dataList.remove(index);
            }
        }

        storeData(dataList);
    }

    /**
     * Any decoding or deserialization error is printed and yields null, the same result as having
     * no history.
     */
    private ArrayList<String> getStoredData() {
        ArrayList<String> dataList = null;
        try {
            String dataString = sprefs.getString("recentsData", null);
            if (dataString != null) {
                byte[] data = Base64.decode(dataString, Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bis);
                dataList = (ArrayList<String>) ois.readObject();
                ois.close();
                bis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "getStoredData=" + dataList);
        return dataList;
    }

    private void storeData(ArrayList<String> dataList) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(dataList);
            oos.flush();
            String strData = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = sprefs.edit();
            editor.putString("recentsData", strData);
            // apply writes in the background; if serialization throws, only the stack trace is
            // printed and the stored value stays as it was.
            editor.apply();

            Log.i(TAG, "storeData success=" + strData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
