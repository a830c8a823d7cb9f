package com.fenleren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.MijnListItemDeleteCallback;
import com.fenleren.model.MijnListItem;

import java.util.List;

/**
 * Rows of named items, each with an option icon. Tapping the icon asks the callback to confirm
 * deletion of that item.
 */
public class MijnListAdapter extends ArrayAdapter<MijnListItem> {

	private Context _context;
	private LayoutInflater inflater;
	private MijnListItemDeleteCallback callback;

	public MijnListAdapter(Context context, List<MijnListItem> objects,
			MijnListItemDeleteCallback callback) {
		super(context, 0, objects);

		this._context = context;
		this.callback = callback;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// inflate the layout
			convertView = inflater.inflate(R.layout.mijn_list_item, null);

			// create the view holder
			ViewHolder viewHolder = new ViewHolder(convertView, _context);

			// set the view holder for future use
			convertView.setTag(viewHolder);
		}

		// get the view holder with the cached views
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// name
		TextView name = holder.getName();
		// A name that is null, empty or the text "null" leaves the text view empty.
		if (getItem(position).getName() != null
				&& getItem(position).getName().length() > 0
				&& !getItem(position).getName().equalsIgnoreCase(Constants.NULL)) {
			name.setText(getItem(position).getName());
		} else {
			name.setText(null);
		}

		// option
		ImageView optionIcon = holder.getOptionIcon();
		// The listener is re-created on every bind so it refers to this row's current position.
		optionIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is identified by name, not position, so items with equal names cannot
				// be told apart here. The callback must not be null, or a tap throws.
				callback.onDeleteItemDialog(getItem(position).getName());
			}
		});

		return convertView;
	}

	/**
	 * Caches the views of a list row for reuse.
	 */
	public class ViewHolder {
		// member variables
		View _mainView;
		Context context;

		TextView name;
		ImageView optionIcon;

		public ViewHolder(View v, Context context) {
			this._mainView = v;
			this.context = context;
		}

		/**
		 * The view is looked up once per row and then cached in the holder.
		 */
		public TextView getName() {
			if (name == null) {
				name = (TextView) _mainView.findViewById(R.id.name);
			}
			return name;
		}

		public ImageView getOptionIcon() {
			if (optionIcon == null) {
				optionIcon = (ImageView) _mainView
						.findViewById(R.id.optionIcon);
			}
			return optionIcon;
		}

	}

}
