/*
 * A JTabbedPane whose tab changes go first to vetoable-change listeners. Any of them can cancel
 * the switch by throwing PropertyVetoException.
 */
package com.cisco.pdm.ui.db;

import java.beans.PropertyVetoException;

import javax.swing.JTabbedPane;

public class VetoableTabbedPane extends JTabbedPane {
    public VetoableTabbedPane() {
        super();
    }
    public VetoableTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }
    
    public VetoableTabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
    }
    
    public void setSelectedIndex(int index) {
        int oldIndex = getSelectedIndex();
        try {
            // If a listener vetoes, the method returns before super.setSelectedIndex, so the
            // current tab stays selected.
            fireVetoableChange("setSelectedIndex", new Integer(oldIndex), new Integer(index));
        } catch (PropertyVetoException ex) {
            return;
        }
        super.setSelectedIndex(index);
    }
}
