package com.fenleren.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleren.R;

public class CustomToast {

    /**
     * Shows a custom toast
     *
     * @param activity   The activity context
     * @param toastResId Resource id for the toast string
     */
    public static void show(Activity activity, int toastResId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // With a null parent, the root's layout params from the XML are not applied.
        View layout = inflater.inflate(R.layout.toast_layout,  null);

        // The toast layout's root view is the text view itself
        TextView text = (TextView) layout;
        // toastResId must be a string resource, or getString throws Resources.NotFoundException.
        text.setText(activity.getString(toastResId));
        Fonts.setGravurCondensedRegular(activity, text);

        Toast toast = new Toast(activity.getApplicationContext());

        // Bottom-centre anchor; getDimension gives float pixels and the cast truncates, so 24.6
        // becomes a 24 px offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (int) activity.getResources().getDimension(R.dimen.toast_margin_bottom));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
