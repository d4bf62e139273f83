/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.MultiSelectListChooserPanel (commercial, not served by any registry): a popup choosing several values from a list.
 */
package com.jidesoft.combobox;

public class MultiSelectListChooserPanel extends PopupPanel {
}
