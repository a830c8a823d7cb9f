/*
 * Robolectric tests for the Mijn Lijst tab, which shows saved kooptips in one section per room
 * with a mail footer. saveTips writes tips straight into DataCache's map of room name to items,
 * and the tab is then opened on a fresh main screen or refreshed through
 * MainActivity.needRefreshMijnList and a pause and resume. Deleting through a row's option dialog
 * must update both the saved map and the tips MijnHuisDetailActivity marks as added.
 */
package com.fenleren;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.fragments.MijnListFragment;
import com.fenleren.model.Kooptip;
import com.fenleren.model.MijnListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MijnLijstTest {

	/**
	 * Reads the saved map, appends one item per name to the room's list and writes the map back;
	 * it relies on getItems returning a list for every room name even with nothing saved, or
	 * get(room) would be null.
	 */
	private static void saveTips(String room, String... tips) {
		HashMap<String, ArrayList<MijnListItem>> items = DataCache.getItems(RuntimeEnvironment.getApplication());
		for (String tip : tips) {
			MijnListItem item = new MijnListItem(null);
			item.setName(tip);
			items.get(room).add(item);
		}
		DataCache.setItems(RuntimeEnvironment.getApplication(), items);
	}

	/**
	 * Selects tab 2 and returns the fragment shown there.
	 */
	private static MijnListFragment openTab(MainActivity main) {
		MainActivityTest.selectTab(main, 2);
		return (MijnListFragment) MainActivityTest.tabFragment(main, 2);
	}

	private static View row(MijnListFragment tab, int position) {
		// A fresh row view for the position, built with no convert view.
		return tab.getListView().getAdapter().getView(position, null, tab.getListView());
	}

	@Test
	public void tipsOfTwoRoomsShowAsTwoSections() {
		saveTips("Keuken", "Kastslot", "Fornuisrand");
		saveTips("Badkamer", "Antislipmat");
		MijnListFragment tab = openTab(MainActivityTest.startMain());
		ListAdapter adapter = tab.getListView().getAdapter();

		// two headers, three tips and the mail footer
		assertEquals(6, adapter.getCount());
		assertEquals(View.GONE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());
		HashSet<Object> rows = new HashSet<Object>();
		// Only the first five positions are read, the sixth being the footer; section order is not
		// fixed, so rows are compared as a set, with headers counted by their room name.
		for (int i = 0; i < 5; i++) {
			Object item = adapter.getItem(i);
			rows.add(item instanceof MijnListItem ? ((MijnListItem) item).getName() : item);
		}
		assertEquals(new HashSet<Object>(Arrays.asList("Keuken", "Kastslot", "Fornuisrand", "Badkamer", "Antislipmat")), rows);
		// Position 0 is a header in either order and is disabled; position 1 is a tip in either
		// order.
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));
		// If Keuken comes first its first tip is at 1; otherwise Badkamer's single tip is at 1 and
		// Keuken's header at 2, putting Keuken's first tip at 3.
		assertTrue(adapter.getItem(adapter.getItem(0).equals("Keuken") ? 1 : 3) instanceof MijnListItem);
	}

	@Test
	public void tipAddedOnARoomShowsWhenTheMainScreenComesBack() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MijnListFragment tab = openTab(main.get());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());

		// Saved after the tab was built, so it shows only once the flag is set and the main screen
		// pauses and resumes.
		saveTips("Hal/gang", "Traphek");
		MainActivity.needRefreshMijnList = true;
		main.pause().resume();
		assertEquals(View.GONE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());
		// Position 0 is the Hal/gang header, so the tip sits at 1.
		assertEquals("Traphek", ((MijnListItem) tab.getListView().getAdapter().getItem(1)).getName());
	}

	@Test
	public void deleteRemovesOnlyThatTipAndSaves() {
		saveTips("Keuken", "Kastslot", "Fornuisrand");
		// Built before the delete only so that its intent can open the same room again at the end.
		MijnHuisDetailActivity keuken = Robolectric.buildActivity(MijnHuisDetailActivity.class, new Intent()
				.putExtra(Constants.BUNDLE_HOUSE_ROOM_INDEX, 1).putExtra(Constants.BUNDLE_HOUSE_ROOM_NAME, "Keuken")
				.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, 2)).setup().get();
		MijnListFragment tab = openTab(MainActivityTest.startMain());

		// Row 1 is Kastslot, the first Keuken tip; position 1 in its option dialog deletes it.
		row(tab, 1).findViewById(R.id.optionIcon).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 1, 0);

		ArrayList<MijnListItem> saved = DataCache.getItems(tab.getActivity()).get("Keuken");
		assertEquals(1, saved.size());
		assertEquals("Fornuisrand", saved.get(0).getName());
		// A header, the one remaining tip and the footer are left.
		assertEquals(3, tab.getListView().getAdapter().getCount());

		// the room screen opened again offers the deleted tip anew
		android.widget.ExpandableListAdapter tips = ((android.widget.ExpandableListView) Robolectric.buildActivity(MijnHuisDetailActivity.class, keuken.getIntent()).setup().get().findViewById(R.id.lvExp)).getExpandableListAdapter();
		for (int i = 0; i < tips.getGroupCount(); i++) {
			if (tips.getGroup(i) instanceof Kooptip) {
				Kooptip tip = (Kooptip) tips.getGroup(i);
				// The tip name is the failure message; a tip must count as added exactly when it
				// is the remaining Fornuisrand.
				assertEquals(tip.getKooptip(), tip.getKooptip().equals("Fornuisrand"), tip.isAdded());
			}
		}
	}

	@Test
	public void footerMailsEveryTipAndGoesWithTheLastOne() {
		saveTips("Badkamer", "Antislipmat", "Badthermometer");
		MijnListFragment tab = openTab(MainActivityTest.startMain());
		ListView list = tab.getListView();
		// The mail footer is present while tips exist.
		assertEquals(1, list.getFooterViewsCount());

		// A header at 0 and tips at 1 and 2 put the footer at 3.
		row(tab, 3).findViewById(R.id.title).performClick();
		Intent chooser = shadowOf(tab.getActivity()).getNextStartedActivity();
		// The chooser wraps the send intent in EXTRA_INTENT; its body is a fixed line, a blank
		// line, then each tip on its own line, every line ending in \r\n.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Mijn lijst", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Dit wil ik nog kopen voor een veilig huis:\r\n\r\nAntislipmat\r\nBadthermometer\r\n", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Each delete moves the next tip up into row 1, so two rounds remove both.
		for (int i = 0; i < 2; i++) {
			row(tab, 1).findViewById(R.id.optionIcon).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
		}
		// With the last tip gone the footer is removed and the empty-list hint shows.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());
	}
}
