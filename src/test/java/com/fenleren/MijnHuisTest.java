/*
 * Robolectric tests for the Mijn Huis flow: how a child's age maps to a group id and placeholder,
 * the Mijn Huis tab grouping saved children and opening MijnHuisActivity for a tapped group, the
 * house screen opening MijnHuisDetailActivity per room, and the detail list of advice and
 * kooptips. Detail screens are built straight from an intent carrying room index, room name, age
 * range and children, and are read through their ExpandableListView adapter. Tapping a tip writes
 * it into DataCache's items under the room name and sets MainActivity.needRefreshMijnList, which
 * MijnLijstTest reads from the other side.
 */
package com.fenleren;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.model.Child;
import com.fenleren.model.Kooptip;
import com.fenleren.model.MijnListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MijnHuisTest {

	/**
	 * One day in milliseconds, used to turn an age in days into a birthday.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * children may be null, as several tests pass it; setup() runs create, start and resume so the
	 * list is filled before it is read.
	 */
	private static MijnHuisDetailActivity openRoom(int room, String roomName, int ageRange, ArrayList<Child> children) {
		Intent intent = new Intent()
				.putExtra(Constants.BUNDLE_HOUSE_ROOM_INDEX, room)
				.putExtra(Constants.BUNDLE_HOUSE_ROOM_NAME, roomName)
				.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, ageRange)
				.putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, children);
		return Robolectric.buildActivity(MijnHuisDetailActivity.class, intent).setup().get();
	}

	private static ExpandableListView list(MijnHuisDetailActivity activity) {
		return (ExpandableListView) activity.findViewById(R.id.lvExp);
	}

	private static String groupText(MijnHuisDetailActivity activity, int group) {
		ExpandableListView list = list(activity);
		// Builds a fresh group view with no convert view and reads its text, which holds only
		// while group rows are TextViews.
		return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getText().toString();
	}

	/**
	 * Returns the index of the first group that is a Kooptip, or -1 when the list has none.
	 */
	private static int firstTip(ExpandableListAdapter adapter) {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (adapter.getGroup(i) instanceof Kooptip) {
				return i;
			}
		}
		return -1;
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// Converts the group to its flat position, which moves once groups above it are expanded,
		// and clicks there so the list's own group handling runs as for a tap; the id passed is
		// the group index.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
	}

	@Test
	public void childAgesFallIntoTheirGroups() {
		Child child = new Child();
		// Each pair is the last day of one group and the first of the next: 182 days gives group 1
		// and 183 group 2, 364 and 365 split groups 2 and 3, 729 and 730 split 3 and 4, and 1460
		// falls to group 0.
		long[] ageInDays = { 0, 182, 183, 364, 365, 729, 730, 1459, 1460 };
		int[] group = { 1, 1, 2, 2, 3, 3, 4, 4, 0 };
		for (int i = 0; i < ageInDays.length; i++) {
			child.setBirthday(System.currentTimeMillis() - ageInDays[i] * DAY);
			assertEquals("age " + ageInDays[i], group[i], child.getChildGroupId());
		}
		// At 200 days the child is in group 2, whose placeholders are the 6-12 drawables: the
		// small photo one for false and the navbar one for true.
		child.setBirthday(System.currentTimeMillis() - 200 * DAY);
		assertEquals(R.drawable.photo_small_placeholder_6_12, child.getPlaceHolder(false));
		assertEquals(R.drawable.navbar_photo_placeholder_6_12, child.getPlaceHolder(true));
	}

	@Test
	public void mijnHuisTabGroupsChildrenAndOpensAGroup() throws Exception {
		// Anna at 100 days has group id 1, Bram at 500 and Cas at 600 have group id 3; the
		// adapter's group index is one less, so they land at index 0 and 2 and index 1 stays
		// empty.
		MijnKindTest.saveChildren("Anna", "100", "Bram", "500", "Cas", "600");
		MainActivity main = MainActivityTest.startMain();
		MainActivityTest.selectTab(main, 1);
		ExpandableListView groups = (ExpandableListView) MainActivityTest.tabFragment(main, 1).getView().findViewById(R.id.lvExp);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals("0-6 maanden", adapter.getGroup(0));
		assertEquals("2-4 jaar", adapter.getGroup(3));
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(0, adapter.getChildrenCount(1));
		assertEquals(2, adapter.getChildrenCount(2));

		// Tapping index 2 sends age range 2 together with that group's children in saved order.
		clickGroup(groups, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MijnHuisActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, -1));
		ArrayList<Child> sent = intent.getParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY);
		assertEquals("Bram", sent.get(0).getChildName());
		assertEquals("Cas", sent.get(1).getChildName());

		// a recycled row drops the photo it showed, and a photo loading late stays off it
		String anna = MijnKindTest.photoFile("huis_anna.png");
		String bram = MijnKindTest.photoFile("huis_bram.png");
		((Child) adapter.getChild(0, 0)).setImageUri(anna);
		// A new row, since the convert view is null, bound to Anna, the only child of group 0.
		View row = adapter.getChildView(0, 0, true, null, groups);
		// Returns once the loader has cached Anna's photo and the display work posted to the main
		// thread has run.
		MijnKindTest.awaitPhotoLoaded(anna);
		ImageView photo = (ImageView) row.findViewById(R.id.photo);
		assertNotNull(photo.getDrawable());
		// set only now, so that the list's own rows can't have loaded it already
		((Child) adapter.getChild(2, 0)).setImageUri(bram);
		// Rebinding the same row to Bram clears the photo at once, before Bram's own load
		// finishes.
		adapter.getChildView(2, 0, false, row, groups);
		assertNull(photo.getDrawable());
		// Rebinds the row to Cas while Bram's photo is still loading; when it arrives it must not
		// replace Cas's placeholder.
		adapter.getChildView(2, 1, true, row, groups);
		MijnKindTest.awaitPhotoLoaded(bram);
		// Cas is 600 days old, so the expected resource is the small placeholder for his group.
		assertEquals(((Child) adapter.getChild(2, 1)).getPlaceHolder(false), shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void roomOpensItsDetailWithRoomNameAndAgeRange() {
		// Anna is 400 days old, but the age range in the intent is set to 2 directly rather than
		// taken from her.
		ArrayList<Child> children = MijnKindTest.saveChildren("Anna", "400");
		Intent intent = new Intent().putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, 2).putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, children);
		MijnHuisActivity house = Robolectric.buildActivity(MijnHuisActivity.class, intent).setup().get();
		// Views and names pair by index, and that index is the room index sent to the detail
		// screen, from Woonkamer at 0 to Tuin/balkon at 5.
		int[] rooms = { R.id.houseWoonKamer, R.id.houseKeuken, R.id.houseHal, R.id.houseBabyKamer, R.id.houseBadKamer, R.id.houseTuinBalkon };
		String[] names = { "Woonkamer", "Keuken", "Hal/gang", "Babykamer", "Badkamer", "Tuin/balkon" };
		for (int i = 0; i < rooms.length; i++) {
			// performClick returns true only when a click listener ran, so this also checks that
			// each room is wired.
			assertTrue(house.findViewById(rooms[i]).performClick());
			Intent detail = shadowOf(house).getNextStartedActivity();
			assertEquals(MijnHuisDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(i, detail.getIntExtra(Constants.BUNDLE_HOUSE_ROOM_INDEX, -1));
			assertEquals(names[i], detail.getStringExtra(Constants.BUNDLE_HOUSE_ROOM_NAME));
			assertEquals(2, detail.getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, -1));
		}
	}

	@Test
	public void tuinBalkonWithoutTipsIsNotClickable() {
		Intent intent = new Intent().putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, 0);
		MijnHuisActivity house = Robolectric.buildActivity(MijnHuisActivity.class, intent).setup().get();
		// At age range 0 the garden view has no listener, so performClick returns false, nothing
		// starts, and its image is the empty variant.
		assertFalse(house.findViewById(R.id.houseTuinBalkon).performClick());
		assertNull(shadowOf(house).getNextStartedActivity());
		assertEquals(R.drawable.house_tuin_balkon_empty, shadowOf(((android.widget.ImageView) house.findViewById(R.id.houseTuinBalkon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void adviceCarriesTheChildrensNames() {
		// Ages 30 and 40 days, both in age range 0; subList is copied into an ArrayList because
		// the intent extra takes one.
		ArrayList<Child> two = MijnKindTest.saveChildren("Anna", "30", "Bram", "40");
		// woonkamer, 0-6 months: group 2 is the advice with the child name placeholder
		assertEquals("Leg Anna nooit alleen op de bank.", groupText(openRoom(0, "Woonkamer", 0, new ArrayList<Child>(two.subList(0, 1))), 2));
		// One child gives her name alone, two give "Anna (of Bram)", and an empty list gives the
		// generic "je kind".
		assertEquals("Leg Anna (of Bram) nooit alleen op de bank.", groupText(openRoom(0, "Woonkamer", 0, two), 2));
		assertEquals("Leg je kind nooit alleen op de bank.", groupText(openRoom(0, "Woonkamer", 0, new ArrayList<Child>()), 2));
	}

	@Test
	public void adviceWithSubTextExpandsAndTogglesItsIcon() {
		// With null children, group 0 is the "Adviezen" header, group 1 an advice with one
		// sub-text child and group 2 one without.
		MijnHuisDetailActivity detail = openRoom(0, "Woonkamer", 0, null);
		ExpandableListView list = list(detail);
		assertEquals("Adviezen", groupText(detail, 0));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));

		// The first click expands group 1, whose expanded view carries close_button as the
		// right-hand compound drawable, index 2 of left, top, right, bottom.
		clickGroup(list, 1);
		assertTrue(list.isGroupExpanded(1));
		TextView expanded = (TextView) list.getExpandableListAdapter().getGroupView(1, true, null, list);
		assertEquals(R.drawable.close_button, shadowOf(expanded.getCompoundDrawables()[2]).getCreatedFromResId());
		// The single child row is a TextView holding the advice's sub-text.
		TextView sub = (TextView) list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		assertEquals("Een kachel blijft lang heet, ook als hij uit staat.", sub.getText().toString());

		// A second click on the same group collapses it.
		clickGroup(list, 1);
		assertFalse(list.isGroupExpanded(1));
	}

	@Test
	public void tappingATipAddsItToMijnLijstAndAgainRemovesIt() {
		// Cleared first, so the later assertion can only pass if the tap sets it.
		MainActivity.needRefreshMijnList = false;
		// Keuken is room index 1, opened at age range 1.
		MijnHuisDetailActivity detail = openRoom(1, "Keuken", 1, null);
		ExpandableListView list = list(detail);
		int tip = firstTip(list.getExpandableListAdapter());
		String name = ((Kooptip) list.getExpandableListAdapter().getGroup(tip)).getKooptip();

		clickGroup(list, tip);
		// Items are keyed by room name, so the tip lands in the "Keuken" list.
		HashMap<String, ArrayList<MijnListItem>> saved = DataCache.getItems(detail);
		assertEquals(1, saved.get("Keuken").size());
		assertEquals(name, saved.get("Keuken").get(0).getName());
		assertEquals("Toegevoegd aan Mijn Lijst", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(MainActivity.needRefreshMijnList);
		TextView row = (TextView) list.getExpandableListAdapter().getGroupView(tip, false, null, list);
		// Once added, the row's right-hand icon becomes remove_icon.
		assertEquals(R.drawable.remove_icon, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());

		// the room opened again knows the tip is on the list
		MijnHuisDetailActivity again = openRoom(1, "Keuken", 1, null);
		// The new instance reads DataCache, and the test relies on the same group index holding
		// the same tip, now marked as added.
		assertTrue(((Kooptip) list(again).getExpandableListAdapter().getGroup(tip)).isAdded());
		clickGroup(list(again), tip);
		// Tapping the added tip again removes it, leaving the room's list empty rather than
		// absent.
		assertTrue(DataCache.getItems(detail).get("Keuken").isEmpty());
		assertEquals("Verwijderd uit Mijn Lijst", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
