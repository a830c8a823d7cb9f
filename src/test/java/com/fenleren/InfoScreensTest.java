/*
 * Robolectric tests for the about, web view, disclaimer and tutorial screens, driven through
 * clicks, menu items and synthetic touches. They check what each screen shows, which intents it
 * starts, and that closing actions finish the activity. Helper methods search the view tree for
 * shown text, fake a horizontal swipe and find the selected page dot.
 */
package com.fenleren;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleren.data.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * Searches depth first. A TextView with the text counts only if isShown, meaning it and all
	 * its ancestors are visible.
	 */
	private static boolean showsText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void aboutLinksMailAndOpenTheWebView() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(showsText(about.getWindow().getDecorView(), about.getString(R.string.about_view_text)));

		about.findViewById(R.id.email).performClick();
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent does, so
		// the mail fields are read from the inner intent.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@veiligheid.nl" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Vraag over de app", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		int[] links = { R.id.veiligheidnl, R.id.veiligheidskaarten };
		int[] urls = { R.string.about_urlbutton_veiligheidnl_url, R.string.about_urlbutton_veiligheidskaarten_url };
		// links and urls pair up by index, and each intent is taken from the queue of started
		// activities in order.
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Intent web = shadowOf(about).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(about.getString(urls[i]), web.getStringExtra(Constants.BUNDLE_URL));
		}

		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}

	@Test
	public void webViewLoadsItsUrlAndFollowsItsHistory() {
		Intent intent = new Intent().putExtra(Constants.BUNDLE_URL, "http://localhost/a");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		assertEquals("http://localhost/a", shadowOf(webView).getLastLoadedUrl());

		// onCreateOptionsMenu fills the fresh RoboMenu first because onPrepareOptionsMenu looks
		// the items up in it.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		MenuItem back = menu.findItem(R.id.action_back);
		MenuItem forward = menu.findItem(R.id.action_forward);
		// There is no history yet, so back starts disabled.
		assertFalse(back.isEnabled());

		// the page follows a link
		shadowOf(webView).pushEntryToHistory("http://localhost/a");
		shadowOf(webView).pushEntryToHistory("http://localhost/b");
		activity.onPrepareOptionsMenu(menu);
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());

		// The menu items are called directly, and the shadow history moves back to a and then
		// forward again to b.
		activity.onOptionsItemSelected(back);
		assertEquals("http://localhost/a", webView.getUrl());
		activity.onPrepareOptionsMenu(menu);
		assertTrue(forward.isEnabled());
		activity.onOptionsItemSelected(forward);
		assertEquals("http://localhost/b", webView.getUrl());

		// The back key closes the activity even though the page still has history.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disclaimerShowsItsText() {
		DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
		assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.disclaimer_view_header)));
		assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.disclaimer_view_text)));
	}

	private static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// Sends down, move and up events at y 50 over 100 ms, so the motion is purely horizontal.
		// Going from 400 to 50 moves left by 350 px.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	private static int selectedDot(TutorialActivity activity) {
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.pageIndicatorHolder);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot counts as selected when its drawable came from progress_indicator_selected.
			// The assert inside fails if more than one dot is selected, and -1 is returned if none
			// is.
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.progress_indicator_selected) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void tutorialPagesDotsAndButtonFollowThePage() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
		TextView title = (TextView) activity.findViewById(R.id.pageTitle);
		TextView button = (TextView) activity.findViewById(R.id.skipButton);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, ((LinearLayout) activity.findViewById(R.id.pageIndicatorHolder)).getChildCount());
		assertEquals("Welkom", title.getText().toString());
		assertEquals(0, selectedDot(activity));
		assertEquals("Overslaan", button.getText().toString());

		View text = activity.findViewById(R.id.infoTextHolder);
		// A swipe to the left on the text area moves to the next page, and the swipe back returns
		// to the first page.
		swipe(text, 400, 50);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Mijn Kind", title.getText().toString());
		assertEquals(1, selectedDot(activity));
		swipe(text, 50, 400);
		assertEquals(0, pager.getCurrentItem());

		// Page 4 is the last of five, where the button text changes from Overslaan to Start and a
		// click on it finishes the tutorial.
		pager.setCurrentItem(4);
		assertEquals("Mijn Lijst", title.getText().toString());
		assertEquals(4, selectedDot(activity));
		assertEquals("Start", button.getText().toString());

		button.performClick();
		assertTrue(activity.isFinishing());
	}
}
