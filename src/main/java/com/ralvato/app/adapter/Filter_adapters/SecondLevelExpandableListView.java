package com.ralvato.app.adapter.Filter_adapters;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView meant to be nested inside another list, so its measured height covers all of
 * its rows.
 */
public class SecondLevelExpandableListView extends ExpandableListView {
	public SecondLevelExpandableListView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measure with a large AT_MOST height so the nested list expands fully
		int expandSpec = MeasureSpec.makeMeasureSpec(1999999,MeasureSpec.AT_MOST);
		// Only the height spec is replaced; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
