/*
 * A single labeled combo box for picking a privilege level, filled with strings from 15 down to 0.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Provides the user privilege level UI.
 */
public final class PrivilegeLevelPanel extends JPanel {
    JComboBox privilegeLevelBox = new JComboBox();

    public PrivilegeLevelPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        // Adds 16 string items, so the selection is read back as text such as "15", not as an
        // Integer. Because the combo selects the first item added, 15 is selected initially.
        for(int level = 15; level >= 0; level--){
            privilegeLevelBox.addItem("" + level);
        }
    }

    void buildLayout() throws Exception {
        // Fixed sizes keep the panel at 230x40 and the box at 50x20.
        setPreferredSize(new Dimension(230, 40));
        privilegeLevelBox.setPreferredSize(new Dimension(50, 20));

        FormBuilder fb = new FormBuilder("pref, lgap, pref, filler", this, false);
        fb.appendLabeled("Privilege Level:", privilegeLevelBox);
    }

}
