/*
 * Robolectric tests for the main screen: its three action-bar tabs and their pager fragments, the
 * tutorial shown once on first start, the options menu starting its screens, and the Mijn Huis tab
 * rebuilding its groups when a static refresh flag is set. The package-level helpers startMain,
 * tabFragment and selectTab are also used by the other test classes to reach the tabs. Each test
 * sets the DataCache values and MainActivity flags it depends on before it acts.
 */
package com.fenleren;

import android.app.ActionBar;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenleren.cache.DataCache;
import com.fenleren.fragments.MijnHuisFragment;
import com.fenleren.fragments.MijnKindFragment;
import com.fenleren.fragments.MijnListFragment;
import com.fenleren.model.Child;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Finds a pager page by the tag a FragmentPagerAdapter gives its fragments,
	 * "android:switcher:" plus the pager id and the position, so it returns null for a page the
	 * pager has not created.
	 */
	static Fragment tabFragment(MainActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/**
	 * Clears the first-start flag before building, so this activity does not launch the tutorial;
	 * setup() takes the activity through create, start and resume.
	 */
	static MainActivity startMain() {
		DataCache.setFirstStart(RuntimeEnvironment.getApplication(), false);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Idling the main looper for two seconds runs the work the tab change posted, including
	 * anything delayed up to that time, so the selected page exists before the caller looks it up.
	 */
	static void selectTab(MainActivity activity, int position) {
		activity.getActionBar().setSelectedNavigationItem(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void startsWithThreeTabsEachShowingItsFragment() {
		MainActivity activity = startMain();
		ActionBar bar = activity.getActionBar();

		assertEquals(3, bar.getTabCount());
		assertEquals("Mijn Kind", bar.getTabAt(0).getText());
		assertEquals("Mijn Huis", bar.getTabAt(1).getText());
		assertEquals("Mijn Lijst", bar.getTabAt(2).getText());
		assertTrue(tabFragment(activity, 0) instanceof MijnKindFragment);
		assertTrue(tabFragment(activity, 0).getView().isShown());

		selectTab(activity, 1);
		assertTrue(tabFragment(activity, 1) instanceof MijnHuisFragment);
		// The Mijn Huis page lists four age groups even when no children are saved.
		assertEquals(4, ((ExpandableListView) tabFragment(activity, 1).getView().findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount());

		selectTab(activity, 2);
		assertTrue(tabFragment(activity, 2) instanceof MijnListFragment);
		// With nothing saved, Mijn Lijst shows its empty-list hint.
		assertEquals(View.VISIBLE, tabFragment(activity, 2).getView().findViewById(R.id.emptyListInfo).getVisibility());
	}

	@Test
	public void firstStartOpensTheTutorialOnce() {
		// There is no setFirstStart call here, so the first activity sees the default first-start
		// state and must start the tutorial.
		Application app = RuntimeEnvironment.getApplication();
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(TutorialActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// The first launch cleared the flag, so a second activity starts nothing.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());
		assertTrue(!DataCache.isFirstStart(app));
	}

	@Test
	public void optionsMenuOpensAboutDisclaimerAndTutorial() {
		MainActivity activity = startMain();
		// Inflates the menu first; clickMenuItem returns whether onOptionsItemSelected handled the
		// item, and the two arrays pair each item id with the screen it must start at the same
		// index.
		activity.onCreateOptionsMenu(new RoboMenu(activity));
		int[] items = { R.id.about, R.id.disclaimer, R.id.tutorial };
		Class<?>[] screens = { AboutActivity.class, DisclaimerActivity.class, TutorialActivity.class };
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(activity).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void selectingMijnHuisAfterADeleteRefreshesItsGroups() {
		MainActivity activity = startMain();
		selectTab(activity, 1);
		ExpandableListView groups = (ExpandableListView) tabFragment(activity, 1).getView().findViewById(R.id.lvExp);
		// Group 0 starts with no children because none are saved.
		assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(0));

		Child child = new Child();
		child.setChildName("Sam");
		// Thirty days old, which falls in the first age group.
		child.setBirthday(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30);
		ArrayList<Child> children = new ArrayList<Child>();
		children.add(child);
		DataCache.setChildren(activity, children);
		// Setting the flag is what asks the tab to rebuild; switching away and back makes it check
		// the flag.
		MainActivity.needRefreshMijnHuisList = true;

		selectTab(activity, 0);
		selectTab(activity, 1);
		// The adapter reached through the same list now holds the child, and the refresh has
		// cleared the flag.
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(!MainActivity.needRefreshMijnHuisList);
	}
}
