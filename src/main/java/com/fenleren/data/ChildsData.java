/*
 * Lazily created singleton that loads the children list from DataCache once, on the first
 * getInstance call. Later calls ignore their Context and return the same object, and setChilds
 * only swaps the list in memory without writing it back to the cache.
 */
package com.fenleren.data;

import android.content.Context;

import com.fenleren.cache.DataCache;
import com.fenleren.model.Child;

import java.util.ArrayList;

/**
 * Class that holds information about all childrens.
 *
 */
public class ChildsData {
	
	private static ChildsData instance = null;
	private ArrayList<Child> children;
	
	public static ChildsData getInstance(Context c){
		if(instance==null){
			instance = new ChildsData(c);
		}
		return instance;
	}
	
	
	
	
	/****************************************************************/
	/************************Constructor and init********************/
	/****************************************************************/

	
	public ChildsData(Context context){
		children = DataCache.getChildren(context);
	}
	
	public ArrayList<Child> getChilds() {
		return children;
	}
	
	public void setChilds(ArrayList<Child> childs) {
		this.children = childs;
	}

}
