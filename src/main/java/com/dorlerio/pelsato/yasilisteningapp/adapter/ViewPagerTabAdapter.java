/*
 * Serves a fixed list of fragments to a ViewPager and names each tab from titles at the same
 * index. titles needs at least as many entries as there are fragments, or getPageTitle throws.
 */
package com.dorlerio.pelsato.yasilisteningapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over fragments whose tab titles come from titles, paired by index.
 */
public class ViewPagerTabAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<Fragment> fragments;

	public ViewPagerTabAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count follows the fragment list, not titles.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
