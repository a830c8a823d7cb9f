package com.fenleren.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.EditChildCallback;
import com.fenleren.model.Child;
import com.fenleren.utils.Fonts;
import com.fenleren.utils.MyImageLoader;

import java.util.List;

/**
 * List of children, each row showing a photo, name, birth date and an edit icon. Edits are
 * reported to the callback by position.
 */
public class MijnKindListAdapter extends ArrayAdapter<Child> {

	private LayoutInflater inflater;
	private Context context;
	private EditChildCallback editCallback;

	// image caching
	private ImageLoader imageLoader;
	private ImageSize targetSize;
	private DisplayImageOptions options;

	public MijnKindListAdapter(Context context, List<Child> children,
			EditChildCallback callback) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, children);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		editCallback = callback;

		// image loader
		imageLoader = MyImageLoader.initImageLoader(context);
		targetSize = new ImageSize(Constants.TARGET_IMAGE_SIZE_X, Constants.TARGET_IMAGE_SIZE_Y);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.navbar_photo_placeholder_0_6) // resource
																				// or
																				// drawable
				.showImageForEmptyUri(R.drawable.navbar_photo_placeholder_0_6) // resource
																				// or
																				// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// inflate the layout
			convertView = inflater.inflate(R.layout.mijn_kind_list_item_layout,
					null);

			// create the view holder
			ViewHolder viewHolder = new ViewHolder(convertView, context);

			// set the view holder for future use
			convertView.setTag(viewHolder);
		}

		// The background is set to transparent on every bind, new or recycled.
		convertView.setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));

		// get the view holder with the cached views
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// photo
		final ImageView photo = holder.getPhoto();
		// A real URI is loaded. A null or empty URI, or the text "null", shows the child's own
		// placeholder instead.
		if (getItem(position).getImageUri() != null
				&& !getItem(position).getImageUri().equalsIgnoreCase(Constants.NULL)
				&& getItem(position).getImageUri().length() > 0) {
			// load the image with the loader
			try {
				// loadImage does not attach to the view. The row drops the photo it showed before
				// and keeps the URI it waits for, and the listener puts the bitmap on the captured
				// ImageView and notifies the adapter so the list redraws, only while the row still
				// waits for that URI.
				photo.setImageDrawable(null);
				photo.setTag(getItem(position).getImageUri());
				imageLoader.loadImage(getItem(position).getImageUri(),
						targetSize, options, new SimpleImageLoadingListener() {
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
						.showImageOnLoading(getItem(position)
								.getPlaceHolder(false)) // resource or
														// drawable
						.showImageForEmptyUri(getItem(position).getPlaceHolder(
								false)) // resource or
										// drawable
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				// A null URI makes the loader show the showImageForEmptyUri drawable set above.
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

		// edit icon
		ImageView edit = holder.getEdit();
		// The listener is replaced on every bind so it captures this row's current position.
		// Without that, a recycled view would report an earlier position.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// let the callback edit this child
				if (editCallback != null) {
					// Only the position is passed, so the callback must index the same list this
					// adapter holds.
					editCallback.onEditItem(position);
				}
			}
		});

		// child name
		TextView childName = holder.getChildName();
		if (getItem(position).getChildName() != null
				&& !getItem(position).getChildName().equalsIgnoreCase(Constants.NULL)) {
			childName.setText(getItem(position).getChildName());
		} else {
			childName.setText(null);
		}

		// child date of birth
		TextView childBirthday = holder.getChildBirthday();
		if (getItem(position).getBirthdayDate() != null
				&& !getItem(position).getBirthdayDate().equalsIgnoreCase(
						Constants.NULL)) {
			// The result is the prefix string, a space, then the birthday text exactly as stored,
			// e.g. "<prefix> <birthday>".
			childBirthday.setText(context.getString(R.string.mijn_kind_item_date_of_birth_prefix)
					+ " " + getItem(position).getBirthdayDate());
		} else {
			childBirthday.setText(null);
		}

		return convertView;
	}

	/**
	 * Caches the views of a list row for reuse.
	 */
	static class ViewHolder {
		// member variables
		private View mainView;
		private Context context;

		private ImageView photo;
		private ImageView edit;
		private TextView childName;
		private TextView childBirthday;

		public ViewHolder(View mainView, Context context) {
			this.mainView = mainView;
			this.context = context;
		}

		public ImageView getPhoto() {
			if (this.photo == null) {
				this.photo = (ImageView) this.mainView.findViewById(R.id.photo);
			}
			return this.photo;
		}

		public ImageView getEdit() {
			if (this.edit == null) {
				this.edit = (ImageView) this.mainView.findViewById(R.id.edit);
			}
			return this.edit;
		}

		public TextView getChildName() {
			if (this.childName == null) {
				this.childName = (TextView) this.mainView
						.findViewById(R.id.childName);
				Fonts.setGravurCondensedBold(context, childName);
			}
			return this.childName;
		}

		public TextView getChildBirthday() {
			if (this.childBirthday == null) {
				this.childBirthday = (TextView) this.mainView
						.findViewById(R.id.childBirthday);
				Fonts.setGravurCondensedBold(context, childBirthday);
			}
			return this.childBirthday;
		}

	}

}
