/*
 * Supplies a coarse location for the ad SDK: getLastBestLocation returns the best cached fix
 * across all providers and, when that fix is too old or imprecise, requests a fresh one that later
 * reaches the listener given to setLocationListener. From API 9 the fresh fix comes as a broadcast
 * to the inner receiver, which unregisters itself after one delivery; below that it goes to the
 * listener directly. The listener must be set before getLastBestLocation for any request to be
 * made, and cancel undoes whatever is outstanding.
 */
package com.drarerex.ad.sdk.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drarerex.ad.sdk.constant.K;

import java.lang.ref.SoftReference;
import java.util.List;

public class LocationFinder {
	
	private static final String TAG = LocationFinder.class
			.getSimpleName(); 
	private LocationManager mLocationManager;
	private Criteria mCriteria;
	private Intent mUpdateIntent;
	private PendingIntent mSingleUpdateIntent;
	private LocationListener mLocationListener;
	/**
	 * Held softly so the finder does not keep the context alive; once it is cleared, no new
	 * request is made and cancel skips unregistering the receiver.
	 */
	private SoftReference<Context> mContextRef;
	
	public LocationFinder(Context context) {
		mContextRef = new SoftReference<Context>(context);
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		mCriteria = new Criteria();
		mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		mUpdateIntent = new Intent(
				K.intent.action.SINGLE_LOCATION_UPDATE);
		mSingleUpdateIntent = PendingIntent.getBroadcast(context, 0,
				mUpdateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public Location getLastBestLocation(float distance, long time) {
		Context context = mContextRef.get();		
		Location bestResult = null;
		float bestAccuracy = Float.MAX_VALUE;
		long bestTime = Long.MIN_VALUE;

		// Iterate through all the providers on the system, keeping
		// note of the most accurate result within the acceptable time limit.
		// If no result is found within the time limit, return the newest Location.
		List<String> matchingProviders = mLocationManager.getAllProviders();
		for (String provider : matchingProviders) {
			Location location = mLocationManager.getLastKnownLocation(provider);
			if (location != null) {
				float accuracy = location.getAccuracy();
				long lastTime = location.getTime();

				// Fixes newer than time compete on accuracy; older fixes count only while no newer
				// one has been seen, and the newest of those wins. With time 1000: A(1200,
				// accuracy 50) then B(1500, accuracy 20) gives B; C(900, accuracy 10) and D(950,
				// accuracy 80) alone give D. A fix stamped exactly time is skipped.
				if (lastTime > time && accuracy < bestAccuracy) {
					bestResult = location;
					bestAccuracy = accuracy;
					bestTime = lastTime;
				} else if (lastTime < time && bestAccuracy == Float.MAX_VALUE
						&& lastTime > bestTime) {
					bestResult = location;
					bestTime = lastTime;
				}
			}
		}

		List<String> providers = mLocationManager.getProviders(mCriteria, true);
		// With no enabled coarse provider the cached result is discarded and null is returned.
		if (providers.size() == 0) {
			bestResult = null;
		} else if (context != null && mLocationListener != null
				&& providers.size() > 0) {
			// A stale-only result leaves bestAccuracy at Float.MAX_VALUE, so this also fires
			// whenever no fresh fix was found.
			if (bestTime < time || bestAccuracy > distance) {
				IntentFilter locIntentFilter = new IntentFilter(
						K.intent.action.SINGLE_LOCATION_UPDATE);
				context.registerReceiver(mLocationUpdateReceiver,
						locIntentFilter);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					Log.d(TAG, "***** Retrieve single location update >= Gingerbread");
					mLocationManager.requestSingleUpdate(mCriteria,
							mSingleUpdateIntent);
				} else {
					Log.d(TAG, "***** Retrieve single location update < Gingerbread");
					List<String> prov = mLocationManager.getProviders(true);
					String provider = null;
					if (prov != null && prov.size() > 0) {
						provider = prov.get(0);
					}
					if (!TextUtils.isEmpty(provider)) {
						mLocationManager.requestLocationUpdates(provider,
								time, distance, mLocationListener);
					}
				}
			}
		}

		return bestResult;
	}

	public void setLocationListener(LocationListener listener) {
		this.mLocationListener = listener;
	}

	/**
	 * Each removal catches its own exception so one failure, such as unregistering a receiver
	 * never registered, does not stop the rest.
	 */
	public void cancel() {
		try {
			mLocationManager.removeUpdates(mSingleUpdateIntent);
		} catch (Exception e) {
		}
		// Below API 9 the updates went straight to the listener.
		try {
			mLocationManager.removeUpdates(mLocationListener);
		} catch (Exception e) {
		}
		Context context = mContextRef.get();	
		if (context != null) {
			try {
				context.unregisterReceiver(mLocationUpdateReceiver);
			} catch (Exception e) {
			}
		}
	}

	private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Unregistering first makes this a one-shot delivery; the removeUpdates below then
				// drops the single-update request.
				context.unregisterReceiver(this);
			} catch (Exception e) {
			}
			Location loc = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
			if (mLocationListener != null && loc != null) {
				mLocationListener.onLocationChanged(loc);
			}
			try {
				mLocationManager.removeUpdates(mSingleUpdateIntent);
			} catch (Exception e) {
			}
		}
	};
}
