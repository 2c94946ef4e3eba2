/*
 * Builds a title-less dialog that reports a successful share. It shows either a points-earned
 * message built from the given value or a plain success message.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralvato.app.R;

public class CustomDialogClass extends Dialog {

    public Context c;
    public Dialog d;
    String value;
    TextView txt_sharesuccess;

    public CustomDialogClass(Context a,String value) {
        super(a);
        this.c = a;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.succesfullyshared);

        txt_sharesuccess = findViewById(R.id.txt_sharesuccess);
        // value must not be null. An empty value or "0" falls back to the plain message. For
        // example, a value of "5" gives the share-success text, " 5 ", and then the points text.
        if(!value.equalsIgnoreCase("") && !value.equalsIgnoreCase("0")) {
            txt_sharesuccess.setText(c.getResources().getString(R.string.txt_share_success) + " " + value + " " + c.getResources().getString(R.string.txt_point));
        }else{
            txt_sharesuccess.setText(c.getResources().getString(R.string.txt_shared_successfully));
        }

    }

}
