package com.fenleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.fragments.MijnKindFragment;
import com.fenleren.model.Child;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MijnKindTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	static ArrayList<Child> saveChildren(String... namesAndAgesInDays) {
		ArrayList<Child> children = new ArrayList<Child>();
		for (int i = 0; i < namesAndAgesInDays.length; i += 2) {
			Child child = new Child();
			child.setChildName(namesAndAgesInDays[i]);
			child.setBirthday(System.currentTimeMillis() - Long.parseLong(namesAndAgesInDays[i + 1]) * DAY);
			children.add(child);
		}
		DataCache.setChildren(RuntimeEnvironment.getApplication(), children);
		return children;
	}

	private static void clickListDialogItem(int position) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		list.performItemClick(null, position, 0);
	}

	private static AddChildActivity fillName(Intent intent, String name) {
		AddChildActivity activity = Robolectric.buildActivity(AddChildActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.editChildName)).setText(name);
		return activity;
	}

	private static void clickReady(Activity activity) {
		activity.getActionBar().getCustomView().performClick();
	}

	@Test
	public void addedChildIsSavedAndListedInItsAgeGroup() {
		MainActivity.needRefreshMijnKnidList = false;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(main.get(), 0);
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());

		// the footer opens AddChildActivity without an index
		tab.getListView().getAdapter().getView(0, null, tab.getListView()).findViewById(R.id.title).performClick();
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(AddChildActivity.class.getName(), open.getComponent().getClassName());
		assertFalse(open.hasExtra(Constants.BUNDLE_CHILD_INDEX));
		AddChildActivity add = fillName(open, "Noor");

		// the birthday picker reports its date through OK
		add.findViewById(R.id.editChildBirthday).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar fiveMonthsAgo = Calendar.getInstance();
		fiveMonthsAgo.add(Calendar.MONTH, -5);
		DatePicker datePicker = picker.getDatePicker();
		datePicker.updateDate(fiveMonthsAgo.get(Calendar.YEAR), fiveMonthsAgo.get(Calendar.MONTH), fiveMonthsAgo.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((EditText) add.findViewById(R.id.editChildBirthday)).getText().length() > 0);

		// gender from the list dialog, whose row 0 is its title
		add.findViewById(R.id.editChildGender).performClick();
		clickListDialogItem(2);
		assertEquals("Meisje", ((EditText) add.findViewById(R.id.editChildGender)).getText().toString());

		clickReady(add);
		assertTrue(add.isFinishing());
		ArrayList<Child> saved = DataCache.getChildren(add);
		assertEquals(1, saved.size());
		assertEquals("Noor", saved.get(0).getChildName());
		assertEquals("Meisje", saved.get(0).getChildGender());
		assertEquals(1, saved.get(0).getChildGroupId());

		main.pause().resume();
		assertEquals(View.GONE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());
		View row = tab.getListView().getAdapter().getView(0, null, tab.getListView());
		assertEquals("Noor", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.childBirthday)).getText().toString().startsWith("Geboren "));
	}

	@Test
	public void blankNameOrMissingBirthdayIsNotSaved() {
		AddChildActivity noBirthday = fillName(new Intent(), "Noor");
		clickReady(noBirthday);
		assertFalse(noBirthday.isFinishing());

		AddChildActivity blankName = fillName(new Intent(), "   ");
		blankName.onDateSet(null, 2026, 0, 1);
		clickReady(blankName);
		assertFalse(blankName.isFinishing());
		assertTrue(DataCache.getChildren(blankName).isEmpty());

		AddChildActivity cancelled = fillName(new Intent(), "Noor");
		cancelled.onDateSet(null, 2026, 0, 1);
		assertTrue(shadowOf(cancelled).clickMenuItem(R.id.action_cancel));
		assertTrue(cancelled.isFinishing());
		assertTrue(DataCache.getChildren(cancelled).isEmpty());
	}

	@Test
	public void editChangesTheChildAtItsIndex() {
		saveChildren("Anna", "100", "Bram", "500");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		tab.getListView().getAdapter().getView(1, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(2);
		Intent edit = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra(Constants.BUNDLE_CHILD_INDEX, -1));

		AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class, edit).setup().get();
		assertEquals("Bram", ((EditText) add.findViewById(R.id.editChildName)).getText().toString());
		((EditText) add.findViewById(R.id.editChildName)).setText("Bram Jan");
		clickReady(add);

		ArrayList<Child> saved = DataCache.getChildren(add);
		assertEquals(2, saved.size());
		assertEquals("Anna", saved.get(0).getChildName());
		assertEquals("Bram Jan", saved.get(1).getChildName());
	}

	@Test
	public void deleteThenUndoPutsTheChildBackAtItsPosition() {
		saveChildren("Anna", "100", "Bram", "500", "Cas", "900");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		tab.getListView().getAdapter().getView(1, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(1);

		assertEquals(2, DataCache.getChildren(tab.getActivity()).size());
		View undoBar = tab.getView().findViewById(R.id.undobar);
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		assertEquals("Kind verwijderd", ((TextView) undoBar.findViewById(R.id.undobar_message)).getText().toString());

		undoBar.findViewById(R.id.undobar_button).performClick();
		assertEquals(View.GONE, undoBar.getVisibility());
		ArrayList<Child> saved = DataCache.getChildren(tab.getActivity());
		assertEquals(3, saved.size());
		assertEquals("Bram", saved.get(1).getChildName());
	}

	@Test
	public void undoBarHidesItselfAfterTheDelay() {
		saveChildren("Anna", "100");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		tab.getListView().getAdapter().getView(0, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(1);
		View undoBar = tab.getView().findViewById(R.id.undobar);
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, undoBar.getVisibility());
		assertTrue(DataCache.getChildren(tab.getActivity()).isEmpty());
	}

	@Test
	public void photoFromTheLibrarySetsTheImageUri() {
		AddChildActivity add = fillName(new Intent(), "Noor");
		add.onDateSet(null, 2026, 0, 1);
		add.findViewById(R.id.photo).performClick();
		clickListDialogItem(1);
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		clickReady(add);
		assertEquals(picture.toString(), DataCache.getChildren(add).get(0).getImageUri());
	}

	@Test
	public void tappedChildOpensMijnHuisForItsAgeRange() {
		saveChildren("Anna", "100", "Bram", "500");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		tab.onListItemClick(tab.getListView(), null, 1, 1);

		Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(MijnHuisActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, -1));
		ArrayList<Child> sent = intent.getParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY);
		assertEquals(1, sent.size());
		assertEquals("Bram", sent.get(0).getChildName());
	}
}
