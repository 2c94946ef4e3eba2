package com.ralvato.app.adapter.shopPage_Adapters;

import android.content.Context;

import com.ralvato.app.explore.Feature_Adapter_new;
import com.ralvato.app.pojo.Recent_Looks_Pojo;

import java.util.ArrayList;

/**
 * The "looks of the day" row of the shop and explore pages: the featured-sets row of
 * Feature_Adapter_new under the name these pages use (a look opens its detail page, or a
 * collection with setRedirection("collections")).
 */
public class Looksofdayadapter extends Feature_Adapter_new {

    public Looksofdayadapter(Context context, ArrayList<Recent_Looks_Pojo> arr_list) {
        super(context, arr_list);
    }
}
