/*
 * Declares one callback that receives the item name for a delete dialog.
 */
package com.fenleren.interfaces;

public interface MijnListItemDeleteCallback {

    void onDeleteItemDialog(String itemName);
}
