package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager over fixed views whose tab titles come from titles, paired by index.
 */
public class PagerTabViewAdapter extends ViewPagerAdapter {

	private String[] titles;

	public PagerTabViewAdapter(Context context, String[] titles, ArrayList<View> views) {
		super(views);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
