/*
 * Panel with a deny-all check box above a scroll pane; the scroll pane's inner GridBagLayout panel
 * starts empty, for rows added by callers.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ServiceDenyPanel extends JPanel {
    JPanel permittedPanel = new JPanel(new GridBagLayout());

    JScrollPane scrollPane = new JScrollPane(permittedPanel);

    JCheckBox denyAllBox = new JCheckBox("Deny all the protocols except the below permitted protocol's");

    public ServiceDenyPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        // The small preferred size keeps the scroll pane from growing to its content; the growing
        // row below gives it the remaining height.
        scrollPane.setPreferredSize(new Dimension(100, 100));
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, filler", this, true);
        layout.setDefaultDialogBorder();

        layout.appendLine(denyAllBox);
        layout.append(scrollPane, 2);
        layout.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
