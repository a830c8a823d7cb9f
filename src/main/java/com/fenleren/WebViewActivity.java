/*
 * Loads the URL from the intent extra into one WebView and keeps the back and forward menu items
 * matched to its history. After each page finishes, and right after each back or forward step, the
 * menu is invalidated so onPrepareOptionsMenu reads canGoBack and canGoForward again. The hardware
 * back key and the home item both close the screen, so page history is reached only through the
 * menu.
 */
package com.fenleren;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenleren.data.Constants;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;

/**
 * Shows the page of the "url" extra. The menu goes back and forward in the page history.
 */
public class WebViewActivity extends Activity
{
	private WebView webView;
	private CustomActionBar customActionBar;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		webView = (WebView) findViewById(R.id.webView);
		// links open in this view, and each page updates the back and forward items
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Without this, the menu would keep the enabled state from before the navigation
				// that just finished.
				invalidateOptionsMenu();
			}
		});
		webView.loadUrl(getIntent().getStringExtra(Constants.BUNDLE_URL));

		// set ActionBar
		customActionBar = new CustomActionBar();
		customActionBar.init(this, getActionBar(), getString(R.string.about_view_title), true, true, 0, null, 0);
	}

	// onCreateOptionsMenu
	// ------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem back = menu.findItem(R.id.action_back);
		// Each item is both disabled and given its disabled icon, so the icon shows the state as
		// well.
		back.setEnabled(webView.canGoBack());
		back.setIcon(webView.canGoBack() ? R.drawable.navigation_back : R.drawable.navigation_back_disabled);

		MenuItem forward = menu.findItem(R.id.action_forward);
		forward.setEnabled(webView.canGoForward());
		forward.setIcon(webView.canGoForward() ? R.drawable.navigation_forward : R.drawable.navigation_forward_disabled);
		return true;
	}

	// onOptionsItemSelected
	// ------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				close();
				return true;
			case R.id.action_back:
				webView.goBack();
				// Refreshes the items at once, and onPageFinished refreshes them again once the
				// page has loaded.
				invalidateOptionsMenu();
				return true;
			case R.id.action_forward:
				webView.goForward();
				invalidateOptionsMenu();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// onBackPressed
	// ------------------------------------------------------------
	@Override
	public void onBackPressed()
	{
		// Closes the screen instead of stepping back in the page history.
		close();
	}

	// ------------------------------------------------------------
	private void close()
	{
		this.finish();
		ActivityUtils.closeAnimationToLeft(this);
	}
}
