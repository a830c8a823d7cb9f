/*
 * Robolectric tests for the Mijn Kind tab and AddChildActivity: adding and validating a child,
 * editing one, deleting with undo, taking a photo from the library or camera, and opening Mijn
 * Huis for a tapped child. saveChildren writes children straight to DataCache before the main
 * screen is built, so the tab starts from that list. Dialogs are driven through Robolectric's
 * latest-dialog shadows and clicks by list position, and background photo loads are awaited
 * through the image loader's memory cache. saveChildren, photoFile and awaitPhotoLoaded are shared
 * with MijnHuisTest.
 */
package com.fenleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.fragments.MijnKindFragment;
import com.fenleren.model.Child;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MijnKindTest {

	/**
	 * One day in milliseconds, used to turn an age in days into a birthday and back.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Arguments alternate a name and an age in days given as a string, so an odd count throws on
	 * the missing age; the list replaces the children DataCache held and is returned for use as an
	 * intent extra.
	 */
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

	/** A small picture in the app's cache folder, as the file Uri a child stores. */
	static String photoFile(String name) throws IOException {
		// Writes a 4x4 PNG into the app's cache folder, overwriting any file of the same name.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file).toString();
	}

	/** Waits for the image loader's background load of a row photo, then runs what it handed the main thread. */
	static void awaitPhotoLoaded(String uri) throws InterruptedException {
		// The cache key is built for a 300x300 target, so it matches only loads requested at that
		// size.
		String key = MemoryCacheUtils.generateKey(uri, new ImageSize(300, 300));
		// Polls every 50 ms for up to 100 tries, about five seconds, and the assertion below fails
		// if the bitmap never reaches the memory cache.
		for (int i = 0; i < 100 && ImageLoader.getInstance().getMemoryCache().get(key) == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(ImageLoader.getInstance().getMemoryCache().get(key));
		// The pause leaves time for the loader's work after caching to post to the main thread,
		// and idling the main looper then runs what was posted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers MediaStore's scan of the camera's target file, as the phone's media provider does. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Clicks a row of the most recent AlertDialog's list by position; callers use 1 for delete and
	 * 2 for edit in the child options dialog, and 0 for camera and 1 for library in the photo
	 * dialog.
	 */
	private static void clickListDialogItem(int position) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		list.performItemClick(null, position, 0);
	}

	private static AddChildActivity fillName(Intent intent, String name) {
		// Builds the add screen from the intent and types a name, leaving birthday, gender and
		// photo unset.
		AddChildActivity activity = Robolectric.buildActivity(AddChildActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.editChildName)).setText(name);
		return activity;
	}

	private static void clickReady(Activity activity) {
		// The ready button is the action bar's custom view.
		activity.getActionBar().getCustomView().performClick();
	}

	@Test
	public void addedChildIsSavedAndListedInItsAgeGroup() {
		// Cleared, so the later refresh cannot rest on a value set before this test.
		MainActivity.needRefreshMijnKindList = false;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(main.get(), 0);
		// The empty list shows its hint, and the adapter's position 0 is then the footer row.
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());

		// the footer opens AddChildActivity without an index
		tab.getListView().getAdapter().getView(0, null, tab.getListView()).findViewById(R.id.title).performClick();
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(AddChildActivity.class.getName(), open.getComponent().getClassName());
		// No child index means adding rather than editing.
		assertFalse(open.hasExtra(Constants.BUNDLE_CHILD_INDEX));
		AddChildActivity add = fillName(open, "Noor");

		// the birthday picker reports its date through OK
		add.findViewById(R.id.editChildBirthday).performClick();
		// Idling lets the date picker dialog appear before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Five months back is about 150 days, under the 183-day boundary, so the child lands in
		// group id 1.
		Calendar fiveMonthsAgo = Calendar.getInstance();
		fiveMonthsAgo.add(Calendar.MONTH, -5);
		DatePicker datePicker = picker.getDatePicker();
		datePicker.updateDate(fiveMonthsAgo.get(Calendar.YEAR), fiveMonthsAgo.get(Calendar.MONTH), fiveMonthsAgo.get(Calendar.DAY_OF_MONTH));
		// Pressing OK and idling reports the date to the activity, which fills the birthday field.
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((EditText) add.findViewById(R.id.editChildBirthday)).getText().length() > 0);

		// gender from the list dialog, whose row 0 is its title
		add.findViewById(R.id.editChildGender).performClick();
		// Position 2 is the second choice, since row 0 is the title.
		clickListDialogItem(2);
		assertEquals("Meisje", ((EditText) add.findViewById(R.id.editChildGender)).getText().toString());

		clickReady(add);
		// A valid save finishes the screen.
		assertTrue(add.isFinishing());
		ArrayList<Child> saved = DataCache.getChildren(add);
		assertEquals(1, saved.size());
		assertEquals("Noor", saved.get(0).getChildName());
		assertEquals("Meisje", saved.get(0).getChildGender());
		assertEquals(1, saved.get(0).getChildGroupId());

		// Pausing and resuming the main screen makes the tab read the saved children again.
		main.pause().resume();
		assertEquals(View.GONE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());
		View row = tab.getListView().getAdapter().getView(0, null, tab.getListView());
		assertEquals("Noor", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.childBirthday)).getText().toString().startsWith("Geboren "));
	}

	@Test
	public void blankNameOrMissingBirthdayIsNotSaved() {
		// A name but no birthday: ready leaves the screen open.
		AddChildActivity noBirthday = fillName(new Intent(), "Noor");
		clickReady(noBirthday);
		assertFalse(noBirthday.isFinishing());

		// A birthday with a name of only spaces is refused too, and nothing is saved.
		AddChildActivity blankName = fillName(new Intent(), "   ");
		blankName.onDateSet(null, 2026, 0, 1);
		clickReady(blankName);
		assertFalse(blankName.isFinishing());
		assertTrue(DataCache.getChildren(blankName).isEmpty());

		// Cancel from the menu finishes the screen without saving, even when the form is valid.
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
		// Row 1's edit icon opens the options dialog, and position 2 there starts the add screen
		// with index 1.
		tab.getListView().getAdapter().getView(1, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(2);
		Intent edit = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra(Constants.BUNDLE_CHILD_INDEX, -1));

		// Built from that intent, the screen fills in Bram's name; saving replaces the entry at
		// index 1 and keeps the list at two.
		AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class, edit).setup().get();
		assertEquals("Bram", ((EditText) add.findViewById(R.id.editChildName)).getText().toString());
		((EditText) add.findViewById(R.id.editChildName)).setText("Bram Jan");
		clickReady(add);

		ArrayList<Child> saved = DataCache.getChildren(add);
		assertEquals(2, saved.size());
		assertEquals("Anna", saved.get(0).getChildName());
		assertEquals("Bram Jan", saved.get(1).getChildName());

		// an index past the list adds the child instead
		AddChildActivity past = fillName(new Intent().putExtra(Constants.BUNDLE_CHILD_INDEX, 2), "Cas");
		// Index 2 equals the list size of two, so the child is appended as the third entry.
		past.onDateSet(null, 2026, 0, 1);
		clickReady(past);
		assertTrue(past.isFinishing());
		assertEquals(3, DataCache.getChildren(past).size());
		assertEquals("Cas", DataCache.getChildren(past).get(2).getChildName());
	}

	@Test
	public void deleteThenUndoPutsTheChildBackAtItsPosition() {
		saveChildren("Anna", "100", "Bram", "500", "Cas", "900");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		// Position 1 in the options dialog deletes Bram at once, saving a list of two and showing
		// the undo bar.
		tab.getListView().getAdapter().getView(1, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(1);

		assertEquals(2, DataCache.getChildren(tab.getActivity()).size());
		View undoBar = tab.getView().findViewById(R.id.undobar);
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		assertEquals("Kind verwijderd", ((TextView) undoBar.findViewById(R.id.undobar_message)).getText().toString());

		// Undo hides the bar and puts Bram back at index 1, not at the end.
		undoBar.findViewById(R.id.undobar_button).performClick();
		assertEquals(View.GONE, undoBar.getVisibility());
		ArrayList<Child> saved = DataCache.getChildren(tab.getActivity());
		assertEquals(3, saved.size());
		assertEquals("Bram", saved.get(1).getChildName());

		// the undo bar shown again after a recreation still puts the child back
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tab = (MijnKindFragment) MainActivityTest.tabFragment(main.get(), 0);
		tab.getListView().getAdapter().getView(2, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(1);
		main.recreate();
		tab = (MijnKindFragment) MainActivityTest.tabFragment(main.get(), 0);
		undoBar = tab.getView().findViewById(R.id.undobar);
		// After recreation the bar shows again and its undo still restores Cas at index 2.
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		undoBar.findViewById(R.id.undobar_button).performClick();
		saved = DataCache.getChildren(tab.getActivity());
		assertEquals(3, saved.size());
		assertEquals("Cas", saved.get(2).getChildName());
		// Integer division of the age in milliseconds by a day gives exactly 900 because only
		// milliseconds have passed, so the restored child kept his birthday.
		assertEquals(900, (System.currentTimeMillis() - saved.get(2).getBirthday()) / DAY);
	}

	@Test
	public void undoBarHidesItselfAfterTheDelay() {
		// A single child, so deleting it empties the list and the empty hint shows together with
		// the undo bar.
		saveChildren("Anna", "100");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		tab.getListView().getAdapter().getView(0, null, tab.getListView()).findViewById(R.id.edit).performClick();
		clickListDialogItem(1);
		View undoBar = tab.getView().findViewById(R.id.undobar);
		assertEquals(View.VISIBLE, undoBar.getVisibility());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.emptyListInfo).getVisibility());

		// Running six seconds of posted work lets the bar hide itself; the delete then stands and
		// the list stays empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, undoBar.getVisibility());
		assertTrue(DataCache.getChildren(tab.getActivity()).isEmpty());
	}

	@Test
	public void photoFromTheLibrarySetsTheImageUri() {
		AddChildActivity add = fillName(new Intent(), "Noor");
		// A birthday set through the date callback, so the form is complete.
		add.onDateSet(null, 2026, 0, 1);
		// Tapping the photo opens the source dialog, where position 1 picks from the library with
		// ACTION_PICK.
		add.findViewById(R.id.photo).performClick();
		clickListDialogItem(1);
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Delivers the pick result as the system would; its data Uri becomes the child's image Uri
		// on save.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		clickReady(add);
		assertEquals(picture.toString(), DataCache.getChildren(add).get(0).getImageUri());
	}

	@Test
	public void cameraPhotoAndPickedValuesOutliveARecreation() {
		// Registers MediaProvider under the MediaStore authority, so the camera path gets a reply
		// from its call method.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ActivityController<AddChildActivity> controller = Robolectric.buildActivity(AddChildActivity.class, new Intent()).setup();
		((EditText) controller.get().findViewById(R.id.editChildName)).setText("Noor");
		controller.get().onDateSet(null, 2026, 0, 1);
		controller.get().findViewById(R.id.photo).performClick();
		// Position 0 starts ACTION_IMAGE_CAPTURE.
		clickListDialogItem(0);
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the phone drops the screen while the camera is open
		controller.recreate();
		// The controller now holds a new instance, so the name, birthday and camera target file
		// must have come through its saved state.
		AddChildActivity add = controller.get();
		// The camera result carries no data, so the saved Uri can only be the target file chosen
		// before recreation: a file Uri ending in .jpg.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		clickReady(add);
		Child saved = DataCache.getChildren(add).get(0);
		assertTrue(saved.getImageUri().startsWith("file:") && saved.getImageUri().endsWith(".jpg"));
		// The birthday text ends in the four-digit year set before recreation.
		assertEquals(2026, Integer.parseInt(saved.getBirthdayDate().substring(saved.getBirthdayDate().length() - 4)));
	}

	@Test
	public void photoLoadingLateStaysOffARecycledRow() throws Exception {
		saveChildren("Bram", "500", "Cas", "900");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		ListAdapter adapter = tab.getListView().getAdapter();
		// Bram's photo is set on his adapter item only; nothing saved changes.
		String bram = photoFile("bram.png");
		((Child) adapter.getItem(0)).setImageUri(bram);

		// the row starts loading Bram's photo, then is recycled for Cas
		View row = adapter.getView(0, null, tab.getListView());
		// Rebinds the row to Cas while Bram's load is still pending.
		adapter.getView(1, row, tab.getListView());
		awaitPhotoLoaded(bram);
		ImageView photo = (ImageView) row.findViewById(R.id.photo);
		// When Bram's photo lands, the row still shows Cas's placeholder for his age.
		assertEquals(((Child) adapter.getItem(1)).getPlaceHolder(false), shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappedChildOpensMijnHuisForItsAgeRange() {
		saveChildren("Anna", "100", "Bram", "500");
		MijnKindFragment tab = (MijnKindFragment) MainActivityTest.tabFragment(MainActivityTest.startMain(), 0);
		// Position 1, with id 1, is Bram at 500 days.
		tab.onListItemClick(tab.getListView(), null, 1, 1);

		Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(MijnHuisActivity.class.getName(), intent.getComponent().getClassName());
		// 500 days is group id 3 and so age range 2, and only Bram is sent, not Anna at 100 days.
		assertEquals(2, intent.getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, -1));
		ArrayList<Child> sent = intent.getParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY);
		assertEquals(1, sent.size());
		assertEquals("Bram", sent.get(0).getChildName());
	}
}
