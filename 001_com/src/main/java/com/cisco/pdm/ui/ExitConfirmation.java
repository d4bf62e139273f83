/*
 * Asks the user to confirm leaving the application unless the confirm_exit preference is off. The
 * check box starts from that preference and writes it back on every toggle, so unchecking it in
 * the dialog skips the question from then on.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ExitConfirmation {

    private ExitConfirmPanel confirmCheckBox = new ExitConfirmPanel();
    public ExitConfirmation() {
        confirmCheckBox.alwaysShowCheck.setSelected(UserPreferences.getBoolean("confirm_exit"));
        confirmCheckBox.alwaysShowCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                UserPreferences.setBoolean("confirm_exit", confirmCheckBox.alwaysShowCheck.isSelected());
            }
        });
    }
    public int confirmExit(JFrame frame) {
        // With confirmation off this returns 0, the value of JOptionPane.YES_OPTION, so callers
        // treat a skipped dialog as a yes.
        if (!UserPreferences.getBoolean("confirm_exit"))
            return 0;

        return JOptionPane.showConfirmDialog(frame, confirmCheckBox, "Exit "+ AsdmDeviceUtils.getProductName(), JOptionPane.YES_NO_OPTION);
    }
}
