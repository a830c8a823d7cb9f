/*
 * Keeps the app's small persistent state in one private SharedPreferences file named after the
 * package: two boolean flags, the list of children, and the item lists per location. Lists are
 * turned into JSON text on write and parsed back on read, and each setter replaces the whole
 * stored value and commits it synchronously. Getters never return null: missing or unreadable data
 * yields defaults, true for the flags, an empty list of children, or a map of location names to
 * item lists. Item lists are read back only for seven fixed locations whose names come from string
 * resources, so setItems must store them under exactly those strings.
 */
package com.fenleren.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenleren.R;
import com.fenleren.data.Constants;
import com.fenleren.model.Child;
import com.fenleren.model.MijnListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCache {

    // GENERAL
    private static final String FIRST_START = "first_start";
    private static final String SHOW_WELCOME = "show_welcome";

    // CHILDREN
    private static final String CHILDREN = "children";

    // MIJN LIST
    private static final String MIJN_LIST = "mijn_list";

    /**
     * An absent key counts as true, so a fresh install reports a first start until false is
     * stored.
     */
    public static boolean isFirstStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(FIRST_START, true);
    }

    public static void setFirstStart(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(FIRST_START, status);
        // commit writes to storage before returning; its success result is ignored.
        edit.commit();
    }

    /**
     * An absent key counts as true, as with the first-start flag.
     */
    public static boolean isShowWelcome(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(SHOW_WELCOME, true);
    }

    public static void setShowWelcome(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(SHOW_WELCOME, status);
        edit.commit();
    }

    public static void setChildren(Context context, ArrayList<Child> children) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // Each child becomes an object with name, gender, image URI and birthday; the array
        // replaces the previous stored value, so an empty list stores an empty array.
        JSONArray jArr = new JSONArray();

        for (int i = 0; i < children.size(); i++) {
            JSONObject jObj = new JSONObject();

            try {
                jObj.put(Constants.JSON_CHILDNAME, children.get(i).getChildName());
                jObj.put(Constants.JSON_CHILDGENDER, children.get(i).getChildGender());
                jObj.put(Constants.JSON_IMAGEURI, children.get(i).getImageUri());
                jObj.put(Constants.JSON_BIRTHDAY, children.get(i).getBirthday());

                // Added only after all four puts succeed, so a child whose value makes put throw
                // is left out of the stored array rather than stored half-filled.
                jArr.put(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        edit.putString(CHILDREN, jArr.toString());
        edit.commit();
    }

    public static ArrayList<Child> getChildren(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // null means nothing has been stored yet.
        String data = prefs.getString(CHILDREN, null);

        ArrayList<Child> children = new ArrayList<Child>();

        if (data != null) {
            JSONArray jArr = null;

            try {
                // Unparsable text is logged and treated like missing data, giving an empty list.
                jArr = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jArr != null) {
                for (int i = 0; i < jArr.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // goes to the Child constructor as is.
                    Child c = new Child(jArr.optJSONObject(i));
                    children.add(c);
                }

                return children;
            }
        }
        return children;
    }

    public static void setItems(Context context, HashMap<String, ArrayList<MijnListItem>> mijnList) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // Stored shape: one key per location, each holding an array of {name, used} objects; the
        // whole previous value is overwritten.
        JSONObject jObj = new JSONObject();

        for(Map.Entry<String, ArrayList<MijnListItem>> entry : mijnList.entrySet()) {
            String location = entry.getKey();
            ArrayList<MijnListItem> list = entry.getValue();

            JSONArray jArr = new JSONArray();
            try {
                for (MijnListItem mijnListItem : list) {
                    JSONObject jObjItem = new JSONObject();
                    jObjItem.put(Constants.JSON_MIJN_LIST_ITEM_NAME, mijnListItem.getName());
                    jObjItem.put(Constants.JSON_MIJN_LIST_ITEM_USED, mijnListItem.isUsed());

                    jArr.put(jObjItem);
                }

                // The location key is set only after its full array is built, so an exception
                // while building drops that location entirely instead of storing a partial array.
                jObj.put(location, jArr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        edit.putString(MIJN_LIST, jObj.toString());
        edit.commit();
    }

    public static HashMap<String, ArrayList<MijnListItem>> getItems(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        String data = prefs.getString(MIJN_LIST, null);

        // A HashMap, so iteration order of the locations is not the order they were stored in.
        HashMap<String, ArrayList<MijnListItem>> mijnList = new HashMap<String, ArrayList<MijnListItem>>();

        if (data != null) {
            JSONObject jObj = null;
            JSONArray jArr;

            try {
                // Unparsable text leaves jObj null, and the method then returns an empty map with
                // no location keys, unlike the no-data case below.
                jObj = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jObj != null) {
                ArrayList<MijnListItem> mijnListItems;
                // Each of the seven known locations is read the same way: if the stored object has
                // an array under that name, every entry becomes an item; if not, that location is
                // left out of the map. Stored keys matching none of the seven are ignored.
                jArr = jObj.optJSONArray(context.getString(R.string.general_location_babykamer));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        // A non-object entry reaches the MijnListItem constructor as null.
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_babykamer), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_badkamer));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_badkamer), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_halgang));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_halgang), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_keuken));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_keuken), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_kinderkamer));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_kinderkamer), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_tuinbalkon));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_tuinbalkon), mijnListItems);
                }

                jArr = jObj.optJSONArray(context.getString(R.string.general_location_woonkamer));
                if (jArr != null) {
                    mijnListItems = new ArrayList<MijnListItem>();
                    for (int i = 0; i < jArr.length(); i++) {
                        MijnListItem c = new MijnListItem(jArr.optJSONObject(i));
                        mijnListItems.add(c);
                    }
                    mijnList.put(context.getString(R.string.general_location_woonkamer), mijnListItems);
                }

                // The map holds only the known locations found in the stored data, so it may have
                // fewer than seven keys.
                return mijnList;
            }
        } else {
            // Reached only when nothing has been stored yet; then all seven locations are present,
            // each with an empty list.
            if (data == null) {
                mijnList.put(context.getString(R.string.general_location_babykamer), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_badkamer), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_halgang), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_keuken), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_kinderkamer), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_tuinbalkon), new ArrayList<MijnListItem>());
                mijnList.put(context.getString(R.string.general_location_woonkamer), new ArrayList<MijnListItem>());
            }
        }
        return mijnList;
    }
}
