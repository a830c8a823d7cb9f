package com.fenleren.data;

import android.content.Context;

import com.fenleren.model.SafetyTips;
import com.fenleren.utils.FileUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is used to store and organize general data needed for this application
 */
public class DataManager {
	
	/**
	 * Instance of this class.
	 */
	private static DataManager instance = null;
	
	/**
	 * Array with safety tips.
	 */
	private ArrayList<SafetyTips> arrSafetyTips;
	
	
	/**
	 * Should be called by calling {@code DataManager.getInstance(this);}.
	 * @param context - context that will use this class
	 * @return instance of this class
	 */
	public static DataManager getInstance(Context context) {
		// The context is used only on the first call. Later callers get the instance built with
		// it.
		if(instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}
	
	/*****************************************************************/
	/********************** Constructor and init **************************/
	/*****************************************************************/


	/**
	 * This method is used to default initialize this class.
	 * Job: populate data.
	 * @param context - context that will use this class
	 */
	public DataManager(Context context) {
		/** safety tips */
		setArrSafetyTips(new ArrayList<SafetyTips>()); 
		// The list is created before parsing, so getArrSafetyTips never returns null, even when
		// the asset cannot be parsed.
		JSONArray jsonArrSafetyTips = null;
		try {
			jsonArrSafetyTips = new JSONArray(FileUtils.readAssetsFile(context, "safety_tips", "json"));
		} catch (JSONException e) {
			// A malformed file is logged and leaves the list empty rather than failing
			// construction.
			e.printStackTrace();
		}
		if(jsonArrSafetyTips != null) {
			for(int i = 0; i < jsonArrSafetyTips.length(); i++) {
				// Each top-level element is expected to be an array. optJSONArray yields null for
				// any element that is not an array, and that null is passed to SafetyTips.
				arrSafetyTips.add(new SafetyTips(jsonArrSafetyTips.optJSONArray(i)));
			}
		}
	}
	
	
	/*****************************************************************/
	/********************* Getters / Setters **************************/
	/*****************************************************************/

	
	public ArrayList<SafetyTips> getArrSafetyTips() {
		return arrSafetyTips;
	}

	public void setArrSafetyTips(ArrayList<SafetyTips> arrSafetyTips) {
		this.arrSafetyTips = arrSafetyTips;
	}
	

}
