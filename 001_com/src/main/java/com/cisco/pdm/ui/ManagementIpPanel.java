/*
 * Lays out the management address settings: a description, IPv4 address and mask fields, and, only
 * when constructed with ipv6On set to true, a router-advertisement panel and an IPv6 address table
 * with Add, Edit and Delete buttons. The constructor creates every component, including the IPv6
 * ones when they will not be shown, before it calls buildLayout. As a result the final fields are
 * always set, and getIpv6Settings never returns null. Exceptions thrown during layout are printed
 * rather than rethrown.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ipv6.RouterAdvertisementPanel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ManagementIpPanel extends JPanel
{
    JTextField                  ipAddressField = new JTextField();
    SubnetMaskComboBox          maskField = new SubnetMaskComboBox();
    private final WrappingLabel description;
    private final boolean ipv6Enabled;
    private final RouterAdvertisementPanel ipv6Settings;
    final EnhancedTable         ipv6List;
    private final JScrollPane   ipv6Scroll;
    
    // for IPv6 config
    final JButton               addButton;
    final JButton               editButton;
    final JButton               deleteButton;

    /**
     * ipv6On only controls which rows buildLayout adds; the IPv6 components are created either
     * way.
     */
    public ManagementIpPanel(boolean ipv6On)
    {
        ipv6List = new EnhancedTable();
        ipv6Scroll = new JScrollPane(ipv6List);
        addButton = new JButton("Add");
        editButton =  new JButton("Edit");
        deleteButton = new JButton("Delete");

        ipv6Enabled = ipv6On;
        description = new WrappingLabel(
            "Configure the management IP address for this transparent firewall mode device. " +
            "Configuring the management IP address allows management applications such as "+ AsdmDeviceUtils.getProductName() +" to " +
            "access the device.");
        ipv6Settings = new RouterAdvertisementPanel(true, true, false);

        try {
            buildLayout();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

	void buildLayout() throws Exception
    {
        // The spec has four entries, so full-width rows pass a span of 4.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
        fb.appendLineWithSpan(description, 4);
        fb.appendParagraphGap();
        // The IPv4 header is added only when an IPv6 section follows, so the IPv4-only layout
        // starts its fields directly after the description.
        if (ipv6Enabled)
            fb.appendSeparator("IPv4 address");
        fb.appendLabelledLine("Management IP Address:", ipAddressField);
        fb.appendLabelledLine("Subnet Mask:", maskField);
        if (ipv6Enabled) {

            // Places the IPv6 address table together with its three buttons on a single panel,
            // which is then added as one full-width row.
            ScrollPaneFormBuilder pb2 = new ScrollPaneFormBuilder(ipv6Scroll, new JButton[] {addButton, editButton, deleteButton});
            pb2.setGrowRow();

            fb.appendSeparator("IPv6 configuration");
            fb.appendLineWithSpan(ipv6Settings, 4);

            fb.appendSeparator("IPv6 addresses");
            fb.append(pb2.getPanel(), 4);
            // Gives the IPv6 address row a growing spec. It is the last row added, so it is the
            // one meant to take extra height.
            fb.setCurrentRowSpec(FormSpecs.growDefaultRow);
        }
    }

    public RouterAdvertisementPanel getIpv6Settings()
    {
        return ipv6Settings;
    }
}
