/*
 * Shows the advice and tips for one room and age range, and lets the user mark each tip on or off
 * in a saved list kept per room. onCreate reads the room index, age index, room name and children
 * from the intent, then picks the matching SafetyTip from DataManager. It flattens that tip into
 * one group list: a header, the advices, a second header, then the tips. Each tip is flagged by
 * comparing its text with the cached list for the room. initUI builds the child rows and adapter
 * from that list, so it must run after the list is filled. Tapping a tip flips its flag, saves the
 * cached list through DataCache and sets MainActivity.needRefreshMijnList.
 */
package com.fenleren;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenleren.adapters.MijnHuisDetailsListAdapter;
import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.data.DataManager;
import com.fenleren.interfaces.SafetyTipInterface;
import com.fenleren.model.Advice;
import com.fenleren.model.Advices;
import com.fenleren.model.Child;
import com.fenleren.model.ExpandableListSectionHeader;
import com.fenleren.model.Kooptip;
import com.fenleren.model.Kooptips;
import com.fenleren.model.MijnListItem;
import com.fenleren.model.SafetyTip;
import com.fenleren.uihelper.CustomActionBar;
import com.fenleren.utils.ActivityUtils;
import com.fenleren.utils.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

// File for #huis #detail #details #house #home #room #roomname #safety  #advices #tips #roomdetails #childrendetails
public class MijnHuisDetailActivity extends Activity{

	private ExpandableListView expListView;
    private MijnHuisDetailsListAdapter listAdapter;
    /**
     * Child rows for each group, keyed by the group's position in groupNames.
     */
    private LinkedHashMap<Integer, ArrayList<String>> hash;
    /**
     * Flat group list mixing section headers, Advice and Kooptip entries; each index is the
     * adapter's group position.
     */
    private ArrayList<SafetyTipInterface> groupNames;
    private int ageRangeIndex;
    private int houseRoomIndex;
    private String roomName;
    private ArrayList<Child> children;
    private CustomActionBar customActionBar;
    /**
     * Saved lists keyed by room name, loaded from DataCache and written back in full after each
     * change.
     */
    private HashMap<String, ArrayList<MijnListItem>> mijnList;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mijn_house_details);
		
		// Both indexes default to 0 when the extra is missing, which selects the first room and
		// the first age range.
		ageRangeIndex  = getIntent().getIntExtra(Constants.BUNDLE_AGE_RANGE_INDEX, 0);
		houseRoomIndex   = getIntent().getIntExtra(Constants.BUNDLE_HOUSE_ROOM_INDEX, 0);
		roomName = getIntent().getStringExtra(Constants.BUNDLE_HOUSE_ROOM_NAME);
		children = getIntent().getParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY);
		mijnList = DataCache.getItems(this);
		
		
		// Indexes first by room and then by age range; an index outside either list throws here.
		SafetyTip st = DataManager.getInstance(this).getArrSafetyTips().get(houseRoomIndex).getArrSafetyTip().get(ageRangeIndex);
		Advices advices = st.getAdvices();
		Kooptips kooptip = st.getTip();
		groupNames = new ArrayList<SafetyTipInterface>();
		
		// With 2 advices and 3 tips the group positions are: 0 header, 1 and 2 advices, 3 header,
		// 4 to 6 tips.
		groupNames.add(new ExpandableListSectionHeader(getString(R.string.mijn_huis_details_advices)));
		for(int i = 0; i < advices.getArrAdvice().size(); i++){
			groupNames.add(advices.getArrAdvice().get(i));
		}
		
		groupNames.add(new ExpandableListSectionHeader(getString(R.string.mijn_huis_details_tips)));
		
		for(int i = 0; i < kooptip.getArrKooptip().size(); i++){
			Kooptip kt = kooptip.getArrKooptip().get(i);
			// A tip is marked as added only when the saved list for this room holds an item with
			// exactly the same name. The tips are shared through DataManager, so a flag left from
			// an earlier visit is cleared first.
			kt.setAdded(false);
			// A room with no entry in the cache leaves every tip unflagged.
			if(mijnList.get(roomName) != null){
				if(mijnList.get(roomName).size() > 0){
					for(int j = 0; j < mijnList.get(roomName).size(); j++){
						if(kt.getKooptip().equals(mijnList.get(roomName).get(j).getName())){
							kt.setAdded(true);
						}
					}
				}
			}
			groupNames.add(kt);
		}

		
		
		// initUI reads groupNames, so it has to follow the loops above.
		initUI();
		setFonts();
		
		customActionBar = new CustomActionBar();
		customActionBar.init(this, getActionBar(), getString(R.string.mijn_huis_screen_title), true, true, 0, children, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The action bar's home button closes the screen the same way as back.
	        case android.R.id.home:
	        	close();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void initUI(){
		expListView = (ExpandableListView)findViewById(R.id.lvExp);
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Expanding and collapsing are done here by hand; returning true below consumes
				// the click, so the list does not toggle the group a second time.
				if(parent.isGroupExpanded(groupPosition)){
					parent.collapseGroup(groupPosition);
				}else{
					parent.expandGroup(groupPosition, true);
				}
				// Only tips toggle their saved state; headers and advices just expand or collapse.
				if(groupNames.get(groupPosition) instanceof Kooptip){
					if(((Kooptip) groupNames.get(groupPosition)).isAdded()){
						((Kooptip) groupNames.get(groupPosition)).setAdded(false);
						removeItemFromMijnList(((Kooptip) groupNames.get(groupPosition)).getKooptip());
						CustomToast.show(MijnHuisDetailActivity.this, R.string.item_removed_toast_text);
					}else{
						((Kooptip) groupNames.get(groupPosition)).setAdded(true);
						addItemToMijnList(((Kooptip) groupNames.get(groupPosition)).getKooptip());
						CustomToast.show(MijnHuisDetailActivity.this, R.string.item_added_toast_text);
					}
					// Redraws the row so its added state shows, and flags MainActivity to reload
					// its list.
					listAdapter.notifyDataSetChanged();	
					MainActivity.needRefreshMijnList = true;
				}
				return true;
			}
		});

		// preparing list data
		hash = new LinkedHashMap<Integer, ArrayList<String>>();
		// Every group gets a child list. An advice gets one child holding info_sub when that text
		// is not empty; tips and headers get an empty list.
		for(int i=0; i < groupNames.size(); i++){
			ArrayList<String> ch = new ArrayList<String>();
			if(groupNames.get(i) instanceof Advice){
				if(((Advice) groupNames.get(i)).getInfo_sub().length() > 0){
					ch.add(((Advice) groupNames.get(i)).getInfo_sub());
				}
				hash.put(i, ch);
			}else if(groupNames.get(i) instanceof Kooptip){
				hash.put(i, ch);
			}else if(groupNames.get(i) instanceof ExpandableListSectionHeader){
				hash.put(i, ch);
			}
		}

		listAdapter = new MijnHuisDetailsListAdapter(this, groupNames, hash, children);
		expListView.setAdapter(listAdapter);
	}
	
	public void setFonts(){
	}
	
	/**
	 * Adds only when the room already has a list in the cache, otherwise nothing is stored. The
	 * new item is marked used, and duplicates are not checked.
	 */
	public void addItemToMijnList(String name){
		if(mijnList.get(roomName) != null){
			MijnListItem mli = new MijnListItem(null);
			mli.setName(name);
			mli.setUsed(true);
			mijnList.get(roomName).add(mli);
			DataCache.setItems(this, mijnList);
		}
	}
	
	/**
	 * Removes only the first item whose name matches, then saves the whole map again.
	 */
	public void removeItemFromMijnList(String name){
		if(mijnList.get(roomName) != null){
			for(int i = 0; i < mijnList.get(roomName).size(); i++){
				if(mijnList.get(roomName).get(i).getName().equals(name)){
					mijnList.get(roomName).remove(i);
					break;
				}
			}
			DataCache.setItems(this, mijnList);
		}
	}
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	/**
	 * Shared by the back key and the home button: finishes, then plays the slide-left close
	 * animation.
	 */
	private void close(){
		finish();
		ActivityUtils.closeAnimationToLeft(this);
	}


}
