package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that shows all its rows at full height inside a scroll view.
 */
public class NoScrollListView extends ScrollViewWithListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
