/*
 * Supplies a fragment whose entire view is the fragment_following layout, inflated without
 * attaching it to the container so the fragment manager can add it.
 */
package com.ralvato.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvato.app.R;

public class FollowingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_following, container,
                false);
    }



}
