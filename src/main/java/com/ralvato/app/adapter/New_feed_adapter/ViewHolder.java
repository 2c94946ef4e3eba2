/*
 * Holds the single TextView of a grid cell, kept as the cell's tag.
 */
package com.ralvato.app.adapter.New_feed_adapter;

import android.widget.TextView;

class ViewHolder
{

    TextView text;
}
