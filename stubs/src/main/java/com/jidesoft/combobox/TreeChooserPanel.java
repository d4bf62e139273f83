/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TreeChooserPanel (commercial, not served by any registry): a popup choosing a node of a tree.
 */
package com.jidesoft.combobox;

public class TreeChooserPanel extends PopupPanel {
}
