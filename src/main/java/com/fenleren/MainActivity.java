/*
 * Builds the main screen as three ActionBar tabs kept in step with a ViewPager in both directions:
 * picking a tab moves the pager, and swiping the pager selects the tab. Three things must agree:
 * the page order 0, 1, 2 in the adapter, the order in which the tabs are added, and TAB_MIJN_HUIS.
 * The static refresh flags are shared with other screens, and onTabSelected reads and clears the
 * Mijn Huis one. On the first start the tutorial opens once, and the menu opens the info screens,
 * all through openScreen.
 */
package com.fenleren;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.fenleren.cache.DataCache;
import com.fenleren.fragments.MijnHuisFragment;
import com.fenleren.fragments.MijnKindFragment;
import com.fenleren.fragments.MijnListFragment;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;

/**
 * Main screen: the tabs Mijn Kind, Mijn Huis and Mijn Lijst over a ViewPager. The other screens
 * raise the refresh flags when the data behind a tab has changed.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener
{
	// refresh flags
	public static boolean needRefreshMijnList = false;
	public static boolean needRefreshMijnKindList = false;
	/**
	 * Read only when the Mijn Huis tab is selected. Because it is static, it outlives this
	 * activity instance and can be raised while this screen is not in front.
	 */
	public static boolean needRefreshMijnHuisList = false;

	/**
	 * This is the pager position of MijnHuisFragment and the index of the second tab added. It
	 * also forms part of the fragment tag looked up in onTabSelected.
	 */
	private static final int TAB_MIJN_HUIS = 1;

	private ViewPager mViewPager;
	private CustomActionBar customActionBar;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// set ActionBar
		final ActionBar actionBar = getActionBar();
		customActionBar = new CustomActionBar();
		customActionBar.init(this, actionBar, getString(R.string.app_name));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// init UI
		initUI(actionBar);

		// the tutorial opens by itself on the first start
		if (DataCache.isFirstStart(this))
		{
			// The flag is cleared before the tutorial starts, so a later onCreate, such as after a
			// rotation, does not open it again.
			DataCache.setFirstStart(this, false);
			openScreen(TutorialActivity.class);
		}
	}

	// initUI
	// ------------------------------------------------------------
	private void initUI(final ActionBar actionBar)
	{
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				switch (position)
				{
					case 0:
						return MijnKindFragment.newInstance();
					case 1:
						return MijnHuisFragment.newInstance();
					// Position 2 falls through to the list page, and getCount keeps positions
					// within 0 to 2.
					default:
						return MijnListFragment.newInstance();
				}
			}

			@Override
			public int getCount()
			{
				return 3;
			}
		});
		// swiping the pager selects the matching tab
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// This calls onTabSelected with the same position, which sets the pager to the
				// page it already shows.
				actionBar.setSelectedNavigationItem(position);
			}
		});

		actionBar.addTab(actionBar.newTab().setText(R.string.tab_title_mijn_kind).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_title_mijn_huis).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_title_mijn_lijst).setTabListener(this));
	}

	// onCreateOptionsMenu
	// ------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// onOptionsItemSelected
	// ------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.about:
				openScreen(AboutActivity.class);
				return true;
			case R.id.disclaimer:
				openScreen(DisclaimerActivity.class);
				return true;
			case R.id.tutorial:
				openScreen(TutorialActivity.class);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// ------------------------------------------------------------
	private void openScreen(Class<?> screen)
	{
		startActivity(new Intent(this, screen));
		ActivityUtils.openAnimationFromRight(this);
	}

	// TabListener
	// ------------------------------------------------------------
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		mViewPager.setCurrentItem(tab.getPosition());

		// a child deleted on Mijn Kind changes the groups of Mijn Huis
		if (tab.getPosition() == TAB_MIJN_HUIS && needRefreshMijnHuisList)
		{
			// FragmentPagerAdapter tags each page fragment as android:switcher:, then the pager
			// id, then the position. This lookup therefore finds the Mijn Huis page if it has been
			// created. When it has not, nothing is refreshed, but the flag is still cleared.
			MijnHuisFragment fragment = (MijnHuisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + TAB_MIJN_HUIS);
			if (fragment != null)
				fragment.refreshList();
			needRefreshMijnHuisList = false;
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}
}
