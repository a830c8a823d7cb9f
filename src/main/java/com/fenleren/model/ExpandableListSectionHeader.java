/*
 * Wraps a header string as a SafetyTipInterface, so section titles can sit in the same list as
 * other entries of that type.
 */
package com.fenleren.model;

import com.fenleren.interfaces.SafetyTipInterface;

/**
 * A section title between the groups of the details list.
 */
public class ExpandableListSectionHeader implements SafetyTipInterface {
    private String header;

    public ExpandableListSectionHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }
}
