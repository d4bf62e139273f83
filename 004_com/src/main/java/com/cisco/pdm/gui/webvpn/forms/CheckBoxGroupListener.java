/*
 * Keeps a row of function check boxes in step with their group's inherit box: inherited rows are
 * disabled and cleared, and editable rows get back the selection each had before.
 */
package com.cisco.pdm.gui.webvpn.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxGroupListener implements ItemListener {
    FunctionEntry[] rows;
    boolean[] savedStates;

    public CheckBoxGroupListener(FunctionEntry[] rows) {
        this.rows = rows;
        int n = rows.length;
        savedStates = new boolean[n];
        for (int i = 0; i < n; i++) {
            savedStates[i] = rows[i].negated;
        }
    }

    public void itemStateChanged(ItemEvent e) {
       if (!(e.getSource() instanceof JCheckBox)) {
        return;
      }
      boolean bNewState = ((JCheckBox) e.getSource()).isSelected();
        for (int i = 0; i < rows.length; i++) {
            // Selections are saved before the rows are disabled, so that clearing inherit later
            // restores them.
            if (bNewState) {
                savedStates[i] = rows[i].checkBox.isSelected();
			}
            WebvpnFormPanel.setEnabledAndChecked(rows[i].checkBox, !bNewState, savedStates[i]);
        }
    }
}
