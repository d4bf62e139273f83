/*
 * Swing panel with a table and an Add, Edit and Delete toolbar for per-interface IPv4 address
 * pools, plus a matching IPv6 section when built with isIpv6 true; fields are package-visible so
 * editors can bind to them.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ClientAddressingPanel extends JPanel {
    EnhancedTable ipv4Pools = new EnhancedTable();
    JideButton addIpv4Button = new JideButton("Add");
    JideButton editIpv4Button = new JideButton("Edit");
    JideButton deleteIpv4Button = new JideButton("Delete");
    EnhancedTable ipv6Pools = new EnhancedTable();
    JideButton addIpv6Button = new JideButton("Add");
    JideButton editIpv6Button = new JideButton("Edit");
    JideButton deleteIpv6Button = new JideButton("Delete");

    ClientAddressingPanel(boolean isIpv6) {
        this.setName("ClientAddressing");
        JScrollPane ipv4 = new JScrollPane(this.ipv4Pools);
        // A preferred size of 0 by 10 keeps the table from forcing the panel's size, leaving the
        // growing row to fill the space.
        ipv4.setPreferredSize(new Dimension(0, 10));
        ButtonToolBar bar = new ButtonToolBar(this.addIpv4Button, this.editIpv4Button, this.deleteIpv4Button);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
        builder.appendSeparator("Interface-Specific IPv4 Address Pools");
        builder.appendLine(bar);
        builder.append(ipv4);
        // Makes the table's row grow so it takes extra height.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.appendParagraphGap();
        builder.appendParagraphGap();
        // Without IPv6 the IPv6 table and buttons still exist as fields but are never added to the
        // panel.
        if (!isIpv6) return;
        JScrollPane ipv6 = new JScrollPane(this.ipv6Pools);
        ipv6.setPreferredSize(new Dimension(0, 10));
        bar = new ButtonToolBar(this.addIpv6Button, this.editIpv6Button, this.deleteIpv6Button);
        builder.appendSeparator("Interface-Specific IPv6 Address Pools");
        builder.appendLine(bar);
        builder.append(ipv6);
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.appendParagraphGap();
    }
}
