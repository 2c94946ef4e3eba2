/*
 * Screen with two tabs, products and sets, that swaps a new fragment into frame_container whenever
 * a tab is chosen. The "mylikes" intent extra is forwarded to either fragment as its "status"
 * argument. init shows the products tab first. Tab highlighting comes from swapping the two text
 * colors and showing only the selected tab's indicator view.
 */
package com.ralvato.app.editor.tabs.MyLikes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;

public class MyLikesTabFragment extends AppCompatActivity implements View.OnClickListener {
    LinearLayout linSetsClick, linProductClick, linBackClick;
    TextView txtPRoducts, txtSets, txtCenterName;

    View viewProducts, viewSets;
    /**
     * Stays false when the intent has no extras.
     */
    boolean booleanLikes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_likes);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            booleanLikes = extras.getBoolean("mylikes");
        }
        // init must run before the listeners are set, because it looks up the views they are
        // attached to.
        init();
        linSetsClick.setOnClickListener(this);
        linProductClick.setOnClickListener(this);
        linBackClick.setOnClickListener(this);
    }

    private void init() {
        linBackClick = (LinearLayout) findViewById(R.id.lin_left);
        linProductClick = (LinearLayout) findViewById(R.id.lin_prod);
        linSetsClick = (LinearLayout) findViewById(R.id.lin_sets);
        viewProducts = findViewById(R.id.view_prod);
        viewSets = findViewById(R.id.view_sets);
        txtCenterName = (TextView) findViewById(R.id.text_name_center);
        txtPRoducts = (TextView) findViewById(R.id.txt_prod);
        txtSets = (TextView) findViewById(R.id.txt_sets);
        txtCenterName.setText("My Likes");
        // The chosen tab gets text_color and a visible indicator, and the other tab gets black.
        // init starts with products selected.
        txtSets.setTextColor(getResources().getColor(R.color.black));
        txtPRoducts.setTextColor(getResources().getColor(R.color.text_color));
        viewSets.setVisibility(View.GONE);
        viewProducts.setVisibility(View.VISIBLE);
        FragMyLikesProducts fragMyLikesProducts = new FragMyLikesProducts();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("status", booleanLikes);
        fragMyLikesProducts.setArguments(bundle1);
        replacefragment(fragMyLikesProducts);
    }

    @Override
    public void onClick(View v) {
        // Compares against the exact view instances found in init.
        if (v == linBackClick) {
            finish();
        } else if (v == linSetsClick) {
            txtSets.setTextColor(getResources().getColor(R.color.text_color));
            txtPRoducts.setTextColor(getResources().getColor(R.color.black));
            viewSets.setVisibility(View.VISIBLE);
            viewProducts.setVisibility(View.GONE);
            // Each click builds a new fragment, so reselecting the sets tab reloads its list from
            // offset 0.
            FragMyLikesSets fragMyLikesSets = new FragMyLikesSets();
            Bundle bundle = new Bundle();
            bundle.putBoolean("status", booleanLikes);
            fragMyLikesSets.setArguments(bundle);
            replacefragment(fragMyLikesSets);

        } else if (v == linProductClick) {
            txtSets.setTextColor(getResources().getColor(R.color.black));
            txtPRoducts.setTextColor(getResources().getColor(R.color.text_color));
            viewSets.setVisibility(View.GONE);
            viewProducts.setVisibility(View.VISIBLE);

            FragMyLikesProducts fragMyLikesProducts = new FragMyLikesProducts();
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("status", booleanLikes);
            fragMyLikesProducts.setArguments(bundle1);

            replacefragment(fragMyLikesProducts);
        }
    }

    /**
     * The fragment is not added to the back stack, so Back closes the screen instead of returning
     * to the previous tab.
     */
    public void replacefragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }
}
