/*
 * Builds a form for a management interface: its address settings, an access list of allowed hosts
 * or networks, and a password change for a fixed user. buildLayout creates one outer builder bound
 * to this panel and one builder per section, fills each section, then appends the sections under
 * titled separators. The access-list section is itself two sub-forms placed side by side. Only
 * widget arrangement happens here; no values are read or written.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ManagementInterfacePanel extends JPanel  {

    DMChoice interfaceField = new DMChoice();
    TextField ipAddressField = new TextField();
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    TextField gatewayField = new TextField();
    TextField hostIpField = new TextField();
    SubnetMaskComboBox hostSubnetField = new SubnetMaskComboBox();
    EnhancedTable hostList = new EnhancedTable();
    /**
     * Field initializers run in textual order, so hostList must stay declared before
     * hostListScroll, and hostListScroll before allowedHostsPanel; otherwise a null would be
     * wrapped.
     */
    JScrollPane hostListScroll = new JScrollPane(hostList);
    ScrollPaneFormBuilder allowedHostsPanel = new ScrollPaneFormBuilder(
            hostListScroll);
    TextField extraField = new TextField();
    MaskedPasswordField oldPasswordField = new MaskedPasswordField();
    MaskedPasswordField newPasswordField = new MaskedPasswordField();
    MaskedPasswordField confirmPasswordField = new MaskedPasswordField();
    JButton addButton = new JButton("Add");
    
    /**
     * extraPanel stays null until buildLayout runs. It is then added to the form as a
     * HyperlinkLabel with no text set in this class.
     */
    HyperlinkLabel extraPanel;
    
    public ManagementInterfacePanel() {
        buildLayout();
    }
    
    public void buildLayout() {
        ipAddressField.setColumns(15);
        hostIpField.setColumns(15);
        extraField.setColumns(15);
        oldPasswordField.setColumns(15);
        newPasswordField.setColumns(15);
        confirmPasswordField.setColumns(15);
        // Setting a preferred size of 240 by 80 pixels on the scroll pane replaces the size that
        // would otherwise come from the host table's contents.
        hostListScroll.setPreferredSize(new Dimension(240, 80));
        ExtendedFormBuilder mainPanel = new ExtendedFormBuilder("pref, filler",
                this, true);
        ExtendedFormBuilder mgmtPanel = new ExtendedFormBuilder(
                "pref, rgap, pref, urgap, pref, rgap, pref, filler", true);
        ExtendedFormBuilder taPanel = new ExtendedFormBuilder(
                "pref, rgap, pref, filler", true);
        ExtendedFormBuilder netPanel = new ExtendedFormBuilder(
                "pref, rgap, pref, urgap, pref, filler", false);
        ExtendedFormBuilder allowedPanel = new ExtendedFormBuilder(
                "pref, filler", false);
        ExtendedFormBuilder ipsPanel = new ExtendedFormBuilder(
                "pref, rgap, pref, filler", true);

        // create the management panel
        mgmtPanel.appendLabelledLine("Interface:", interfaceField);
        mgmtPanel.append("IP Address:", ipAddressField);
        mgmtPanel.appendLabelledLine("Subnet Mask:", subnetMaskField);
        mgmtPanel.appendLabelledLine("Default Gateway:", gatewayField);

        // create the Network Access List Group
        netPanel.appendLabelLine("Host Network");
        netPanel.append("IP Address:", hostIpField);
        // The Add button gets a line of its own between the host IP and subnet mask rows; no
        // action listener is attached to it in this class.
        netPanel.appendLine(addButton);
        netPanel.append("Subnet Mask:", hostSubnetField);
        allowedPanel.appendLabelLine("Allowed Hosts/Networks");
        allowedPanel.append(allowedHostsPanel.getPanel());
        
        // create the IPS Password Group
        ipsPanel.append("Username:");
        ipsPanel.appendLabelLine("ipsadmin");
        ipsPanel.appendLabelledLine("Old Password:", oldPasswordField);
        ipsPanel.appendLabelledLine("New Password:", newPasswordField);
        ipsPanel.appendLabelledLine("Confirm New Password:",
                confirmPasswordField);

        mainPanel.appendSeparator("Management Interface");
        mainPanel.appendLine(mgmtPanel.getPanel());
        mainPanel.appendSeparator("Management Access List");
        // netPanel and allowedPanel are paired on one taPanel row, placing the host entry fields
        // beside the allowed-hosts list.
        taPanel.appendLinePair(netPanel.getPanel(), allowedPanel.getPanel());
        mainPanel.appendLine(taPanel.getPanel());
        mainPanel.appendSeparator("IPS Password");
        mainPanel.appendLine(ipsPanel.getPanel());
        mainPanel.appendParagraphGap();
        extraPanel = new HyperlinkLabel();
        mainPanel.appendLine(extraPanel);
        
    }
}
