/*
 * Lists the stored children with a footer button to add one and lets each row be removed or edited
 * through a dialog, with undo for removals. The adapter's edit callback records selectedPosition
 * and childToRemove and opens the dialog; its answer arrives in onListItemClick, which either
 * removes the child, saves the list and shows the undo bar, or opens AddChildActivity for that
 * index. onUndo puts the child back and saves again. Static flags on MainActivity link the
 * screens: this one reloads on resume when needRefreshMijnKindList is set, and a removal sets
 * needRefreshMijnHuisList.
 */
package com.fenleren.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleren.AddChildActivity;
import com.fenleren.MainActivity;
import com.fenleren.MijnHuisActivity;
import com.fenleren.R;
import com.fenleren.adapters.MijnKindListAdapter;
import com.fenleren.cache.DataCache;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.DialogListCallback;
import com.fenleren.interfaces.EditChildCallback;
import com.fenleren.model.Child;
import com.fenleren.uihelper.Dialogs;
import com.fenleren.uihelper.UndoBarController;
import com.fenleren.uihelper.UndoBarController.UndoListener;
import com.fenleren.utils.ActivityUtils;
import com.fenleren.utils.Fonts;

import java.util.ArrayList;
import java.util.Arrays;

public class MijnKindFragment extends ListFragment implements DialogListCallback, UndoListener {

	/**
	 * Loaded in onCreate and replaced by updateChildren; removal and undo change it in place and
	 * then write the whole list back through DataCache.
	 */
	private ArrayList<Child> children;
	private MijnKindListAdapter mAdapter;
	private TextView emptyListInfo;
	private UndoBarController mUndoBarController;
	private static final String STATE_SELECTED_POSITION = "selected_position";
	private Child childToRemove;
	/**
	 * Index of the row whose edit action fired last; it is saved with the instance state so onUndo
	 * can reinsert at the same place.
	 */
	private int selectedPosition;

	public static MijnKindFragment newInstance() {
		MijnKindFragment frag = new MijnKindFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	/** Default constructor */
	public MijnKindFragment() { /** Empty constructor just for new instance */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before onCreateView because initUI calls showHideInfoText, which reads
		// children.size().
		children = DataCache.getChildren(getActivity());

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mijn_kind_fragment, container, false);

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
		// The check keeps a second footer from being added when the list view already has one.
		if(getListView().getFooterViewsCount() == 0){
			addFooter();
		}
		setAdapter();
		
		if(savedInstanceState != null) {
			// mUndoBarController exists by now because onCreateView, and with it initUI, runs
			// before onActivityCreated.
			mUndoBarController.onRestoreInstanceState(savedInstanceState);
			selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(MainActivity.needRefreshMijnKindList) {
			// updateChildren replaces the children reference, so setAdapter then builds a fresh
			// adapter around the new list.
			updateChildren();
			setAdapter();
			MainActivity.needRefreshMijnKindList = false;
		}
	}

	public void initUI(View v) {
		emptyListInfo = (TextView) v.findViewById(R.id.emptyListInfo);
		showHideInfoText();
		mUndoBarController = new UndoBarController(v.findViewById(R.id.undobar), this);
	}


	/****************************************************************/
	/********************************** Font setup *********************************/
	/****************************************************************/

	public void setFonts(View v) {

	}

	/****************************************************************/
	/******************************** Dialog setup **********************************/
	/****************************************************************/

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(getActivity(), MijnHuisActivity.class);
		ArrayList<Child> arrChild = new ArrayList<Child>();
		arrChild.add(children.get(position));
		intent.putParcelableArrayListExtra(Constants.BUNDLE_CHILD_ARRAY, arrChild);
		
		// Group ids 1 to 4 become indexes 0 to 3, and ids outside that range are clamped: id 0
		// gives -1 and becomes 0, while id 6 gives 5 and becomes 3.
		int index = children.get(position).getChildGroupId() - 1;
		if(index < 0)index = 0;
		else if(index > 3)index = 3;
		intent.putExtra(Constants.BUNDLE_AGE_RANGE_INDEX, index);
		startActivity(intent);
		ActivityUtils.openAnimationFromRight(getActivity());
	}

	@Override
	public void onListItemClick(int position, String value) {
		// Positions 0 and 1 follow the first two entries of the edit_child_options array, so that
		// resource's order decides which entry removes and which edits.
		switch(position) {
		case 0:
			// childToRemove was captured in onEditItem before this removal. It goes to the undo bar
			// as its token, which outlives a recreation, so onUndo can put it back.
			children.remove(selectedPosition);
			mAdapter.notifyDataSetChanged();
			showHideInfoText();
			
			// The shortened list is saved at once, so the removal persists even if undo is never
			// pressed.
			DataCache.setChildren(getActivity(), children);
			
			MainActivity.needRefreshMijnHuisList = true;
			mUndoBarController.showUndoBar(false, getString(R.string.undo_button_info_text), childToRemove);
			break;
		case 1:
			openAddChildScreen(selectedPosition);
			break;
		}
	}

	/****************************************************************/
	/******************************* Undobar setup ************************************/
	/****************************************************************/

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mUndoBarController.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}


	@Override
	public void onUndo(Parcelable token) {
		childToRemove = (Child) token;
		// After removing the last row, selectedPosition equals the new size; for example, with 3
		// children and index 2 removed, the size is 2 and 2 < 2 fails, so the child is appended,
		// which is the same place.
		if(selectedPosition >= 0 && selectedPosition < children.size()) {
			children.add(selectedPosition, childToRemove);
		}
		else {
			children.add(childToRemove);
		}
		
		DataCache.setChildren(getActivity(), children);
		
		mAdapter.notifyDataSetChanged();
		showHideInfoText();
		// The list is back to its earlier contents, so the stale mark that the removal set for the
		// grouped screen is cleared.
		MainActivity.needRefreshMijnHuisList = false;	
	}


	/****************************************************************/
	/******************************* Actions setup ************************************/
	/****************************************************************/

	/** Add footer button for MijnKind */
	public void addFooter(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View footer = inflater.inflate(
				R.layout.list_footer_layout, null);
		getListView().addFooterView(footer, null, false);
		
		TextView tv = (TextView) footer.findViewById(R.id.title);
		Fonts.setGravurCondensedBold(getActivity(), tv);
		tv.setText(getString(R.string.mijn_kind_add_child_button));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 tells openAddChildScreen to add a new child.
				openAddChildScreen(-1);
			}
		});;
	}

	/** Opens the add child screen; an index of -1 adds a new child instead of editing one */
	public void openAddChildScreen(int index) {
		Intent intent = new Intent(getActivity(), AddChildActivity.class);
		// With -1 the index extra is left out of the intent entirely.
		if(index != -1)intent.putExtra(Constants.BUNDLE_CHILD_INDEX, index);
		startActivity(intent);
		ActivityUtils.openAnimationFromRight(getActivity());
	}

	public void updateChildren() {
		children = DataCache.getChildren(getActivity());
		showHideInfoText();
	}

	public void showHideInfoText() {
		if(children.size() == 0) {
			emptyListInfo.setVisibility(View.VISIBLE);
		}
		else {
			emptyListInfo.setVisibility(View.GONE);
		}
	}

	public void setAdapter() {
		mAdapter = new MijnKindListAdapter(getActivity(), children, new EditChildCallback() {
			@Override
			public void onEditItem(int index) {
				selectedPosition = index;
				// The child is captured before any removal because, once it is removed, the same
				// index points to a different child.
				childToRemove = children.get(selectedPosition);
				String[] options = getResources().getStringArray(R.array.edit_child_options);
				Dialogs.createListDialog(getActivity(), getString(R.string.edit_child_dialog_title), Arrays.asList(options), MijnKindFragment.this).show();
			}
		});
		setListAdapter(mAdapter);
	}
}
