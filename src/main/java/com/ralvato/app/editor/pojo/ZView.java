/*
 * Pairs a view with its tag and an integer z order, so a list of them can be sorted by z.
 */
package com.ralvato.app.editor.pojo;

import android.view.View;

public class ZView implements Comparable<ZView> {

    public View view;
    public String tag;
    public int z;

    public ZView(View view, String tag, float z) {
        this.view = view;
        this.tag = tag;
        // The float is cast toward zero, e.g. 2.9 becomes 2, so nearby z values can tie.
        this.z = (int)z;
    }

    @Override
    public int compareTo(ZView another) {
        // Negative when this z is lower, which sorts in ascending z order.
        return this.z - another.z;
    }

    @Override
    public String toString() {
        return "ZView{" +
                "tag='" + tag + '\'' +
                ", z=" + z +
                '}';
    }
}
