/*
 * Shows a memory warning only while the mem_check_reqd preference is true. The panel's "don't show
 * again" box is the inverse of that preference and writes it back as soon as it is toggled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.UserPreferences;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MemoryWarningDialog
{
    private MemoryWarningPanel warningPanel;

    public MemoryWarningDialog()
    {
        warningPanel = new MemoryWarningPanel();
        // Checked means the preference is false, so a user who has opted out sees the box already
        // ticked.
        warningPanel.dontShowAgainBox.setSelected(!UserPreferences.getBoolean("mem_check_reqd"));
        warningPanel.dontShowAgainBox.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    UserPreferences.setBoolean("mem_check_reqd",
                            !warningPanel.dontShowAgainBox.isSelected());
                }
            }
        );
    }

    public void showWarning(JFrame f){
        // When the preference is false, nothing is shown and the frame is not used.
        if(UserPreferences.getBoolean("mem_check_reqd")){
            JOptionPane.showMessageDialog(f,warningPanel,
                "Memory Insufficient Warning",
                JOptionPane.WARNING_MESSAGE);
        }
    }
}
