/*
 * Lets the user create a new child record, or edit the one picked by the child index extra, with a
 * photo, name, birthday and gender. onCreate checks the index against the cached children list,
 * loads that entry or a fresh Child into currentChild, restores saved state, and then builds the
 * views. Picked values go straight into currentChild, but the name is copied from its field only
 * when the ready title is tapped. After each change the title is redrawn active or inactive from
 * validateFields. A valid tap writes the list back to DataCache, flags MainActivity to refresh,
 * and closes.
 */
package com.fenleren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.ActionBarCallback;
import com.fenleren.interfaces.DialogListCallback;
import com.fenleren.model.Child;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.uihelper.DatePickerDialogFragment;
import com.fenleren.uihelper.Dialogs;
import com.fenleren.utils.ActivityUtils;
import com.fenleren.utils.CameraUtils;
import com.fenleren.utils.Fonts;
import com.fenleren.utils.MyImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own date-set, action-bar title and gender list listener. The photo dialog uses a
 * separate anonymous DialogListCallback, so its positions never reach onListItemClick here.
 */
public class AddChildActivity extends Activity implements DatePickerDialog.OnDateSetListener, ActionBarCallback, DialogListCallback
{
	// globals
	private static final String STATE_CHILD = "child";
	/**
	 * Bundle keys used by onSaveInstanceState. fileUri has to survive, because the activity can be
	 * recreated while the camera app is open, and the result then arrives in the new instance.
	 */
	private static final String STATE_FILE_URI = "file_uri";
	/**
	 * -1 means a new child is being added, and any other value is the list position being edited.
	 * onCreate resets an out-of-range value to -1.
	 */
	private int index = -1;

	// data
	private ArrayList<Child> children;
	/**
	 * Never null after onCreate. When editing, this is the list element itself (after recreation
	 * its saved copy), and saving puts it at its index.
	 */
	private Child currentChild;

	// image/camera/chooser
	private Uri fileUri;
	private ImageView photo, photoArrow;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Passed to every image load, so each preview is decoded toward the target size from
	 * Constants.
	 */
	private ImageSize targetSize;

	private EditText editChildName, editChildBirthday, editChildGender;
	private TextView childName, childBirthday, childGender;
	private CustomActionBar customActionBar;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_child);

		imageLoader = MyImageLoader.initImageLoader(this);
		// The loading, failed and empty-uri states all show the add-photo placeholder. RGB_565
		// uses two bytes per pixel instead of four, which halves bitmap memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.add_photo_placeholder).showImageOnFail(R.drawable.add_photo_placeholder).showImageForEmptyUri(R.drawable.add_photo_placeholder).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		targetSize = new ImageSize(Constants.TARGET_IMAGE_SIZE_X, Constants.TARGET_IMAGE_SIZE_Y);

		// check for intent extra's
		Bundle b = getIntent().getExtras();
		// Without extras, index stays -1 and the screen adds a new child. With a bundle that lacks
		// the key, getInt returns 0, which selects the first child.
		if (b != null)
			index = b.getInt(Constants.BUNDLE_CHILD_INDEX);

		// get the children from the DataCache
		children = DataCache.getChildren(this);

		// create a default/empty child
		currentChild = new Child();


		// use the selected child if the index is within the list
		if ((index != -1) && (index < children.size()))
			currentChild = children.get(index);
		else
			index = -1;

		// After recreation, such as while the camera is open, the picked values and the camera's
		// target come back.
		if (savedInstanceState != null)
		{
			// Replaces the entry just taken from the list, so values picked before recreation,
			// such as birthday, gender or photo, are kept.
			currentChild = savedInstanceState.getParcelable(STATE_CHILD);
			fileUri = savedInstanceState.getParcelable(STATE_FILE_URI);
		}


		// init actionbar
		customActionBar = new CustomActionBar();
		// Starts with the active ready icon. initUI then redraws it through setCustomTitleActive
		// from the loaded values.
		customActionBar.init(this, getActionBar(), this.getString(R.string.general_ready), false, false, R.drawable.ready_icon, this, 0);

		// init UI
		initUI();

		// set fonts
		setFonts();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stored together with fileUri so that both come back in onCreate.
		outState.putParcelable(STATE_CHILD, currentChild);
		outState.putParcelable(STATE_FILE_URI, fileUri);
	}

	// onCreateOptionsMenu
	// ------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_child_menu, menu);
		// Adds the cancel item, which onOptionsItemSelected handles.
		return true;
	}

	// onOptionsItemSelected
	// ------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		if (item.getItemId() == R.id.action_cancel)
		{
			// Cancel leaves without writing anything to DataCache; only onTitleClick saves.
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
	private void initUI()
	{
		photo = (ImageView) findViewById(R.id.photo);

		// A photo is loaded only if its uri is non-null, non-empty and not equal to
		// Constants.NULL, compared ignoring case. Otherwise the placeholder path below runs.
		if ((currentChild.getImageUri() != null) && (currentChild.getImageUri().length() > 0) && !currentChild.getImageUri().equalsIgnoreCase(Constants.NULL))
		{
			// loadImage is not bound to a view, so the listener puts the bitmap into photo itself
			// once decoding completes.
			imageLoader.loadImage(currentChild.getImageUri(), targetSize, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					AddChildActivity.this.photo.setImageBitmap(loadedImage);
				}
			});
		}
		else
		{
			// A null uri makes the loader show the empty-uri placeholder in photo.
			imageLoader.displayImage(null, photo, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}

		// Clickhandler image
		photo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String[] items = AddChildActivity.this.getResources().getStringArray(R.array.take_photo_options);

				Dialogs.createListDialog(AddChildActivity.this, Arrays.asList(items), AddChildActivity.this.getString(R.string.general_cancel), new DialogListCallback()
				{
					@Override
					public void onListItemClick(int position, String value)
					{
						// Position 0 is the camera and 1 the photo library, in the order of the
						// take_photo_options array. Any other position does nothing.
						if (position == 0)
						{
							// camera
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The uri is kept in a field because the camera writes the picture to
							// that file, and onActivityResult reads the uri from here rather than
							// from the result intent.
							fileUri = CameraUtils.getOutputMediaFileUri(CameraUtils.MEDIA_TYPE_IMAGE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
							startActivityForResult(intent, Constants.REQUEST_CODE_CAPTURE_PICTURE);
						}
						else if (position == 1)
						{
							// photo library
							Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, Constants.REQUEST_CODE_BROWSE_IMAGE);

							ActivityUtils.openAnimationFromRight(AddChildActivity.this);
						}
					}
				}).show();
			}
		});

		photoArrow = (ImageView) findViewById(R.id.photoArrow);
		// Uses the same three-part test as the photo load, so the arrow image matches whether a
		// photo was stored when the screen opened.
		if ((currentChild.getImageUri() != null) && (currentChild.getImageUri().length() > 0) && !currentChild.getImageUri().equalsIgnoreCase(Constants.NULL))
		{
			photoArrow.setImageResource(R.drawable.add_photo_arrow);
		}
		else
		{
			photoArrow.setImageResource(R.drawable.add_photo_arrow_empty);
		}

		childName = (TextView) findViewById(R.id.childName);
		editChildName = (EditText) findViewById(R.id.editChildName);
		editChildName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// A non-empty name sets one background and an empty name sets the other. The title
				// state is updated in both branches.
				if (s.length() > 0)
				{
					editChildName.setBackgroundResource(R.drawable.input_field_text_default);

					// Validity can only change when the name goes from empty or blank to non-blank, so
					// the check runs just on the first character and the first non-blank one.
					if ((s.length() == 1) || (s.toString().trim().length() == 1))
					{
						if (validateFields())
							setCustomTitleActive(true);
						else
							setCustomTitleActive(false);
					}
				}
				else
				{
					editChildName.setBackgroundResource(R.drawable.input_field_text_filled);

					// The name is empty here, so validateFields returns false and the title always
					// goes inactive.
					if (validateFields())
						setCustomTitleActive(true);
					else
						setCustomTitleActive(false);
				}
			}
		});
		// A stored name equal to Constants.NULL counts as absent. setText also fires the watcher
		// above before the following lines run.
		if ((currentChild.getChildName() != null) && (!currentChild.getChildName().equals(Constants.NULL)))
		{
			editChildName.setText(currentChild.getChildName());
			editChildName.setBackgroundResource(R.drawable.input_field_text_default);

			setCustomTitleActive(true);
		}
		else
		{
			editChildName.setBackgroundResource(R.drawable.input_field_text_filled);

			setCustomTitleActive(false);
		}

		childBirthday = (TextView) findViewById(R.id.childBirthday);
		editChildBirthday = (EditText) findViewById(R.id.editChildBirthday);
		// A birthday of 0 millis counts as unset. This setCustomTitleActive call comes after the
		// name block's call and replaces it, so when the screen opens the title is active exactly
		// when a birthday is stored.
		if ((currentChild != null) && (currentChild.getBirthday() != 0))
		{
			editChildBirthday.setText(currentChild.getBirthdayDate());
			editChildBirthday.setBackgroundResource(R.drawable.input_field_picker_default);

			setCustomTitleActive(true);
		}
		else
		{
			editChildBirthday.setBackgroundResource(R.drawable.input_field_picker_filled);

			setCustomTitleActive(false);
		}
		editChildBirthday.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// set calendar to set startdate if available
				Calendar c = Calendar.getInstance();
				// The picker opens on the stored birthday if there is one, and on today otherwise.
				if ((currentChild != null) && (currentChild.getBirthday() != 0))
					c.setTime(new Date(currentChild.getBirthday()));

				// Calendar.MONTH is zero-based (January is 0), the same convention onDateSet
				// receives.
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				// launch the date picker
				DialogFragment newFragment = DatePickerDialogFragment.newInstance(year, month, day, false, (System.currentTimeMillis() - 4 * Constants.MILLISECONDS_IN_YEAR), System.currentTimeMillis());
				// The picker covers the last four 365-day years up to now.
				newFragment.show(getFragmentManager(), "DatePicker");
			}
		});

		childGender = (TextView) findViewById(R.id.childGender);
		editChildGender = (EditText) findViewById(R.id.editChildGender);
		// Gender plays no part in validateFields, so this block sets only the text and background
		// and leaves the title alone.
		if ((currentChild.getChildGender() != null) && (!currentChild.getChildGender().equals(Constants.NULL)))
		{
			editChildGender.setText(currentChild.getChildGender());
			editChildGender.setBackgroundResource(R.drawable.input_field_picker_default);
		}
		else
			editChildGender.setBackgroundResource(R.drawable.input_field_picker_filled);

		editChildGender.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String[] gender = AddChildActivity.this.getResources().getStringArray(R.array.gender);
				// Passes this activity as the callback, so the chosen entry of the gender array
				// arrives in onListItemClick.
				Dialogs.createListDialog(AddChildActivity.this, "Gender", Arrays.asList(gender), AddChildActivity.this).show();
			}
		});
	}

	// setFonts
	// ------------------------------------------------------------
	private void setFonts()
	{
		Fonts.setGravurCondensedBold(this, childName);
		Fonts.setGravurCondensedBold(this, editChildName);
		Fonts.setGravurCondensedBold(this, childBirthday);
		Fonts.setGravurCondensedBold(this, editChildBirthday);
		Fonts.setGravurCondensedBold(this, childGender);
		Fonts.setGravurCondensedBold(this, editChildGender);
	}

	// onDateSet (from date picker dialogfragment)
	// ------------------------------------------------------------
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// set formatted date on TextView
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set, so the time of day stays at the moment of picking. For
		// example, a date picked at 14:30 is stored as that day at 14:30 local time.
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.YEAR, year);

		// The shown text follows CHILD_BIRTHDAY_DATE_FORMAT in the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(Constants.CHILD_BIRTHDAY_DATE_FORMAT);
		final String date = sdf.format(calendar.getTime());

		editChildBirthday.setText(date);
		// validateFields reads the text, while the record keeps the millis, so both are set
		// together.
		currentChild.setBirthday(calendar.getTimeInMillis());

		editChildBirthday.setBackgroundResource(R.drawable.input_field_picker_default);
		
		if (validateFields())
			setCustomTitleActive(true);
		else
			setCustomTitleActive(false);
	}

	// onTitleClick (close current activity) (ActionBarCallback)
	// ------------------------------------------------------------
	@Override
	public void onTitleClick()
	{
		// A tap while the form is invalid does nothing. Validity is checked again here rather than
		// read from the icon state.
		if (validateFields())
		{
			// validateFields has already required a non-blank name, so the name is stored as typed
			// and untrimmed; for example, " abc " keeps its spaces.
			if (editChildName.getText().toString().trim().length() > 0)
				currentChild.setChildName(editChildName.getText().toString());

			if (children != null)
			{
				// -1, also set for an index outside the list, appends a new child. Any other index
				// replaces that position.
				if (index != -1)
				{
					// edit existing child
					children.set(index, currentChild);
				}
				else
				{
					// add new child
					children.add(currentChild);
				}
			}

			// save the children to the DataCache
			DataCache.setChildren(this, children);

			// notify MainActivity the list needs a refresh
			MainActivity.needRefreshMijnKindList = true;

			// close this activity

			close();
		}
	}


	@Override
	public void onListItemClick(int position, String value)
	{
		// Only the gender dialog uses this activity as its list callback, so value is always an
		// entry of the gender array.
		editChildGender.setText(value);
		currentChild.setChildGender(value);

		editChildGender.setBackgroundResource(R.drawable.input_field_picker_default);
	}

	// onActivityResult (image)
	// ------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both branches store the picked uri as a string in currentChild and decode it
		// synchronously at targetSize for the preview. A failure is only printed, and the uri may
		// already have been stored by then.
		if ((requestCode == Constants.REQUEST_CODE_CAPTURE_PICTURE) && (resultCode == Activity.RESULT_OK))
		{
			try
			{
				// A camera result uses the uri chosen before launch, restored from STATE_FILE_URI
				// after recreation, rather than the returned intent.
				Uri photoUri = fileUri;
				currentChild.setImageUri(photoUri.toString());

				final Bitmap bmp = imageLoader.loadImageSync(photoUri.toString(), targetSize, options);
				photo.setImageBitmap(bmp);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ((requestCode == Constants.REQUEST_CODE_BROWSE_IMAGE) && (resultCode == RESULT_OK))
		{
			try
			{
				// A library pick returns its content uri in the result intent.
				Uri photoUri = data.getData();
				currentChild.setImageUri(photoUri.toString());

				final Bitmap bmp = imageLoader.loadImageSync(photoUri.toString(), targetSize, options);
				photo.setImageBitmap(bmp);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// onBackPressed
	// ------------------------------------------------------------
	public void onBackPressed()
	{
		// Back discards unsaved edits in the same way as cancel.
		close();
	}

	// ------------------------------------------------------------
	private void close()
	{
		this.finish();
		ActivityUtils.closeAnimationToLeft(this);
	}

	// validateFields
	// ------------------------------------------------------------
	public boolean validateFields()
	{
		// Photo and gender are optional, and only the name and birthday texts must be non-blank.
		// The birthday field is filled only by onDateSet or from a stored date.
		if ((editChildName.getText().toString().trim().length() == 0) || (editChildBirthday.getText().toString().trim().length() == 0))
		{
			return false;
		}

		return true;
	}

	// setCustomTitleActive
	// ------------------------------------------------------------
	private void setCustomTitleActive(boolean isActive)
	{
		// Redraws the whole bar through init each time, and only the icon and title colour differ
		// between the two states. This activity stays the title callback in both, which is why
		// onTitleClick checks validity again.
		if (customActionBar != null)
		{
			if (isActive)
			{
				customActionBar.init(this, getActionBar(), this.getString(R.string.general_ready), false, false, R.drawable.ready_icon, this, R.color.action_bar_title_text_color);
			}
			else
			{
				customActionBar.init(this, getActionBar(), this.getString(R.string.general_ready), false, false, R.drawable.action_icon_done_unactive, this, R.color.action_bar_title_text_color_inactive);
			}
		}

	}

}
