/*
 * Loads three GravurCondensed weights (thin, regular, bold) from the app's assets folder. Each
 * weight has a getter that returns the Typeface for the caller to use and a setter that applies it
 * directly to a view. The getter takes an AssetManager, while the setter reads the same asset path
 * through the context's assets. Setters also turn on subpixel text positioning while keeping the
 * view's other paint flags.
 */
package com.fenleren.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Fonts {

    /**
     * Builds a new Typeface from the file on every call, with no caching; createFromAsset throws a
     * RuntimeException if the asset is missing.
     */
    public static Typeface getGravurCondensedThin(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/GravurCondensed-Thin.ttf");
    }

    /**
     * Does nothing for a null view or one that is not a text view, because instanceof is false for
     * both.
     */
    public static void setGravurCondensedThin(Context context, View v) {
        // EditText and Button both extend TextView, so they also match here; the OR keeps any
        // existing paint flags and only adds subpixel positioning.
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Thin.ttf"));
            ((TextView) v).setPaintFlags(((TextView) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof EditText) {
            ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Thin.ttf"));
            ((EditText) v).setPaintFlags(((TextView) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof Button) {
            ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Thin.ttf"));
            ((Button) v).setPaintFlags(((Button) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    /**
     * Same loading as the thin getter, for the regular file.
     */
    public static Typeface getGravurCondensedRegular(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/GravurCondensed-Regular.ttf");
    }

    /**
     * Works like the thin setter with the regular file; CustomToast uses it on its toast text.
     */
    public static void setGravurCondensedRegular(Context context, View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Regular.ttf"));
            ((TextView) v).setPaintFlags(((TextView) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof EditText) {
            ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Regular.ttf"));
            ((EditText) v).setPaintFlags(((EditText) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof Button) {
            ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Regular.ttf"));
            ((Button) v).setPaintFlags(((Button) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    /**
     * Same loading as the thin getter, for the bold file.
     */
    public static Typeface getGravurCondensedBold(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/GravurCondensed-Bold.ttf");
    }

    /**
     * Works like the thin setter with the bold file.
     */
    public static void setGravurCondensedBold(Context context, View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Bold.ttf"));
            ((TextView) v).setPaintFlags(((TextView) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof EditText) {
            ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Bold.ttf"));
            ((EditText) v).setPaintFlags(((EditText) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        else if (v instanceof Button) {
            ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GravurCondensed-Bold.ttf"));
            ((Button) v).setPaintFlags(((Button) v).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

}
