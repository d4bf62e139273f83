package com.cisco.pdm.gui.context;

import java.awt.Checkbox;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * This contains the fields to action the deletion of a configuration URL.
 */
public class DeleteConfigUrlPanel extends Panel {
    AlignedLabel urlEditor = new AlignedLabel();
    Checkbox deleteFileCheckbox = new Checkbox();
    
    /**
     * Layout errors are printed, leaving a partly built panel instead of failing construction.
     */
    public DeleteConfigUrlPanel() {
        try {
           initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the components of this panel.
     */
    void initComponents () throws Exception {
        // Absolute positions are sized for a 400x210 panel.
        this.setLayout(null);
        this.setSize(400,210);
        this.add(urlEditor);
        urlEditor.setBounds(36,24,315,120);
        deleteFileCheckbox.setLabel("Also delete the config URL file from the disk");
        this.add(deleteFileCheckbox);
        deleteFileCheckbox.setBounds(36,150,264,24);
    }
}
