/*
 * Lays out two check boxes, for state transition checking and strict header validation, each
 * followed by an indented, titled "Actions" panel meant to hold an action selector. Layout errors
 * are printed rather than thrown.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Content of the SIP category "Header Checks" page.
 */
public class SipHeaderChecksPanel extends JPanel {
    JCheckBox stateTransitionCheck = new JCheckBox("Enable state transition checking");
    JCheckBox strictHeaderCheck = new JCheckBox("Enable strict validation of header fields");
    /**
     * Both actions panels use zero-gap leading flow layouts so their contents sit flush left
     * inside the titled border.
     */
    JPanel firstActionsPanel   = new JPanel();
    JPanel secondActionsPanel   = new JPanel();
    FlowLayout firstLayout  = new FlowLayout(FlowLayout.LEADING, 0, 0);
    FlowLayout secondLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);

    public SipHeaderChecksPanel(){
        try {
            buildLayout();
        }
        catch(Exception ex) {
            // Any exception from buildLayout is only printed, and the panel may then be partly
            // built.
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        firstActionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
        firstActionsPanel.setLayout(firstLayout);
        secondActionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
        secondActionsPanel.setLayout(secondLayout);
        // Two columns: an indent column and a growing content column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                  "indent, pref:grow"
                , this);
        // Each check box spans both columns so it starts at the left edge, while the actions panel
        // added after indent() sits in the content column.
        builder.appendLineWithSpan(stateTransitionCheck, 2);
        builder.indent();
        builder.appendLine(firstActionsPanel);
        // Returns to the first column before the second check box.
        builder.unindent();
        builder.appendLineWithSpan(strictHeaderCheck, 2);
        builder.indent();
        builder.appendLine(secondActionsPanel);
    }
}
