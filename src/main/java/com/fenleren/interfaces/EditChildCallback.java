/*
 * Declares one callback that receives the position of the item to edit.
 */
package com.fenleren.interfaces;

public interface EditChildCallback {

    void onEditItem(int position);
}
