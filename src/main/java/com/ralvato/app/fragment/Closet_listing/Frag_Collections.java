/*
 * Fragment that displays only the static coming-soon layout, with no data loading or state.
 */
package com.ralvato.app.fragment.Closet_listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvato.app.R;

public class Frag_Collections extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.coming_soon_layout, container, false);
		
	}

}
