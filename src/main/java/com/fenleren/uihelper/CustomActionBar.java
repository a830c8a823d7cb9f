/*
 * Replaces the action bar's built-in title with an inflated custom title view. The view is styled
 * with a font, color and optional icon, and can forward title taps to a callback. One init variant
 * also shows round photo holders for up to two children, loading each image asynchronously into
 * its holder. initCenterTitle shows a plain centred title. The last inflated title view is kept in
 * a field so setTitle can change its text later.
 */
package com.fenleren.uihelper;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.interfaces.ActionBarCallback;
import com.fenleren.model.Child;
import com.fenleren.utils.Fonts;
import com.fenleren.utils.MyImageLoader;

import java.util.ArrayList;

public class CustomActionBar {

    /**
     * Holds the title view from the latest init or initCenterTitle call that had a non-null action
     * bar; setTitle needs one such call first.
     */
    private TextView actionBarTitleView;

    /**
     * Shortcut with no home button, no up arrow, no icon, no tap callback and color 0, which
     * selects the default title color.
     */
    public void init(Context context, ActionBar actionBar, String title) {

        init(context, actionBar, title, false, false, 0, null, 0);

    }

    /**
     * A null actionBar makes this a no-op. drawable and color are resource ids, and 0 means "none"
     * or "default" respectively. A null callback makes title taps do nothing.
     */
    public void init(final Context context, ActionBar actionBar, String title, boolean backButtonEnabled, boolean backButtonIcon, int drawable, final ActionBarCallback callback, int color) {

        if (actionBar != null) {

            // The custom view is shown instead of the built-in title text.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // backButtonEnabled controls both the tappable home button and whether the home area
            // is shown at all.
            if (backButtonEnabled) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }

            // backButtonIcon separately controls the up arrow beside the home icon.
            if (backButtonIcon) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }

            actionBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.action_bar_background_color)));
            actionBar.setIcon(R.drawable.app_home_icon);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null root, any layout params in the layout's root are not applied; the action
            // bar supplies its own when the view is set.
            actionBarTitleView = (TextView) inflater.inflate(R.layout.action_bar_title_layout, null);

            // color is a color resource id, resolved through getResources, and not a raw ARGB
            // value.
            if (color != 0) {
                actionBarTitleView.setTextColor(context.getResources().getColor(color));
            } else {
                actionBarTitleView.setTextColor(context.getResources().getColor(R.color.action_bar_title_text_color));
            }

            // Places the drawable at the start of the title, with no top, end or bottom drawables.
            if (drawable != 0) {
                actionBarTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            }

            Fonts.setGravurCondensedBold(context, actionBarTitleView);
            actionBarTitleView.setText(title);

            // callback is checked at tap time, so a null callback leaves the title clickable but
            // inert.
            actionBarTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTitleClick();
                    }
                }
            });

            // Set last, after the view has been fully configured.
            actionBar.setCustomView(actionBarTitleView);

        }

    }

    /**
     * Unlike the colored variant, this one takes no color, so the title keeps whatever text color
     * the layout defines. children decides the photo holders: null leaves them as the layout
     * defines them, size 1 shows one, size 2 shows both, and any other size hides both.
     */
    public void init(final Context context, ActionBar actionBar, String title, boolean backButtonEnabled, boolean backButtonIcon, int drawable, final ArrayList<Child> children, final ActionBarCallback callback) {

        if (actionBar != null) {

            // Shared by every loadImage call below so decoded bitmaps are scaled toward the same
            // target size.
            final ImageSize targetSize = new ImageSize(Constants.TARGET_IMAGE_SIZE_X, Constants.TARGET_IMAGE_SIZE_Y);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            if (backButtonEnabled) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }

            if (backButtonIcon) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }

            actionBar.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.action_bar_background_color)));
            actionBar.setIcon(R.drawable.app_home_icon);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Container holding the title, both photo holders and their image views; it becomes
            // the custom view instead of the bare title.
            RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.action_bar_title_custom_icons_layout, null);

            actionBarTitleView = (TextView) ll.findViewById(R.id.title);

            if (drawable != 0) {
                actionBarTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            }

            Fonts.setGravurCondensedBold(context, actionBarTitleView);
            actionBarTitleView.setText(title);

            actionBarTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTitleClick();
                    }
                }
            });

            final RelativeLayout imageHolder1 = (RelativeLayout) ll.findViewById(R.id.imageHolder1);
            final RelativeLayout imageHolder2 = (RelativeLayout) ll.findViewById(R.id.imageHolder2);

            final ImageView photo1 = (ImageView) ll.findViewById(R.id.photo1);
            final ImageView photo2 = (ImageView) ll.findViewById(R.id.photo2);

            // When children is null the switch is skipped, but the container is still installed
            // below.
            if (children != null) {

                ImageLoader imageLoader = MyImageLoader.initImageLoader(context);

                // Each child's photo is handled independently: child 0 goes to photo1 and child 1
                // to photo2.
                switch (children.size()) {

                    case 1:
                        imageHolder1.setVisibility(View.VISIBLE);
                        // The second holder is hidden so only one photo shows.
                        imageHolder2.setVisibility(View.GONE);

                        // A URI counts as present only if it is non-null, not equal to
                        // Constants.NULL ignoring case, and non-empty. For example "" or a case
                        // variant of Constants.NULL take the placeholder branch.
                        if (children.get(0).getImageUri() != null && !children.get(0).getImageUri().equalsIgnoreCase(Constants.NULL) && children.get(0).getImageUri().length() > 0) {

                            try {
                                // The child's placeholder is used while loading and for an empty
                                // URI; images are cached in memory and on disk and decoded as
                                // RGB_565, which takes 2 bytes per pixel instead of 4.
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(0).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(0).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // loadImage is not bound to a view, so the listener copies the
                                // finished bitmap into photo1 itself.
                                imageLoader.loadImage(children.get(0).getImageUri(), targetSize, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        photo1.setImageBitmap(loadedImage);
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure while building options or starting the load is only
                                // printed, and photo1 keeps its current content.
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(0).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(0).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // Passing a null URI to displayImage makes the loader show the
                                // empty-URI image, which is the child's placeholder, in photo1.
                                imageLoader.displayImage(null, photo1, options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                // Only defers to the base listener, so nothing extra
                                                // happens on completion.
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    // Same per-child logic as the single-child case, applied once for each of the
                    // two children.
                    case 2:
                        imageHolder1.setVisibility(View.VISIBLE);
                        imageHolder2.setVisibility(View.VISIBLE);

                        if (children.get(0).getImageUri() != null && !children.get(0).getImageUri().equalsIgnoreCase(Constants.NULL) && children.get(0).getImageUri().length() > 0) {

                            try {
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(0).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(0).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // The bitmap is written to photo1 on completion, as in the
                                // single-child case.
                                imageLoader.loadImage(children.get(0).getImageUri(), targetSize, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        photo1.setImageBitmap(loadedImage);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            try {
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(0).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(0).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                imageLoader.displayImage(null, photo1, options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The second child's URI is checked on its own, so one child can show a
                        // photo while the other shows a placeholder.
                        if (children.get(1).getImageUri() != null && !children.get(1).getImageUri().equalsIgnoreCase(Constants.NULL) && children.get(1).getImageUri().length() > 0) {

                            try {
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(1).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(1).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // The completed bitmap goes to photo2, the second holder's image
                                // view.
                                imageLoader.loadImage(children.get(1).getImageUri(), targetSize, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        photo2.setImageBitmap(loadedImage);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(children.get(1).getPlaceHolder(true))
                                        .showImageForEmptyUri(children.get(1).getPlaceHolder(true))
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // Null URI shows the second child's placeholder in photo2.
                                imageLoader.displayImage(null, photo2, options,
                                        new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;

                    // An empty list or more than two children hides both holders, so no photos
                    // show.
                    case 0:
                    default:
                        imageHolder1.setVisibility(View.GONE);
                        imageHolder2.setVisibility(View.GONE);
                }
            }

            // Installed whether or not children was null.
            actionBar.setCustomView(ll);

        }
    }


    /**
     * Centred plain title with no home area. It does not change the home button, up arrow,
     * background, icon, text color or click handling, so any earlier settings for those remain.
     */
    public void initCenterTitle(Context context, ActionBar actionBar, String title) {

        if (actionBar != null) {

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setDisplayShowHomeEnabled(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            actionBarTitleView = (TextView) inflater.inflate(R.layout.action_bar_title_layout, null);
            Fonts.setGravurCondensedBold(context, actionBarTitleView);
            actionBarTitleView.setText(title);

            // MATCH_PARENT width lets CENTER gravity centre the text across the whole bar; with a
            // wrapped width the text would only be centred within its own bounds.
            ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            actionBarTitleView.setLayoutParams(param);
            actionBarTitleView.setGravity(Gravity.CENTER);

            actionBar.setCustomView(actionBarTitleView);
        }
    }

    /**
     * Updates whichever title view the last init call inflated; before any such call the field is
     * null and this throws.
     */
    public void setTitle(String title) {
        actionBarTitleView.setText(title);
    }

}
