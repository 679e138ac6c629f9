package com.dorlerio.pelsato.yasilisteningapp.myview;

import android.content.Context;
import android.view.View;

import com.dorlerio.pelsato.yasilisteningapp.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the question and result pages of the reading exercise.
 */
public class mPagerAdapter extends ViewPagerAdapter {

	public mPagerAdapter(Context context, ArrayList<View> views) {
		super(views);
	}
}
