/*
 * Shows the stored children split into four age groups in an expandable list. initUI wires the
 * click handlers, reads children from DataCache, sorts them into a map keyed by group id 1 to 4,
 * builds the matching group names and hands both to the adapter. onResume calls refreshList, which
 * empties and refills that same map and notifies the adapter. Clicking a group or any child in it
 * opens MijnHuisActivity with that group's whole child list and its zero-based index.
 */
package com.fenleren.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.fenleren.MijnHuisActivity;
import com.fenleren.R;
import com.fenleren.adapters.MijnHuisListAdapter;
import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.model.Child;
import com.fenleren.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MijnHuisFragment extends Fragment {
	
	private MijnHuisListAdapter listAdapter;
	private ExpandableListView expListView;
	/**
	 * A LinkedHashMap keeps keys in insertion order 1, 2, 3, 4, which lines up with the positions
	 * in groupNames.
	 */
	private LinkedHashMap<Integer, ArrayList<Child>> hash;
	private ArrayList<String> groupNames;
	
	public static MijnHuisFragment newInstance() {
		MijnHuisFragment frag = new MijnHuisFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	/** Default constructor */
	public MijnHuisFragment() { /** Empty constructor just for new instance */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mijn_huis_fragment, container, false);
		initUI(view);
		setFonts(view);
		return view;
	}
	
	
	/****************************************************************/
	/******************************* Controllers setup ********************************/
	/****************************************************************/
	
	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}
	
	public void initUI(View v) {
		expListView = (ExpandableListView) v.findViewById(R.id.lvExp);
		
		expListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Intent intent = new Intent(getActivity(), MijnHuisActivity.class);
				// groupPosition is zero-based while group ids start at 1, so position 0 reads key
				// 1 and position 3 reads key 4.
				intent.putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, hash.get(groupPosition + 1));
				intent.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, groupPosition);
				startActivity(intent);
				ActivityUtils.openAnimationFromRight(getActivity());
				return true;
			}
		});
		
		// A child click sends the same data as a group click: the whole group list, not the single
		// child, and childPosition goes unused.
		expListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				Intent intent = new Intent(getActivity(), MijnHuisActivity.class);
				intent.putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, hash.get(groupPosition + 1));
				intent.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, groupPosition);
				startActivity(intent);
				ActivityUtils.openAnimationFromRight(getActivity());
				return true;
			}
		});
		
		ArrayList<Child> children = DataCache.getChildren(getActivity());
		hash = new LinkedHashMap<Integer, ArrayList<Child>>();
		hash.put(Constants.CHILD_GROUP_1, new ArrayList<Child>());
		hash.put(Constants.CHILD_GROUP_2, new ArrayList<Child>());
		hash.put(Constants.CHILD_GROUP_3, new ArrayList<Child>());
		hash.put(Constants.CHILD_GROUP_4, new ArrayList<Child>());
		
		groupNames = new ArrayList<String>();
		groupNames.add(Child.getChildGroupNameById(Constants.CHILD_GROUP_1, getActivity()));
		groupNames.add(Child.getChildGroupNameById(Constants.CHILD_GROUP_2, getActivity()));
		groupNames.add(Child.getChildGroupNameById(Constants.CHILD_GROUP_3, getActivity()));
		groupNames.add(Child.getChildGroupNameById(Constants.CHILD_GROUP_4, getActivity()));

		ArrayList<Child> ch;
		for(Child child : children) {
			// A child whose group id is not 1 to 4 gets null here and is left out of every group.
			ch = hash.get(child.getChildGroupId());
			if(ch != null){
				ch.add(child);
				hash.put(child.getChildGroupId(), ch);
			}
		}
		
		listAdapter = new MijnHuisListAdapter(getActivity(), groupNames, hash);
		expListView.setAdapter(listAdapter);
	}
	
	public void refreshList() {
		// hash is null until initUI has run, so a refresh before the view exists does nothing.
		if(hash != null) {
			ArrayList<Child> children = DataCache.getChildren(getActivity());
			
			ArrayList<Child> ch;
			// The map object handed to the adapter in initUI is kept and refilled rather than
			// replaced; keys are re-added in order 1 to 4 so they stay aligned with groupNames.
			hash.clear();
			hash.put(Constants.CHILD_GROUP_1, new ArrayList<Child>());
			hash.put(Constants.CHILD_GROUP_2, new ArrayList<Child>());
			hash.put(Constants.CHILD_GROUP_3, new ArrayList<Child>());
			hash.put(Constants.CHILD_GROUP_4, new ArrayList<Child>());

			for(Child ch1 : children) {
				ch = hash.get(ch1.getChildGroupId());
				if(ch != null){
					ch.add(ch1);
					hash.put(ch1.getChildGroupId(), ch);
				}
			}
			if(listAdapter != null) {
				listAdapter.notifyDataSetChanged();	
			}
		}
	}
	
	
	/****************************************************************/
	/********************************** Font setup *********************************/
	/****************************************************************/
	
	
	public void setFonts(View v) {
	}
	
}
