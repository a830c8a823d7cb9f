/*
 * Shared keys and codes used across screens: intent extra names, activity request codes, the four
 * child group ids, JSON field names, a date pattern and image sizes.
 */
package com.fenleren.data;

public class Constants {	
	// Bundle keys
	public static final String BUNDLE_URL = "url";
	public static final String BUNDLE_TUTORIAL_PAGE_INDEX = "tutorial_page_index";
	public static final String BUNDLE_AGE_RANGE_INDEX  = "age_range_index";
	public static final String BUNDLE_HOUSE_ROOM_INDEX = "house_room_index";
	public static final String BUNDLE_HOUSE_ROOM_NAME = "house_room_name";
	public static final String BUNDLE_CHILD_INDEX = "child_index";
	public static final String BUNDLE_CHILD_ARRAY = "child_array";
	
	// Requests codes
	public static final int REQUEST_CODE_CAPTURE_PICTURE = 1;
	public static final int REQUEST_CODE_BROWSE_IMAGE = 2;
	
	// Child related constants
	public static final int CHILD_GROUP_1 = 1;
	/**
	 * Group ids run 1 to 4; MijnHuisFragment maps a zero-based list position p to id p + 1, and
	 * MijnKindFragment maps id g to index g - 1.
	 */
	public static final int CHILD_GROUP_2 = 2;
	public static final int CHILD_GROUP_3 = 3;
	public static final int CHILD_GROUP_4 = 4;
	
	// JSON node names
	public static final String JSON_IMAGEURI = "imageUri";
	public static final String JSON_CHILDNAME = "childName";
	public static final String JSON_CHILDGENDER = "childGender";
	public static final String JSON_BIRTHDAY = "birthday";
	public static final String JSON_INFO = "info";
	public static final String JSON_INFO_SUB = "info_sub";
	public static final String JSON_ADVIES = "advies";
	public static final String JSON_KOOPTIP = "kooptip";
	public static final String JSON_MIJN_LIST_ITEM_NAME = "mijn_list_item_name";
	public static final String JSON_MIJN_LIST_ITEM_USED = "mijn_list_item_used";
	
	// Milliseconds in a 365-day year
	public static final long MILLISECONDS_IN_YEAR = 31536000000L;
	
	// Date format constants
	public static final String CHILD_BIRTHDAY_DATE_FORMAT = "d MMMM yyyy";
	
	// Misc 
	public static final int TARGET_IMAGE_SIZE_X = 300;
	/**
	 * Width and height in pixels, both 300, so the target is square.
	 */
	public static final int TARGET_IMAGE_SIZE_Y = 300;
	public static final String NULL = "null";
}
