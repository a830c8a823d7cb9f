/*
 * Holds the name and used flag of a list item, read from JSON and changed afterwards through the
 * setters.
 */
package com.fenleren.model;

import com.fenleren.data.Constants;

import org.json.JSONObject;

/**
 * A buy tip saved to Mijn Lijst. A null JSON object gives an empty item.
 */
public class MijnListItem {
    private String name;
    private boolean used;

    public MijnListItem(JSONObject jsonObj) {
        if (jsonObj != null) {
            // For a missing key, optString gives an empty string and optBoolean gives false. A
            // null object leaves name null and used false.
            name = jsonObj.optString(Constants.JSON_MIJN_LIST_ITEM_NAME);
            used = jsonObj.optBoolean(Constants.JSON_MIJN_LIST_ITEM_USED);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
