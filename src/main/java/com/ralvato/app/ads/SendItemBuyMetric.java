package com.ralvato.app.ads;

import android.content.Context;
import android.util.Log;

/**
 * Reports a "buy" tap on a promoted item. The ad service is not rebuilt: this plain stand-in only
 * writes the metric to the log.
 */
public class SendItemBuyMetric {

    private static final String TAG = "SendItemBuyMetric";

    public SendItemBuyMetric(Context context) {
    }

    public void SendItemBuyMetric(String slug) {
        Log.d(TAG, "buy " + slug);
    }
}
