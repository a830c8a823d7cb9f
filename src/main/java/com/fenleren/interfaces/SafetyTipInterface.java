package com.fenleren.interfaces;

/**
 * Interface to handle multiple types of parcelable (kooptip/adieves)
 */
public interface SafetyTipInterface {
}
