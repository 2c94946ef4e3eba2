package com.ralvato.app.ads;

import android.content.Context;
import android.util.Log;

/**
 * Reports that a set ad (promoted look) was shown or tapped. The ad service is not rebuilt: this plain stand-in
 * only writes the metric to the log.
 */
public class SendSetAdMetric {

    private static final String TAG = "SendSetAdMetric";

    public SendSetAdMetric(Context context) {
    }

    public void sendSetAdMetric(String slug, String source, String boxNo, String boxType, String query, boolean isClick) {
        Log.d(TAG, (isClick ? "click " : "impression ") + slug + " source=" + source + " box=" + boxType + "/" + boxNo
                + " query=" + query);
    }
}
