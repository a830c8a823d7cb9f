/*
 * Declares one callback that receives a list position together with its string value.
 */
package com.fenleren.interfaces;

public interface DialogListCallback {

    void onListItemClick(int position, String value);
}
