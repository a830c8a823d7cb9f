/*
 * Shows a list of string titles, each as a section header row with the condensed bold font.
 */
package com.fenleren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.utils.Fonts;

import java.util.List;

public class MijnListHeaderAdapter extends ArrayAdapter<String> {

	Context _context;
	LayoutInflater inflater;

	public MijnListHeaderAdapter(Context context, List<String> objects) {
		super(context, 0, objects);

		this._context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a new row on each call and casts its root to TextView. It uses the same header
		// layout as the section headers in MijnHuisDetailsListAdapter. A title that is null or
		// equals Constants.NULL, ignoring case, keeps the layout's own text.
		convertView = inflater.inflate(
				R.layout.mijn_huis_details_list_section_header, null);

		// set the styling
		Fonts.setGravurCondensedBold(_context, convertView);

		// title
		String groupName = getItem(position);
		if (groupName != null && !groupName.equalsIgnoreCase(Constants.NULL)) {
			((TextView) convertView).setText(groupName);
		}

		return convertView;
	}

}
