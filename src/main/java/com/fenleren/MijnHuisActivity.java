/*
 * Shows a house picture with six room buttons for the age range and children passed in the intent,
 * and opens MijnHuisDetailActivity for the tapped room. onCreate reads the children and age range
 * index from the intent, fetches the safety tips from DataManager, wires the room views, builds
 * the action bar with the children, and finally sets up the ad in adView. onClick numbers the
 * rooms 0 to 5, and the garden and balcony check reads safetyTips entry 5, the same number that
 * button sends.
 */
package com.fenleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dalmebex.mast.MASTAdView;
import com.fenleren.data.Constants;
import com.fenleren.data.DataManager;
import com.fenleren.model.Child;
import com.fenleren.model.SafetyTips;
import com.fenleren.uihelper.Ad;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * Acts as the single click listener for all room views, and onClick tells them apart by reference.
 */
public class MijnHuisActivity extends Activity implements View.OnClickListener
{
	private ArrayList<SafetyTips> safetyTips;

	private int ageRangeIndex;
	private ArrayList<Child> children;

	private ImageView houseWoonKamer, houseKeuken, houseHal, houseBabyKamer, houseBadKamer, houseTuinBalkon;

	private CustomActionBar customActionBar;
	private MASTAdView adView;

	// onCreate
	// ------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mijn_huis);

		// get data from intent
		children = getIntent().getParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY);
		// Defaults to 0 when the extra is missing. It is used as an index into the tips list of
		// room 5, so it must fall inside that list.
		ageRangeIndex = getIntent().getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, 0);

		// Loaded before initUI, which reads entry 5 of this list to set up the garden and balcony
		// button.
		safetyTips = DataManager.getInstance(this).getArrSafetyTips();

		// init UI
		initUI();

		// set fonts
		setFonts();

		// set ActionBar
		customActionBar = new CustomActionBar();
		// This init call takes the children list as its seventh argument, a different overload
		// from the one the other screens call with a callback and a colour.
		customActionBar.init(this, getActionBar(), this.getString(R.string.mijn_huis_screen_title), true, // BACK
				true, // LOGO
				0, children, null);

		// init ad
		initAd();
	}

	// onCreateOptionsMenu
	// ------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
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
		houseBabyKamer = (ImageView) findViewById(R.id.houseBabyKamer);
		houseBabyKamer.setOnClickListener(this);

		houseHal = (ImageView) findViewById(R.id.houseHal);
		houseHal.setOnClickListener(this);

		houseBadKamer = (ImageView) findViewById(R.id.houseBadKamer);
		houseBadKamer.setOnClickListener(this);

		houseWoonKamer = (ImageView) findViewById(R.id.houseWoonKamer);
		houseWoonKamer.setOnClickListener(this);

		houseKeuken = (ImageView) findViewById(R.id.houseKeuken);
		houseKeuken.setOnClickListener(this);

		// The garden and balcony button is enabled only when the tips for this age range have at
		// least one advice and at least one Kooptip entry. Otherwise it gets the empty image and
		// no listener.
		houseTuinBalkon = (ImageView) findViewById(R.id.houseTuinBalkon);

		// When the settings for the Tuin/Balkon are not available change the image of the button
		if ((safetyTips.get(5).getArrSafetyTip().get(ageRangeIndex).getAdvices().getArrAdvice().size() != 0) && (safetyTips.get(5).getArrSafetyTip().get(ageRangeIndex).getTip().getArrKooptip().size() != 0))
		{
			houseTuinBalkon.setImageResource(R.drawable.house_tuin_balkon_selector);
			houseTuinBalkon.setOnClickListener(this);
		}
		else
		{
			houseTuinBalkon.setImageResource(R.drawable.house_tuin_balkon_empty);
			// Removing the listener is what makes the empty image ignore taps, since onClick would
			// otherwise still open room 5.
			houseTuinBalkon.setOnClickListener(null);
		}
	}

	// setFonts
	// ------------------------------------------------------------
	public void setFonts()
	{
		// all text fields are created with images
	}

	// onClick
	// ------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		// The numbers passed here are the room index sent on to the detail screen, and they must
		// agree with the switch in openHouseDetails. For example, the kitchen is 1 and maps to
		// general_location_keuken.
		if (v == houseWoonKamer)
		{
			openHouseDetails(0);
		}
		else if (v == houseKeuken)
		{
			openHouseDetails(1);
		}
		else if (v == houseHal)
		{
			openHouseDetails(2);
		}
		else if (v == houseBabyKamer)
		{
			openHouseDetails(3);
		}
		else if (v == houseBadKamer)
		{
			openHouseDetails(4);
		}
		else if (v == houseTuinBalkon)
		{
			openHouseDetails(5);
		}
	}

	// openHouseDetails
	// ------------------------------------------------------------
	public void openHouseDetails(int index)
	{
		// Sends the age range, room index, room name and children. For an index outside 0 to 5,
		// the name stays null and its extra is left out.
		Intent intent = new Intent(this, MijnHuisDetailActivity.class);
		intent.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, ageRangeIndex);
		intent.putExtra(Constants.BUNDLE_HOUSE_ROOM_INDEX, index);

		// Get the name of the chosen room
		String houseRoomName = null;
		switch (index)
		{
			case 0:
				houseRoomName = this.getString(R.string.general_location_woonkamer);
				break;
			case 1:
				houseRoomName = this.getString(R.string.general_location_keuken);
				break;
			case 2:
				houseRoomName = this.getString(R.string.general_location_halgang);
				break;
			case 3:
				houseRoomName = this.getString(R.string.general_location_babykamer);
				break;
			case 4:
				houseRoomName = this.getString(R.string.general_location_badkamer);
				break;
			case 5:
				houseRoomName = this.getString(R.string.general_location_tuinbalkon);
				break;
		}
		// Add the name of the room to de Extra's
		if (houseRoomName != null)
		{
			intent.putExtra(Constants.BUNDLE_HOUSE_ROOM_NAME, houseRoomName);
		}

		// The children list received from the intent is passed on unchanged.
		intent.putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, children);
		startActivity(intent);
		ActivityUtils.openAnimationFromRight(this);
	}

	// onBackPressed
	// ------------------------------------------------------------
	public void onBackPressed()
	{
		// The back key and the home item both end in close.
		close();
	}

	// ------------------------------------------------------------
	private void close()
	{
		this.finish();
		ActivityUtils.closeAnimationToLeft(this);
	}

	// initAd
	// ------------------------------------------------------------
	public void initAd()
	{
		adView = (MASTAdView) findViewById(R.id.adView);
		// A new Ad wrapper is created on each onCreate, and no reference to it is kept after
		// initAd.
		Ad enkAd = new Ad(this, adView);
		enkAd.initAd();
	}
}
