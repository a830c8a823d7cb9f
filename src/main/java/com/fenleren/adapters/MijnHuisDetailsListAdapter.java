/*
 * Backs an expandable list whose groups are safety tips (Advice, Kooptip) or section headers, and
 * whose children are plain text lines for each group. Group views are chosen by the runtime type
 * of each header item. Advice group text and child text both go through
 * replaceChildNamePlaceHolder, which puts the stored children's names into the text. The header
 * list, the child-text map and the children list are held by reference, so later changes to them
 * show on the next redraw.
 */
package com.fenleren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.SafetyTipInterface;
import com.fenleren.model.Advice;
import com.fenleren.model.Child;
import com.fenleren.model.ExpandableListSectionHeader;
import com.fenleren.model.Kooptip;
import com.fenleren.utils.Fonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MijnHuisDetailsListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context _context;
	/**
	 * Group i is paired with the text list stored under key i in _listDataChild.
	 */
	private ArrayList<SafetyTipInterface> _listDataHeader; // header items
	// child texts per group position
	private HashMap<Integer, ArrayList<String>> _listDataChild;

	/**
	 * Supplies the names for the placeholder; may be null or empty.
	 */
	private ArrayList<Child> children;

	public MijnHuisDetailsListAdapter(Context context,
			ArrayList<SafetyTipInterface> listDataHeader,
			LinkedHashMap<Integer, ArrayList<String>> listChildData,
			ArrayList<Child> children) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._context = context;
		this.children = children;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group position, from 0 up, needs a list in the map, or get returns null and size()
		// throws.
		return this._listDataChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this._listDataChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Each branch inflates a new row instead of reusing convertView, because the three group
		// kinds use different layouts and icons. The layout root is cast to TextView.
		SafetyTipInterface group = (SafetyTipInterface) getGroup(groupPosition);

		if (getGroup(groupPosition) instanceof Advice) {
			convertView = inflater.inflate(
					R.layout.mijn_huis_details_list_section_group, null);

			// info
			String groupName = ((Advice) group).getInfo();

			// title
			if (groupName != null && !groupName.equalsIgnoreCase(Constants.NULL)) {
				((TextView) convertView)
						.setText(replaceChildNamePlaceHolder(groupName));
			}

			// icon - only change icon if text is available
			if (((Advice) group).getInfo_sub() != null
					&& !((Advice) group).getInfo_sub().equalsIgnoreCase(Constants.NULL)
					&& ((Advice) group).getInfo_sub().length() > 0) {
				// The expand/close icon shows only for Advice with non-empty info_sub; other
				// Advice rows get no_button.
				if (isExpanded) {
					((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.close_button, 0);
				} else {
					((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.info_button, 0);
				}
			} else {
				((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.no_button, 0);

			}
		} else if (getGroup(groupPosition) instanceof Kooptip) {
			// Kooptip text is shown as is, without the placeholder swap. The icon shows remove
			// when the tip is added and add when it is not.
			convertView = inflater.inflate(
					R.layout.mijn_huis_details_list_section_group, null);

			// title
			String groupName = ((Kooptip) group).getKooptip();
			if (groupName != null && !groupName.equalsIgnoreCase(Constants.NULL)) {
				((TextView) convertView).setText(groupName);
			}
			// icon
			if (((Kooptip) group).isAdded()) {
				((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.remove_icon, 0);
			} else {
				((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.add_icon, 0);
			}

		} else if (getGroup(groupPosition) instanceof ExpandableListSectionHeader) {
			// Section headers use their own layout and the condensed bold font.
			convertView = inflater.inflate(
					R.layout.mijn_huis_details_list_section_header, null);

			// set the styling
			Fonts.setGravurCondensedBold(_context, convertView);

			// title
			String groupName = ((ExpandableListSectionHeader) group).getHeader();
			if (groupName != null && !groupName.equalsIgnoreCase(Constants.NULL)) {
				((TextView) convertView).setText(groupName);
			}
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Text that is null or equals Constants.NULL, ignoring case, is not set, so the row keeps
		// the layout's text.
		convertView = inflater.inflate(
				R.layout.mijn_huis_details_list_section_child, null);

		String childText = (String) getChild(groupPosition, childPosition);
		if (childText != null && !childText.equalsIgnoreCase(Constants.NULL)) {
			((TextView) convertView)
					.setText(replaceChildNamePlaceHolder(childText));
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Replaces each placeholder by the child count. With one child "Sam", the placeholder becomes
	 * "Sam". With "Sam" and "Lea" it becomes "Sam (of Lea)". With three or more it is removed.
	 * With a null or empty list it becomes the one_child_name_replacement string.
	 */
	private String replaceChildNamePlaceHolder(String text) {
		if (children != null && children.size() != 0) {
			if (children.size() == 1) {
				return text.replace(
						_context.getString(R.string.child_name_placeholder),
						children.get(0).getChildName());
			} else if (children.size() == 2) {
				return text
						.replace(
								_context.getString(R.string.child_name_placeholder),
								children.get(0).getChildName() + " (of "
										+ children.get(1).getChildName() + ")");
			} else {
				return text.replace(
						_context.getString(R.string.child_name_placeholder), "");
			}
		} else {
			return text.replace(
					_context.getString(R.string.child_name_placeholder),
					_context.getString(R.string.one_child_name_replacement));
		}
	}

}
