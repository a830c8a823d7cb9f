/*
 * Supplies the tutorial pager with one fragment per page, handing the page position to
 * TutorialFragment.newInstance.
 */
package com.fenleren.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenleren.fragments.TutorialFragment;

/**
 * The five tutorial pages, one TutorialFragment each.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Fixes the page count, and the tests expect five pages and five indicator dots.
	 */
	private static final int PAGE_COUNT = 5;

	public TutorialPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return TutorialFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
