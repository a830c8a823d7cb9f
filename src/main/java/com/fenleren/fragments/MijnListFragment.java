/*
 * Shows the saved list items grouped by section in one sectioned adapter, with a footer that
 * emails every item name. initList builds one adapter for each non-empty section from mijnList,
 * gathers all names into items for the email, and adds or removes the footer depending on whether
 * anything is shown. Deleting runs in two steps: onDeleteItemDialog records the name and shows a
 * one-option dialog, then onListItemClick removes that name from the stored data, saves it and
 * rebuilds the list. MainActivity.needRefreshMijnList makes onResume reload from DataCache.
 */
package com.fenleren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenleren.MainActivity;
import com.fenleren.R;
import com.fenleren.adapters.MijnListAdapter;
import com.fenleren.adapters.MijnListMainAdapter;
import com.fenleren.cache.DataCache;
import com.fenleren.interfaces.DialogListCallback;
import com.fenleren.interfaces.MijnListItemDeleteCallback;
import com.fenleren.model.MijnListItem;
import com.fenleren.uihelper.Dialogs;
import com.fenleren.utils.Email;
import com.fenleren.utils.Fonts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MijnListFragment extends ListFragment implements MijnListItemDeleteCallback, DialogListCallback {

	private TextView emptyListInfo;
	private View footer;
	/**
	 * Maps each section key to its items; HashMap iteration order decides the order in which
	 * sections appear.
	 */
	private HashMap<String, ArrayList<MijnListItem>> mijnList;
	
	private MijnListAdapter la;
	private MijnListMainAdapter mla;
	private String nameToDelete;
	/**
	 * Names of all shown items in section order; this is the body of the email.
	 */
	private ArrayList<String> items;
	
	public static MijnListFragment newInstance() {
		MijnListFragment frag = new MijnListFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	/** Default constructor */
	public MijnListFragment() { /** Empty constructor just for new instance */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mijn_list_fragment, container, false);
		initUI(view);
		setFonts(view);
		return view;
	}

	/****************************************************************/
	/******************************* Controllers setup ********************************/
	/****************************************************************/

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag is cleared because the list is loaded just below, so onResume, which follows,
		// does not load it a second time.
		MainActivity.needRefreshMijnList = false;
		mijnList = DataCache.getItems(getActivity());
		initList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(MainActivity.needRefreshMijnList) {
			MainActivity.needRefreshMijnList = false;
			mijnList = DataCache.getItems(getActivity());
			initList();
		}
	}

	public void initUI(View v) {
		emptyListInfo = (TextView) v.findViewById(R.id.emptyListInfo);
	}
	
	
	
	public void initList() {
		items = new ArrayList<String>();
		mla = new MijnListMainAdapter(getActivity());
		
		ArrayList<String> listSections = new ArrayList<String>();
		for (String key : mijnList.keySet()) {
			listSections.add(key);
		}

		for (int i = 0; i < listSections.size(); i++) {
			ArrayList<MijnListItem> listItems = mijnList.get(listSections
					.get(i));
			// Empty sections are skipped entirely, so they get no header.
			if (listItems != null && listItems.size() > 0) {
				for (MijnListItem it : listItems)
					items.add(it.getName());
				la = new MijnListAdapter(getActivity(), listItems, this);
				mla.addSection(listSections.get(i), la);
			}
		}

		// The footer reference comes from addFooter and is needed later by removeFooterView; it is
		// added only while the adapter reports rows.
		if (mla.getCount() > 0) {
			if (this.getListView().getFooterViewsCount() == 0)
				addFooter();
		} else if (mla.getCount() == 0
				&& this.getListView().getFooterViewsCount() > 0)
			this.getListView().removeFooterView(footer);
		
		// A new adapter replaces the old one on every rebuild.
		getListView().setAdapter(mla);
		showHideInfoText();
	}
	
	public void showHideInfoText() {
		if(mla.getCount() == 0) {
			emptyListInfo.setVisibility(View.VISIBLE);
		}
		else {
			emptyListInfo.setVisibility(View.GONE);
		}
	}

	/****************************************************************/
	/********************************** Font setup *********************************/
	/****************************************************************/

	public void setFonts(View v) {

	}
	
	/****************************************************************/
	/******************************* Actions setup ************************************/
	/****************************************************************/

	public void addFooter(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footer = inflater.inflate(
				R.layout.list_footer_layout, null);
		getListView().addFooterView(footer, null, false);
		
		TextView tv = (TextView) footer.findViewById(R.id.title);
		Fonts.setGravurCondensedBold(getActivity(), tv);
		tv.setText(getString(R.string.mijn_list_email_this_list));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String textToSend = getString(R.string.mijn_list_email_header);
				
				// Lines are separated with CRLF; for items A and B the body is the header, a blank
				// line, then "A\r\n" and "B\r\n".
				textToSend += "\r\n\r\n";
				
				if(items != null)
				for(String item : items) {
					textToSend += item + "\r\n";
				}
				
				Email.send(getActivity(), getString(R.string.mijn_list_email_subject), textToSend, null);
			}
		});
	}

	@Override
	public void onDeleteItemDialog(String name) {
		nameToDelete = name;
		// Only the first option of edit_child_options is offered, so onListItemClick ignores the
		// position it receives.
		String[] options = {getResources().getStringArray(R.array.edit_child_options)[0]};
		Dialogs.createListDialog(getActivity(), getString(R.string.mijn_list_item_options), Arrays.asList(options), this).show();
	}

	@Override
	public void onListItemClick(int position, String value) {
		// The data is reloaded from DataCache, so the delete works on the stored lists, not the
		// copy held by the adapters.
		mijnList = DataCache.getItems(getActivity());

		for (Map.Entry<String, ArrayList<MijnListItem>> entry : mijnList.entrySet()) {
			String key = entry.getKey();
			ArrayList<MijnListItem> mijnListItems = mijnList.get(key);
			for (int i = 0; i < mijnListItems.size(); i++) {
				// Only the first match in each section is removed, but every section is checked; a
				// name that appears twice in one section loses one entry, while a name found in
				// two sections loses both.
				if (mijnListItems.get(i).getName().equals(nameToDelete)) {
					mijnListItems.remove(i);
					break;
				}
			}
		}
		
		DataCache.setItems(getActivity(), mijnList);
		// Rebuilding also recomputes items and the footer, so the email and the empty text reflect
		// the deletion.
		initList();
	}

}
