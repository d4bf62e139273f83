package com.cisco.pdm.ui;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form of the anti-spoofing page (ToggleTablePanel): the interface table (a ConfigTable, for the
 * page's EntryTableModel) with its Enable and Disable buttons. No listeners are attached here; the
 * page wires the table and buttons.
 */
public class IpSpoofPanel extends JPanel {

    ConfigTable table = new ConfigTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton enableButton = new JButton("Enable");
    JButton disableButton = new JButton("Disable");

    public IpSpoofPanel() {
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(tableScroll,
                new JButton[] { enableButton, disableButton }, this);
        builder.setDescription("Specify which interfaces to protect from an IP spoofing attack.");
        builder.setGrowRow();
    }
}
