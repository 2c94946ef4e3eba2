package com.ralvato.app.fragment.Closet_listing;

import android.support.v4.app.Fragment;

/**
 * Common base of the closet tab fragments (Frag_Other_Page). The tabs find their user and shop in
 * the session, so the base adds nothing to Fragment.
 */
public class BaseFrag_Closet extends Fragment {
}
