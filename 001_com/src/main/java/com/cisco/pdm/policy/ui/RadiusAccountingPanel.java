/*
 * Lays out a RADIUS accounting panel: a labelled map combo with a Configure button under a
 * Protocol Inspection separator, then the supplied connection-limits panel under Maximum
 * Connections.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RadiusAccountingPanel extends JPanel {
    JComboBox mapCombo = new JComboBox();
    JButton configureButton = new JButton("Configure...");
    ConnectionLimitsPanel limitsPanel = new ConnectionLimitsPanel();

    public RadiusAccountingPanel(JComponent connLimits) {
        // The argument must be a ConnectionLimitsPanel, or the cast throws; it replaces the panel
        // made by the field initializer, and buildLayout adds this one.
        limitsPanel = (ConnectionLimitsPanel) connLimits;

        // Layout errors are printed and swallowed, so construction still completes, possibly with
        // a partial layout.
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        ExtendedFormBuilder upper =
                new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", true);
        upper.appendLabelledLinePair("RADIUS Accounting Map:", mapCombo, configureButton);

        ExtendedFormBuilder outer = new ExtendedFormBuilder("pref, filler", this);
        outer.setDefaultDialogBorder();

        outer.appendSeparator("Protocol Inspection");
        outer.appendLine(upper.getPanel());

        outer.appendSeparator("Maximum Connections");
        outer.appendLine(limitsPanel);
    }
}
