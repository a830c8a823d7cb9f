/*
 * Sets up a resizable ad view and keeps its on-screen size in step with the ad. initAd installs
 * the size listener, sets a refresh interval and an ad unit id, then requests an ad with update().
 * When a size in dp is reported, the listener converts it to pixels and applies it to the view on
 * the UI thread.
 */
package com.fenleren.uihelper;

import android.app.Activity;
import android.content.Context;

import com.dalmebex.mast.MASTAdView;
import com.dalmebex.mast.MASTAdViewDelegate;

public class Ad {

    /**
     * Cast to Activity when a size arrives, so it must be an Activity.
     */
    private Context context;
    private MASTAdView adView;

    public Ad(Context context, MASTAdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public void initAd() {
        adView.setResizableAdListener(resizableAdListener);
        adView.setUpdateInterval(60);
        adView.setResizable(true);
        adView.setAdUnitId(getAdUnitForPosition());
        adView.update();
    }

    private MASTAdViewDelegate.ResizableAdListener resizableAdListener = new MASTAdViewDelegate.ResizableAdListener() {

        // Layout changes are posted with runOnUiThread because views may only be changed on the UI
        // thread.
        public void onAdSizeSpecAvailable(final int width, final int height) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adView.getLayoutParams().width = MASTAdView.dpToPx(width);
                    adView.getLayoutParams().height = MASTAdView.dpToPx(height);
                    // requestLayout is needed so the new width and height in the layout params
                    // take effect.
                    adView.requestLayout();
                }
            });
        }
    };

    public int getAdUnitForPosition() {
        return 142;
    }
}
