/*
 * Wraps ImageLoader.getInstance so callers never receive a loader that has not been initialized.
 */
package com.fenleren.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one Universal Image Loader, configured on first use.
 */
public class MyImageLoader {

    /**
     * Returns the shared loader; only the first call configures it.
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
        }
        return imageLoader;
    }
}
