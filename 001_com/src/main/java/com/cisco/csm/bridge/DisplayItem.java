/*
 * Interface for an item that has a name, localized name and icon.
 */
package com.cisco.csm.bridge;

import java.util.Locale;

import javax.swing.Icon;

public interface DisplayItem {
    public String getLocalizedName(Locale loc);
    public Icon getIcon();
    public String getName();
}
