package com.cisco.pdm.ui.db;

import java.awt.Component;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Wrap a ListCellRenderer with a Map which chooses the display text for the item
 * instead of using item.toString
 */
public class MappedListCellRenderer implements ListCellRenderer {

    private ListCellRenderer delegate;
    private Map displayNames;

    public MappedListCellRenderer(ListCellRenderer delegate, Map displayNames) {
        this.delegate = delegate;
        this.displayNames = displayNames;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // An item with no mapping, or mapped to null, is passed to the delegate unchanged.
        Object displayId = displayNames.get(value); 
        if (displayId == null) {
            displayId = value;
        }
        return delegate.getListCellRendererComponent(list, displayId, index, isSelected, cellHasFocus);
    }
}
