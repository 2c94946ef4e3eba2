/*
 * Shows the "Selling" menu screen and routes each tapped row to a seller-side screen. onCreate
 * sets the layout, calls init to bind the views and set the header title, and then attaches
 * listeners. That order matters, because every listener is set on a field that init fills. Five
 * rows start other activities, some with string extras for the target. The back control finishes
 * this activity so the previous screen shows again.
 */
package com.ralvato.app.Main_Bottom_class.More_Pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.java.Activity_offer_sent;
import com.ralvato.app.java.My_Reward_Points;
import com.ralvato.app.java.My_Sales.Mysale_Tab;
import com.ralvato.app.java.Payout_Settings;
import com.ralvato.app.java.Withdrawl_Earnings;

public class More_Selling extends Activity {
    TextView text_name_center;
    LinearLayout lin_left;
    RelativeLayout  rel_closet, rel_sales, rel_offered, rel_withdrwal_earning, rel_payout_settings, rel_rewards_points, rel_reward_history, rel_earning_points;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_order_selling);
        init();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rel_closet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The closet row opens the shared fragment container rather than its own activity,
                // passing "show" as "MyPage" and "from" as "normal". Any change to these keys or
                // values changes what the container receives.
                Intent intent_profile=new Intent(More_Selling.this ,MyFragmentContainer.class);
                intent_profile.putExtra("show","MyPage");
                intent_profile.putExtra("from","normal");
                startActivity(intent_profile);
            }
        });
        rel_payout_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Selling.this, Payout_Settings.class);
                startActivity(intent);
            }
        });
        rel_offered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Selling.this, Activity_offer_sent.class);
                // This is the same offer screen the buying menu opens with "offer_sent". The value
                // "offer_receive" is the only thing that differs between the two launches.
                intent.putExtra("from","offer_receive");
                startActivity(intent);
            }
        });
        rel_withdrwal_earning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Selling.this, Withdrawl_Earnings.class);
                startActivity(intent);
            }
        });
        rel_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(More_Selling.this, Mysale_Tab.class);
                startActivity(intent);
            }
        });
        rel_reward_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(More_Selling.this,My_Reward_Points.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view that onCreate uses. Any field that gets a listener there must be assigned
     * here first, or its setOnClickListener call throws a NullPointerException.
     */
    private void init() {
        lin_left=findViewById(R.id.lin_left); text_name_center=findViewById(R.id.text_name_center);
        rel_reward_history= findViewById(R.id.rel_reward_history);
        rel_closet=findViewById(R.id.rel_closet); rel_sales=findViewById(R.id.rel_sales); rel_offered=findViewById(R.id.rel_offered);
        rel_withdrwal_earning= findViewById(R.id.rel_withdrwal_earning); rel_payout_settings= findViewById(R.id.rel_payout_settings);
        // The title is set in code, so the header layout can be shared between menu pages that
        // each supply their own text.
        text_name_center.setText("Selling");
    }
}
