/*
 * Shows a static about screen whose three text links each lead out of it: one hands an email to
 * the Email helper, and two open a fixed page in WebViewActivity with a slide-in-from-right
 * animation. onCreate inflates the layout, then finds the views and wires their listeners in
 * initUI, then sets their font in setFonts, and only then builds the custom action bar with back
 * and logo enabled. The action bar home item and the back key both go through close, which
 * finishes the activity and plays the slide-to-left exit animation.
 */
package com.fenleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenleren.data.Constants;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;
import com.fenleren.utils.Email;
import com.fenleren.utils.Fonts;

public class AboutActivity extends Activity
{
	private TextView email, veiligheidnl, veiligheidskaarten;
	private CustomActionBar customActionBar;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initUI and setFonts run, because both look up views
		// by id and would get null before this.
		setContentView(R.layout.activity_about);

		// init UI
		initUI();

		// set fonts
		setFonts();

		// set ActionBar
		customActionBar = new CustomActionBar();
		customActionBar.init(this, getActionBar(), getString(R.string.about_view_title), true, true, 0, null, 0);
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
		email = (TextView) findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The body is empty, and the last argument is a one-element array built from the
				// about_emailbutton_text string resource.
				Email.send(AboutActivity.this, AboutActivity.this.getString(R.string.about_email_subject), "", new String[] { AboutActivity.this.getString(R.string.about_emailbutton_text) });
			}
		});

		veiligheidnl = (TextView) findViewById(R.id.veiligheidnl);
		veiligheidnl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
				// The page address goes to WebViewActivity under the url extra key.
				intent.putExtra(Constants.BUNDLE_URL, AboutActivity.this.getString(R.string.about_urlbutton_veiligheidnl_url));
				startActivity(intent);
				ActivityUtils.openAnimationFromRight(AboutActivity.this);
			}
		});

		veiligheidskaarten = (TextView) findViewById(R.id.veiligheidskaarten);
		veiligheidskaarten.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
				intent.putExtra(Constants.BUNDLE_URL, AboutActivity.this.getString(R.string.about_urlbutton_veiligheidskaarten_url));
				startActivity(intent);
				// Both page links use the same steps and differ only in which url string resource
				// they read.
				ActivityUtils.openAnimationFromRight(AboutActivity.this);
			}
		});
	}

	// setFonts
	// ------------------------------------------------------------
	public void setFonts()
	{
		// Runs after initUI, since the three fields stay null until initUI has found them.
		Fonts.setGravurCondensedRegular(this, email);
		Fonts.setGravurCondensedRegular(this, veiligheidnl);
		Fonts.setGravurCondensedRegular(this, veiligheidskaarten);
	}

	// onBackPressed
	// ------------------------------------------------------------
	@Override
	public void onBackPressed()
	{
		close();
	}

	// ------------------------------------------------------------
	private void close()
	{
		// finish comes first and the exit animation right after it, the same pair the other
		// screens here use when leaving.
		this.finish();
		ActivityUtils.closeAnimationToLeft(this);
	}


}
