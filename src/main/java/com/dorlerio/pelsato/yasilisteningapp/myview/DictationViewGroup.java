package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit the
 * width. Each line is as tall as its tallest child.
 */
public class DictationViewGroup extends ViewGroup {

	public DictationViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(placeChildren(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l, true);
	}

	/** Walks the children in order, laying them out if layout is set; returns the total height. */
	private int placeChildren(int width, boolean layout) {
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
		return y + lineHeight;
	}
}
