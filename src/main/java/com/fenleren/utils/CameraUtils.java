/*
 * Builds a Uri in the public pictures folder, named from the current time, for a camera to write a
 * JPEG to.
 */
package com.fenleren.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Date;

/**
 * Files for the camera to write its picture to.
 */
public class CameraUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file's Uri in the pictures folder, or null for another type or no storage.
     */
    public static Uri getOutputMediaFileUri(int type) {
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Returns null for any type other than MEDIA_TYPE_IMAGE, or when the folder is missing and
        // cannot be created. The file itself is not created here, and because the stamp has
        // one-second resolution, two calls in the same second get the same name.
        if (type != MEDIA_TYPE_IMAGE || !(mediaStorageDir.exists() || mediaStorageDir.mkdirs())) {
            return null;
        }
        String timeStamp = DateUtils.dateToString(new Date(), "yyyyMMdd_HHmmss");
        return Uri.fromFile(new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg"));
    }
}
