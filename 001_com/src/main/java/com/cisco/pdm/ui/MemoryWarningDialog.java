/*
 * Shows a memory warning in a modal message dialog unless the user has turned it off, and keeps
 * the panel's check box and the mem_check_reqd preference opposite to each other. The box starts
 * selected when the preference is false. Each toggle writes the inverse back, so ticking the box
 * makes later showWarning calls do nothing.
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
        warningPanel.dontShowCheckBox.setSelected(!UserPreferences.getBoolean("mem_check_reqd"));
        warningPanel.dontShowCheckBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent itemEvent)
            {
                UserPreferences.setBoolean("mem_check_reqd", !warningPanel.dontShowCheckBox.isSelected());
            }
        });
    }

    public void showWarning(JFrame frame)
    {
        // The preference is read on every call, so a change made inside the dialog takes effect
        // from the next call.
        if (UserPreferences.getBoolean("mem_check_reqd"))
        {
            JOptionPane.showMessageDialog(frame, warningPanel, "Memory Insufficient Warning",
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

}
