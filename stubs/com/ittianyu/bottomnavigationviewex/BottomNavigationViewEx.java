/*
 * Stand-in for com.ittianyu:BottomNavigationViewEx, not the real library, which is not served:
 * the app uses only what BottomNavigationView itself offers (menu, item-selected listener).
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
