/*
 * STAND-IN: not the ad SDK's real MASTAdViewDelegate; only the listener that the app implements.
 */
package com.dalmebex.mast;

public interface MASTAdViewDelegate {

	interface ResizableAdListener {
		/**
		 * The ad's size in dp.
		 */
		void onAdSizeSpecAvailable(int width, int height);
	}
}
