/*
 * Shows a static disclaimer layout under a custom action bar with back and logo enabled. initUI
 * and setFonts are empty because the layout needs no wiring. The action bar home item and the back
 * key both call close, which finishes the activity and plays the slide-to-left exit animation.
 */
package com.fenleren;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;

public class DisclaimerActivity extends Activity
{
	private CustomActionBar customActionBar;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);

		// init UI
		initUI();

		// set fonts
		setFonts();

		// set ActionBar
		customActionBar = new CustomActionBar();
		customActionBar.init(this, getActionBar(), getString(R.string.disclaimer_view_title), true, true, 0, null, 0);
	}

	// onCreateOptionsMenu
	// ------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds no items to the menu.
		return true;
	}

	// onOptionsItemSelected
	// ------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// the home button closes this activity
		if (item.getItemId() == android.R.id.home)
		{
			close();
			
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	// initUI
	// ------------------------------------------------------------
	public void initUI()
	{

	}

	// setFonts
	// ------------------------------------------------------------
	public void setFonts()
	{

	}

	// onBackPressed
	// ------------------------------------------------------------
	public void onBackPressed()
	{
		close();
	}

	// ------------------------------------------------------------
	private void close()
	{
		this.finish();
		// The exit animation follows finish, as on the other screens here, so leaving this screen
		// looks the same.
		ActivityUtils.closeAnimationToLeft(this);
	}

}
