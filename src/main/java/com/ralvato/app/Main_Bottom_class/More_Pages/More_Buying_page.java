/*
 * Shows the "Buying" menu screen and sends each tapped row to another screen. onCreate sets the
 * layout, then init looks up the header and row views and sets the title, and only after that are
 * the click listeners attached, since the fields stay null until init runs. The back control
 * finishes this activity, and each other row starts a new activity on top of it.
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
import com.ralvato.app.java.Activity_offer_sent;
import com.ralvato.app.java.CartPage;
import com.ralvato.app.java.More_Pages.My_Purchases_java.My_purchases;

public class More_Buying_page extends Activity {
    LinearLayout lin_left;
    TextView text_name_center;
    RelativeLayout rel_card, rel_purchases, rel_offer_sent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before init, because findViewById searches this activity's
        // content view.
        setContentView(R.layout.more_order_buying);
        init();
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rel_purchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Buying_page.this,My_purchases.class);
                startActivity(intent);
            }
        });
        rel_offer_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Buying_page.this, Activity_offer_sent.class);
                // The selling menu opens the same offer screen with "offer_receive", so this extra
                // value is what tells the two launches apart.
                intent.putExtra("from","offer_sent");
                startActivity(intent);
            }
        });
        rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Buying_page.this, CartPage.class);
                startActivity(intent);
            }
        });


    }

    private void init() {
        lin_left = findViewById(R.id.lin_left);
        text_name_center = findViewById(R.id.text_name_center);
        rel_purchases = findViewById(R.id.rel_purchases); rel_offer_sent = findViewById(R.id.rel_offer_sent);
        rel_card = findViewById(R.id.rel_card);
        text_name_center.setText("Buying");
    }
}
