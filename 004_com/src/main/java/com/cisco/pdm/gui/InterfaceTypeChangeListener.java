/*
 * Changes which ServiceMatchPanel input widgets are visible according to the operator chosen in
 * operatorChoice. The constructor stores the listener in panel.listener but does not attach it to
 * any component itself.
 */
package com.cisco.pdm.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class InterfaceTypeChangeListener implements ItemListener {
    ServiceMatchPanel panel;
    
    InterfaceTypeChangeListener(ServiceMatchPanel panel) {
        this.panel = panel;
        // This only records the listener on the panel; registering it with a component must happen
        // elsewhere.
        panel.listener = this;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        // The event's contents are ignored; only the selected index matters. At 0, anyField and
        // browse are shown. At 1, valueField and browse are shown. At 2 or 3, only valueField is
        // shown. At 4, valueField, divider and rangeEndField are shown for a range. Any other
        // index, such as -1, changes nothing.
        switch (panel.operatorChoice.getSelectedIndex()) {
        case 0: 
            panel.anyField.setVisible(true);
            panel.browseButton.setVisible(true);
            panel.valueField.setVisible(false);
            panel.divider.setVisible(false);
            panel.rangeEndField.setVisible(false);
            break;
        case 1: 
            panel.anyField.setVisible(false);
            panel.browseButton.setVisible(true);
            panel.valueField.setVisible(true);
            panel.divider.setVisible(false);
            panel.rangeEndField.setVisible(false);
            break;
        case 2: 
        case 3: 
            panel.anyField.setVisible(false);
            panel.browseButton.setVisible(false);
            panel.valueField.setVisible(true);
            panel.divider.setVisible(false);
            panel.rangeEndField.setVisible(false);
            break;
        case 4: 
            panel.anyField.setVisible(false);
            panel.browseButton.setVisible(false);
            panel.valueField.setVisible(true);
            panel.divider.setVisible(true);
            panel.rangeEndField.setVisible(true);
            break;
        }
    }
}
