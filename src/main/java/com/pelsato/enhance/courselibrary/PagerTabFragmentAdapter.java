/*
 * Serves a fixed list of fragments to a pager, one page per list entry, with each tab's text taken
 * from the titles array at the same position.
 */
package com.pelsato.enhance.courselibrary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the given fragments; titles[i] is the tab text of fragments[i].
 */
public class PagerTabFragmentAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ArrayList<Fragment> fragmentsList;

	public PagerTabFragmentAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.titles = titles;
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// getCount follows the fragment list, so a titles array shorter than that list throws
		// ArrayIndexOutOfBoundsException here.
		return titles[position];
	}
}
