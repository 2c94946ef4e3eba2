/*
 * Hosts a two-tab page that swaps a created-groups list and a joined-groups list into
 * frame_container as child fragments. The page's own arguments, Page and strUserId, are passed on
 * to whichever child is shown, as status and userId. Each tab tap restyles both tab labels and
 * indicators and builds a new child. frag_select records the current child so that onResume can
 * ask the created-groups child to update.
 */
package com.ralvato.app.Groups;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;

public class My_Groups_Page extends Fragment {

    LinearLayout lin_mygroup, lin_joined;
    LinearLayout groups_tabs;
    TextView txt_my_group, txt_joined_group;
    View mygroup_view, joined_view;
    /**
     * Read from the arguments in onCreateView and copied into every child bundle.
     */
    String status = "", struserid = "";
    ImageView img_back;
    /**
     * The last fragment passed to replacefragment. It is set before the commit runs.
     */
    Fragment frag_select;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groups_list_page, container, false);
        // getArguments() must be non-null and should carry Page and strUserId.
        status = this.getArguments().getString("Page");
        struserid = this.getArguments().getString("strUserId");
        System.out.println("==========group_userid========>" + struserid + "--->" + status);
        Log.e("group_userid", "==========group_userid========>" + struserid + "--->" + status);

        init(view);

        // The created tab is shown when the page opens. Unlike the bundle built on a tab tap, this
        // one has no pagestatus entry.
        Groups_Created_Frag createdfrag = new Groups_Created_Frag();
        Bundle bdlcreate = new Bundle();
        bdlcreate.putString("userId", struserid);
        bdlcreate.putString("status", status);
        createdfrag.setArguments(bdlcreate);
        replacefragment(createdfrag);


        lin_mygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets text_color and a visible underline view. The other tab
                // gets grey text and a hidden underline.
                txt_my_group.setTextColor(getResources().getColor(R.color.text_color));
                mygroup_view.setVisibility(View.VISIBLE);

                txt_joined_group.setTextColor(getResources().getColor(R.color.grey_text));
                joined_view.setVisibility(View.GONE);
                // A new child is built on every tap, so tapping the current tab again replaces it
                // with a fresh instance instead of reusing it.
                Groups_Created_Frag createdfrag = new Groups_Created_Frag();
                Bundle bdlcreate = new Bundle();
                bdlcreate.putString("userId", struserid);
                bdlcreate.putString("status", status);
                bdlcreate.putString("pagestatus", "Created");

                createdfrag.setArguments(bdlcreate);
                replacefragment(createdfrag);
            }
        });

        lin_joined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_my_group.setTextColor(getResources().getColor(R.color.grey_text));
                mygroup_view.setVisibility(View.GONE);

                txt_joined_group.setTextColor(getResources().getColor(R.color.text_color));
                joined_view.setVisibility(View.VISIBLE);
                Groups_Joined_Frag joinedfrag = new Groups_Joined_Frag();
                Bundle bdljoined = new Bundle();
                bdljoined.putString("userId", struserid);
                bdljoined.putString("status", status);
                bdljoined.putString("pagestatus", "Joined");

                joinedfrag.setArguments(bdljoined);
                replacefragment(joinedfrag);
            }
        });

        return view;
    }

    /**
     * Uses the child fragment manager so the tabs live inside this fragment. No back stack entry
     * is added, so Back does not move between tabs. commit() runs the swap later on the main
     * thread, not at once.
     */
    public void replacefragment(Fragment fragment) {
        frag_select = fragment;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    private void init(View view) {
        lin_mygroup = view.findViewById(R.id.lin_mygroups);
        lin_joined = view.findViewById(R.id.lin_joined_groups);
        groups_tabs = view.findViewById(R.id.groups_tabs);
        mygroup_view = view.findViewById(R.id.mygroup_view);
        joined_view = view.findViewById(R.id.joinedgroup_view);
        txt_my_group = view.findViewById(R.id.my_groups);
        txt_joined_group = view.findViewById(R.id.joined_groups);
    }

    @Override
    public void onResume() {
        super.onResume();
        // frag_select is set in onCreateView, which runs before onResume, so on first display the
        // created-groups child is already asked to update.
        if (frag_select instanceof Groups_Created_Frag) {
            ((Groups_Created_Frag) frag_select).updatelist();
        }
    }
}
