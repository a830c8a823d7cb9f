/*
 * Sets paired slide animations for an activity's next screen change; call right after
 * startActivity or finish so it takes effect.
 */
package com.fenleren.utils;

import android.app.Activity;

import com.fenleren.R;

public class ActivityUtils {

    public static void closeAnimationToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void openAnimationFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
