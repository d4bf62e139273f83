/*
 * Lays out a deny-all checkbox above a scrollable GridBagLayout panel meant for the permitted
 * protocol entries; this class leaves that panel empty.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProtocolPermitPanel extends JPanel {

    JPanel listPanel = new JPanel(new GridBagLayout());
    JScrollPane scrollPane = new JScrollPane(listPanel);
    JCheckBox denyCheckBox =
            new JCheckBox("Deny all the protocols except the below permitted protocol's");


    public ProtocolPermitPanel() {
        try {
            build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void build() throws Exception {
        // A fixed 100 by 100 preferred size keeps the scroll pane from requesting the full size of
        // whatever the list panel later holds.
        scrollPane.setPreferredSize(new Dimension(100, 100));

        FormBuilder formBuilder = new FormBuilder("pref, filler", this, true);
        formBuilder.setDefaultDialogBorder();
        formBuilder.appendFullWidth(denyCheckBox);
        formBuilder.append(scrollPane, 2);
        formBuilder.appendFiller(FormAlignment.FILL);
    }
}
