package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form of the proxy ARP page (ProxyArpPanel2): the interface table with its Enable and Disable
 * buttons. No listeners are attached here; the page wires the table and buttons.
 */
public class ProxyArpPanel3 extends JPanel {

    EnhancedTable proxyArpTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(proxyArpTable);
    JButton enableButton = new JButton("Enable");
    JButton disableButton = new JButton("Disable");

    public ProxyArpPanel3() {
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(tableScroll,
                new JButton[] { enableButton, disableButton }, this);
        builder.setDescription("Select the interfaces on which Proxy ARPs are to be enabled or disabled.");
        builder.setGrowRow();
    }
}
