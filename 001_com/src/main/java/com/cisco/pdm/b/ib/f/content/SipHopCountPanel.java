/*
 * Lays out the hop-count page: a check box with an indented, titled "Actions" panel below it.
 * SipCriteriaPanel reads the check box and adds its action selector to the actions panel.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Content of the SIP Category "Hop Count" page.
 */
public class SipHopCountPanel extends JPanel {
    /**
     * Read and bound by SipCriteriaPanel; its state decides whether a hop-count action is stored.
     */
    JCheckBox  hopCountCheck = new JCheckBox("Ensure that number of hops to destination is greater than 0");
    /**
     * Empty here; SipCriteriaPanel fills it with the selector view.
     */
    JPanel actionsPanel = new JPanel();
    GridBagLayout gridLayout = new GridBagLayout();
    FlowLayout flowLayout   = new FlowLayout();

    public SipHopCountPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                  "indent, pref:grow"
                , this);
        // The check box spans both columns; the actions panel goes into the indented content
        // column.
        builder.appendLineWithSpan(hopCountCheck, 2);
        builder.indent();
        builder.appendLine(actionsPanel);
        // Zero-gap leading flow so the selector sits flush left inside the border.
        actionsPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
    }
}
