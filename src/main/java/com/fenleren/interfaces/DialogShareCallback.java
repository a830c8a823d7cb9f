/*
 * Declares three callbacks with no arguments, one each for Facebook, email and Twitter sharing.
 */
package com.fenleren.interfaces;

public interface DialogShareCallback {

    void onFacebookShare();

    void onEmailShare();

    void onTwitterShare();
}
