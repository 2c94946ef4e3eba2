/*
 * Shows the outcome of a payment, then moves on automatically. A "status" extra of "1" shows the
 * success image, and any other non-null value shows the failure image. The session's user name
 * appears in the title. After 2000 ms a successful payment opens My_purchases. Anything else opens
 * CartPage with "from" set to "payment_fail".
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.More_Pages.My_Purchases_java.My_purchases;
import com.ralvato.app.utils.SessionManager;

import java.util.HashMap;

public class Activity_Payment_Success extends FragmentActivity {
    ImageView paymentImage;
    TextView txt_title;
    String user_name;
    LinearLayout lin_left;
    SessionManager session;
    /**
     * Defaults to "" so that without a status extra no image is chosen, and the delayed step
     * treats it as a failure and goes to the cart.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        paymentImage = (ImageView) findViewById(R.id.img_payment_image);
        txt_title = (TextView) findViewById(R.id.text_name_center);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        session = new SessionManager(Activity_Payment_Success.this);
        HashMap<String, String> user = session.get_login_status();
        user_name = user.get("userName");

        if (getIntent() != null) {
            if (getIntent().getStringExtra("status") != null) {
                status = getIntent().getStringExtra("status");
                if (status.equals("1")) {
                    paymentImage.setImageResource(R.drawable.ic_pay_success);
                } else {
                    paymentImage.setImageResource(R.drawable.ic_pay_failed);
                }
            }
        }

        txt_title.setText("@ " + user_name);
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs 2000 ms after onCreate. finish() comes before overridePendingTransition so the
        // enter/exit animations apply to this switch of screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status.equals("1")) {
                    Intent intent = new Intent(Activity_Payment_Success.this, My_purchases.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent(Activity_Payment_Success.this, CartPage.class);
                    intent.putExtra("from", "payment_fail");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        }, 2000);
    }
}
