/*
 * Builds a small form with a group name text field and a security level combo, with an info button
 * beside the combo that explains the three levels. Rows are added in order, so the group name
 * appears above the security level.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SnmpGroupPanel extends JPanel {
    JComboBox securityLevelBox = new JComboBox();
    JTextField groupNameField = new JTextField();

    public SnmpGroupPanel() {
        this.buildLayout();
    }

    void buildLayout() {
        InfoOverlayButton levelInfo = new InfoOverlayButton("<html><table border=\"0\"><tr><td><b>auth</b></td><td> Authentication_Only</td></tr><tr><td><b>noauth</b></td><td> No_Authentication_No_Encryption</td></tr><tr><td><b>priv</b></td><td> Authentication&Encryption</td></tr></table></html>", 3);

        this.securityLevelBox.setPreferredSize(new Dimension(20, 20));
        // With the default combo model, the first item added, "auth", starts out selected.
        this.securityLevelBox.addItem("auth");
        this.securityLevelBox.addItem("noauth");
        this.securityLevelBox.addItem("priv");
        this.groupNameField.setColumns(20);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);

        builder.appendLabelledLine("Group Name:", this.groupNameField);
        // The paired line puts the info button beside the combo on the same row.
        builder.appendLabelledLinePair("Security Level:", this.securityLevelBox, levelInfo);
    }
}
