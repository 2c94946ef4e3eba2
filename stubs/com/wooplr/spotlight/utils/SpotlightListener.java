/*
 * Stand-in for com.wooplr:Spotlight, not the real library, which is not served.
 */
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
