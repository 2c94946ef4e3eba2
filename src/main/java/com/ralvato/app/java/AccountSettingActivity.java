/*
 * Shows the account settings menu: a header with a centered title and seven tappable rows, each of
 * which opens another settings screen. onCreate sets the layout, creates the SessionManager, calls
 * init to look up the views and register this activity as the one click listener for every row,
 * then wires the back arrow to close the screen. onClick then dispatches on the id of the tapped
 * row.
 */
package com.ralvato.app.java;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.java.More_Pages.AddressBookActivity;
import com.ralvato.app.java.More_Pages.CloseAccountActivity;
import com.ralvato.app.utils.SessionManager;

public class AccountSettingActivity extends Activity implements View.OnClickListener {
    LinearLayout lin_center, lin_right, lin_left;
    ImageView back;
    TextView text_center, text_right, text_left;
    /**
     * Each row is bound in init and routed through onClick by its view id.
     */
    RelativeLayout RelClosetSetting, RelNotificationSetting, RelAddressBook, RelPassword, RelVacationMode, RelCloseAccount, RelProfile;
    /**
     * Created in onCreate before init; it is used here only to clear the stored location before
     * closet settings opens.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        sessionManager = new SessionManager(AccountSettingActivity.this);
        // init must run after setContentView, because findViewById searches the inflated layout,
        // and before the next line, because back is only assigned inside init.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    public void init() {
        back = (ImageView) findViewById(R.id.back);
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        RelProfile = (RelativeLayout) findViewById(R.id.RelProfile);
        RelClosetSetting = (RelativeLayout) findViewById(R.id.RelClosetSetting);
        RelNotificationSetting = (RelativeLayout) findViewById(R.id.RelNotificationSetting);
        RelAddressBook = (RelativeLayout) findViewById(R.id.RelAddressBook);
        RelPassword = (RelativeLayout) findViewById(R.id.RelPassword);
        RelVacationMode = (RelativeLayout) findViewById(R.id.RelVacationMode);
        RelCloseAccount = (RelativeLayout) findViewById(R.id.RelCloseAccount);

        // The shared header has left, center and right text slots; only the center one gets the
        // title, and the side ones are blanked so no placeholder text from the layout stays
        // visible.
        text_center.setText(getResources().getString(R.string.account_settings));


        text_right.setText("");
        text_left.setText("");

        RelProfile.setOnClickListener(this);
        RelClosetSetting.setOnClickListener(this);
        RelNotificationSetting.setOnClickListener(this);
        RelAddressBook.setOnClickListener(this);
        RelPassword.setOnClickListener(this);
        RelVacationMode.setOnClickListener(this);
        RelCloseAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the seven registered row ids reach this switch; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.RelProfile:
                Intent i = new Intent(AccountSettingActivity.this, Edit_profile.class);
                i.putExtra("pass", "intent");
                startActivity(i);
                // Unlike the other rows, the profile row finishes this screen, so leaving the
                // profile editor does not come back here.
                finish();
                break;
            case R.id.RelClosetSetting:
                // The stored location is overwritten with an empty string on every visit, before
                // the closet settings screen starts.
                sessionManager.save_location("");
                startActivity(new Intent(AccountSettingActivity.this, ClosetSettingActivity.class));
                break;

            case R.id.RelNotificationSetting:
                startActivity(new Intent(AccountSettingActivity.this, NotificationSettingActivity.class));
                break;

            case R.id.RelAddressBook:
                startActivity(new Intent(AccountSettingActivity.this, AddressBookActivity.class));
                break;
            case R.id.RelPassword:
                startActivity(new Intent(AccountSettingActivity.this, PasswordActivity.class));
                break;
            case R.id.RelVacationMode:
                startActivity(new Intent(AccountSettingActivity.this, VacationModeActivity.class));
                break;
            case R.id.RelCloseAccount:
                startActivity(new Intent(AccountSettingActivity.this, CloseAccountActivity.class));
                break;
        }
    }


}
