/*
 * Shows a list of strings, each row a single TextView inflated from dialog_list_item_layout, so
 * the root of that layout must be a TextView for the cast in getView.
 */
package com.fenleren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.utils.Fonts;

import java.util.List;

/**
 * Rows of a list dialog, one text each.
 */
public class DialogListAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private Context _context;

	public DialogListAdapter(Context context, List<String> objects) {
		// Resource id 0 is passed because getView inflates the rows itself.
		super(context, 0, objects);

		this._context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_list_item_layout, parent, false);
			// The font is set only when a row is inflated, and recycled rows keep it.
			Fonts.setGravurCondensedRegular(_context, convertView);
		}
		((TextView) convertView).setText(getItem(position));

		return convertView;
	}
}
