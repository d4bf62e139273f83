/*
 * Lays out a status screen with two list tables, one for server connection state and one for
 * connection statistics, each headed by a label in the title font. An inner form stacks label,
 * table, gap, label and scrolled table. The outer form, bound to this panel, puts the inherited
 * title label above it, then a glue row that takes up spare height, then the inherited buttons
 * centred at the bottom. The tables start empty and are left for whatever holds these
 * package-visible fields to fill.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiFonts;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * UI panel for Cloud Web Security
 */
public class CloudWebSecurityPanel extends BasePanel
{
	//--- Data fields
    final com.cisco.common.swing.components.table.ListTable connectionTable = new com.cisco.common.swing.components.table.ListTable();
    final com.cisco.common.swing.components.table.ListTable statsTable = new com.cisco.common.swing.components.table.ListTable();
    final JScrollPane statsScroll = new JScrollPane(statsTable);

    final JLabel serverStatusLabel = new JLabel("Server Status:");
    final JLabel statsLabel = new JLabel("Server Connection Statistics:");

    /**
     * Constructor for CloudWebSecurityPanel
     */
    public CloudWebSecurityPanel() {
    	titleLabel.setText("Cloud Web Security Status and Statistics");
    	titleLabel.setFont(UiFonts.titleFont);

        serverStatusLabel.setFont(UiFonts.titleFont);
        statsLabel.setFont(UiFonts.titleFont);
        //--- Create the form
        FormBuilder builder1 = new FormBuilder("default:grow");
        builder1.appendFullRow(serverStatusLabel);
        builder1.appendFullRow(new JScrollPane(connectionTable));
        builder1.appendGap();
        builder1.appendFullRow(statsLabel);
        builder1.appendFullRow(statsScroll);

    	// Passing this makes the outer builder lay out straight into the panel, while builder1 has
    	// no container given and its panel is nested through getPanel().
    	FormBuilder builder = new FormBuilder("default:grow", this);
        builder.appendFullRow(titleLabel);
        builder.appendGap();
        builder.appendFullRow(builder1.getPanel());

        // This expands the panel to fill the rest of the available space
        builder.appendGlueRow();
        builder.nextLine();
        builder.appendFullRow(ButtonBarFactory.buildCenteredBar(getButtons()));
    }
}
