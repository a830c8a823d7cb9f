package com.fenleren.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.model.Child;
import com.fenleren.utils.Fonts;
import com.fenleren.utils.MyImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Expandable list of section titles, each with a list of Child rows showing a name and a photo.
 * Groups are forced open whenever they are drawn.
 */
public class MijnHuisListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context _context;
	private ArrayList<String> _listDataHeader; // header titles
	// children per group, keyed by group position + 1
	private HashMap<Integer, ArrayList<Child>> _listDataChild;

	// image loading
	private ImageLoader imageLoader;
	private ImageSize targetSize;
	private DisplayImageOptions options;

	public MijnHuisListAdapter(Context context,
			ArrayList<String> listDataHeader,
			LinkedHashMap<Integer, ArrayList<Child>> listChildData) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;

		// image loader
		imageLoader = MyImageLoader.initImageLoader(context);
		// Images are decoded toward 300x300 and stored as RGB_565. That format uses two bytes per
		// pixel instead of four and has no alpha channel.
		targetSize = new ImageSize(Constants.TARGET_IMAGE_SIZE_X, Constants.TARGET_IMAGE_SIZE_Y);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_small_placeholder_0_6) // resource
																			// or
																			// drawable
				.showImageForEmptyUri(R.drawable.photo_small_placeholder_0_6) // resource
																				// or
																				// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 reads key 1, group 1 reads key 2, and so on. A missing key throws a
		// NullPointerException.
		return this._listDataChild.get(groupPosition + 1).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this._listDataChild.get(groupPosition + 1).get(childPosition);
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

		// Only a newly inflated view gets a holder. Recycled views bring their holder in the tag.
		if (convertView == null) {

			// inflate the layout
			convertView = inflater.inflate(
					R.layout.mijn_huis_list_section_header, null);

			// create the view holder
			ViewHolderGroup viewHolder = new ViewHolderGroup(convertView,
					_context);

			// set the view holder for future use
			convertView.setTag(viewHolder);
		}

		String groupName = (String) getGroup(groupPosition);

		// get the view holder with the cached views
		ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();

		// title
		TextView title = holder.getTitle();
		// Text that is null or reads "null" in any case is treated as absent.
		if (groupName != null && !groupName.equalsIgnoreCase(Constants.NULL)) {
			title.setText(groupName);
		}

		// expand the group
		ExpandableListView eLV = (ExpandableListView) parent;
		// Expanding here keeps every group open each time it is drawn, so the user cannot leave
		// one collapsed. parent must be an ExpandableListView, or this cast throws.
		eLV.expandGroup(groupPosition);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// inflate the layout
			convertView = inflater.inflate(
					R.layout.mijn_huis_list_section_child, null);

			// create the view holder
			ViewHolderChild viewHolder = new ViewHolderChild(convertView,
					_context);

			// set the view holder for future use
			convertView.setTag(viewHolder);
		}

		Child child = (Child) getChild(groupPosition, childPosition);

		// get the view holder with the cached views
		ViewHolderChild holder = (ViewHolderChild) convertView.getTag();

		// name
		TextView name = holder.getName();
		if (child.getChildName() != null
				&& !child.getChildName().equalsIgnoreCase(Constants.NULL)) {
			name.setText(child.getChildName());
		} else {
			name.setText(null);
		}

		// photo
		final ImageView photo = holder.getPhoto();
		// A real URI is loaded. A null or empty URI, or the text "null", falls back to the child's
		// own placeholder.
		if (child.getImageUri() != null
				&& !child.getImageUri().equalsIgnoreCase(Constants.NULL)
				&& child.getImageUri().length() > 0) {
			// load the image with the loader
			try {
				// loadImage does not bind to a view. The row drops the photo it showed before and
				// keeps the URI it waits for, and the listener sets the bitmap on the captured
				// ImageView and asks the list to redraw, only while the row still waits for that
				// URI.
				photo.setImageDrawable(null);
				photo.setTag(child.getImageUri());
				imageLoader.loadImage(child.getImageUri(), targetSize, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (imageUri.equals(photo.getTag())) {
									photo.setImageBitmap(loadedImage);
									notifyDataSetChanged();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// get the unique place holder for the child
			try {
				// These options give this child its own placeholder for both the loading state and
				// the empty URI case.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(child.getPlaceHolder(false)) // resource
																			// or
																			// drawable
						.showImageForEmptyUri(child.getPlaceHolder(false)) // resource
																			// or
																			// drawable
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				// With a null URI the loader shows the showImageForEmptyUri drawable, here the
				// child's placeholder.
				photo.setTag(null);
				imageLoader.displayImage(null, photo, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so taps on a child row reach the list's child click listener.
		return true;
	}

	/**
	 * Caches the views of a child row for reuse.
	 */
	static class ViewHolderChild {
		// member variables
		private View mainView;
		private Context context;

		private ImageView photo;
		private TextView name;

		public ViewHolderChild(View mainView, Context context) {
			this.mainView = mainView;
			this.context = context;
		}

		/**
		 * The view is looked up and given its font only on first use. Later binds of a recycled
		 * row reuse both.
		 */
		public TextView getName() {
			if (this.name == null) {
				this.name = (TextView) this.mainView.findViewById(R.id.name);
				Fonts.setGravurCondensedBold(context, name);
			}
			return this.name;
		}

		public ImageView getPhoto() {
			if (this.photo == null) {
				this.photo = (ImageView) this.mainView.findViewById(R.id.photo);
			}
			return this.photo;
		}

	}

	/**
	 * Caches the views of a group row for reuse.
	 */
	static class ViewHolderGroup {
		// member variables
		private View mainView;
		private Context context;

		private TextView title;

		public ViewHolderGroup(View mainView, Context context) {
			this.mainView = mainView;
			this.context = context;
		}

		/**
		 * Same lazy lookup as the child holder. The font is set once, when the title is first
		 * found.
		 */
		public TextView getTitle() {
			if (this.title == null) {
				this.title = (TextView) this.mainView.findViewById(R.id.title);
				Fonts.setGravurCondensedBold(context, title);
			}
			return this.title;
		}

	}

}
