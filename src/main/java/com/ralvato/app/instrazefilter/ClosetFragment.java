package com.ralvato.app.instrazefilter;

import android.os.Bundle;

/**
 * The closet tab of a search: the closet listing grid in its search mode.
 */
public class ClosetFragment extends Closet_Listing_items_frag {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCloset = true;
    }
}
