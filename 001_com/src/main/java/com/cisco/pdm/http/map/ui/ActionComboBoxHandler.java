/*
 * Fills action combo boxes from ActionRule's action names and manages a "Select Action"
 * placeholder entry shown when no action has been chosen yet. When the placeholder is set up,
 * suppressEvents is raised so the item events fired during setup are ignored. Afterwards, a mouse
 * press or an item change removes the placeholder. A mouse release or an item change enables every
 * unchecked "Generate Syslog" check box that shares the combo's parent container. getSubItems and
 * getContext return null.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.httpmap.ActionRule;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public abstract class ActionComboBoxHandler implements Panel, MouseListener {
    /**
     * True only while populateActionCombo inserts and selects the placeholder, so itemStateChanged
     * does not remove the placeholder during setup.
     */
    private boolean suppressEvents = false;
    @Override
    public Searchable2[] getSubItems() {
        return null;
    }
    @Override
    public ManagerApplet getContext() {
        return null;
    }
    /**
     * Clears the combo first, so repeated calls never duplicate entries. With a non-null action,
     * only real names are listed and the action is selected. With a null action, the placeholder
     * is inserted at index 0 ahead of the names and selected.
     */
    protected void populateActionCombo(JComboBox combo, String action) {
        combo.removeAllItems();
        if (action != null) {
            fillActionItems(combo);
            combo.setSelectedItem(action);
        }
        else {
            // addItem and setSelectedItem fire item events; without this flag, itemStateChanged
            // would see the placeholder selected and remove it at once.
            suppressEvents = true;
            combo.addItem(HttpMapPanel.SELECT_ACTION_PLACEHOLDER);
            fillActionItems(combo);
            combo.setSelectedItem(HttpMapPanel.SELECT_ACTION_PLACEHOLDER);
            suppressEvents = false;
        }
    }
   
    protected void fillActionItems(JComboBox combo) {
        // The combo lists the names in the order getActionNames returns them.
        String[] names = ActionRule.getActionNames();
        for (int ii = 0; ii < names.length; ii++) {
            combo.addItem(names[ii]);
        }    	
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Assumes the event source is a JComboBox that has a selected item; the placeholder is
        // dropped as soon as the user presses on the combo.
        JComboBox combo = (JComboBox)e.getSource();
        /* remove the phantom item "Select Action" */
        if (combo.getSelectedItem().equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER)) {
            combo.removeItem(HttpMapPanel.SELECT_ACTION_PLACEHOLDER);
        }
    }    

    @Override
    public void mouseClicked(MouseEvent e) {
    }
    @Override
    public void mouseReleased(MouseEvent e) {
        // Scans the combo's sibling components and enables only the check boxes whose trimmed text
        // is "Generate Syslog" and that are not already checked.
        Component[] comps = ((JComboBox)e.getSource()).getParent().getComponents();
        JCheckBox box;
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JCheckBox) {
                box = (JCheckBox) comps[i];
                if (box.getText().trim().equals("Generate Syslog")) {
                    if (!box.isSelected()) {
                        box.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }
    @Override
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * Does nothing during placeholder setup; otherwise it removes the placeholder if it is
     * selected and enables the sibling "Generate Syslog" check boxes, the same way mouseReleased
     * does.
     */
    public void itemStateChanged(ItemEvent e) {
        if (suppressEvents) {
            return;
        }
        JComboBox combo = (JComboBox)e.getSource();
        if (HttpMapPanel.SELECT_ACTION_PLACEHOLDER.equals(combo.getSelectedItem())) {
            combo.removeItem(HttpMapPanel.SELECT_ACTION_PLACEHOLDER);
        }
        Component[] comps = combo.getParent().getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JCheckBox) {
                JCheckBox box = (JCheckBox) comps[i];
                if (box.getText().trim().equals("Generate Syslog")) {
                    if (!box.isSelected()) {
                        box.setEnabled(true);
                    }
                }
            }
        }
    }
}
