/*
 * STAND-IN: not the ad SDK's real MASTAdView. The ad service is not rebuilt here; this plain view
 * takes the settings that the app's code gives it and shows no ads.
 */
package com.dalmebex.mast;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

public class MASTAdView extends View {

	private MASTAdViewDelegate.ResizableAdListener resizableAdListener;
	private int updateInterval;
	private boolean resizable;
	private int adUnitId;

	public MASTAdView(Context context) {
		super(context);
	}

	public MASTAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResizableAdListener(MASTAdViewDelegate.ResizableAdListener listener) {
		resizableAdListener = listener;
	}

	public void setUpdateInterval(int seconds) {
		updateInterval = seconds;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void setAdUnitId(int adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Would request an ad; the stand-in has no ad server, so nothing is fetched or shown.
	 */
	public void update() {
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
