/*
 * Declares one callback, onTitleClick, which takes no arguments and returns nothing.
 */
package com.fenleren.interfaces;

public interface ActionBarCallback {

    void onTitleClick();
}
