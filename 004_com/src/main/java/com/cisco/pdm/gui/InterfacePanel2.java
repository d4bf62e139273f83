/*
 * Builds a fixed-size AWT panel of absolutely positioned controls for editing one interface: the
 * hardware port, the enable and management-only flags, the VLAN and sub-interface IDs, the name,
 * the security level, an IP address box that switches between a static-IP card and a DHCP card,
 * the MTU and a description. The constructor runs initLayout, then sets numeric input types and
 * adjusts the mask choice. The fields carry no access modifier, so classes in this package read
 * and fill the controls directly. The panel itself holds no data logic.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import symantec.itools.widgets.BorderedPanel;

/**
 * Layout of the interface editing panel.
 */
public final class InterfacePanel2 extends Panel
{
    Label hardwarePortLabel = new Label();
    Label hardwarePortValue = new Label();
    Button hardwarePropsButton = new Button();
    SizedWidget vlanIdField = new SizedWidget( 4);
    JComboBox hardwarePortCombo = new JComboBox();
    JCheckBox enableCheckBox = new JCheckBox();
    Label interfaceNameLabel = new Label();
    TextField interfaceNameField = new TextField();
    Label securityLevelLabel = new Label();
    SizedWidget securityLevelField = new SizedWidget(3);
    BorderedPanel ipAddressTabs = new BorderedPanel();
    Panel ipMethodPanel = new Panel();
    Checkbox staticIpCheckbox = new Checkbox();
    CheckboxGroup ipMethodGroup = new CheckboxGroup();
    Checkbox dhcpCheckbox = new Checkbox();
    BorderedPanel ipCards = new BorderedPanel();
    Panel staticIpPanel = new Panel();
    Label ipAddressLabel = new Label();
    TextField ipAddressField = new TextField();
    Label subnetMaskLabel = new Label();
    NetmaskChoice subnetMaskField = new NetmaskChoice();
    Panel dhcpPanel = new Panel();
    Label dhcpInfoLabel = new Label();
    JCheckBox defaultRouteDhcpCheckBox = new JCheckBox();
    Button renewDhcpButton = new Button();
    Button advancedButton = new Button();
    Label subInterfaceIdLabel = new Label();
    SizedWidget subInterfaceIdField = new SizedWidget(10);
    JCheckBox managementOnlyCheckBox = new JCheckBox();
    Label vlanIdLabel = new Label();
    JTextArea descriptionArea = new JTextArea();
    JScrollPane descriptionScroll = new JScrollPane(descriptionArea);
    Label descriptionLabel = new Label();
    Label mtuLabel = new Label();
    JTextField mtuField = new JTextField();


    /**
     * Builds the panel.
     */
    public InterfacePanel2()
    {
        // initLayout declares Exception, but a failure is only printed, and the lines after it
        // still run on whatever part of the layout was built.
        try
        {
            initLayout();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only the VLAN and sub-interface ID widgets are made numeric; securityLevelField, also a
        // SizedWidget, keeps the type its constructor gave it.
        vlanIdField.setFieldType(SizedWidget.TYPE_NUMERIC);
        subInterfaceIdField.setFieldType(SizedWidget.TYPE_NUMERIC);
        // The mask choice is adjusted after initLayout, once it has its bounds and has been placed
        // in the static-IP card.
        subnetMaskField.selectZeroMask();
        subnetMaskField.removeHostMask();

    }


    /**
     * Lays out the components.
     *
     * @throws Exception
     */
    void initLayout() throws Exception
    {
        // With a null layout nothing is sized automatically, so every child added below needs its
        // own setBounds or it shows at zero size.
        setLayout(null);

    // The lowest control, descriptionScroll, starts at y 422 with a height of 63, so it ends at
    // 485, inside this 500-pixel height.
    setSize(new Dimension(558, 500));

        hardwarePortLabel.setText("Hardware Port:");

        subInterfaceIdLabel.setText("Sub-interface ID:");

        // Sub-interface ID shares the y 81 row with VLAN ID, on the right half of the panel.
        subInterfaceIdLabel.setBounds(new Rectangle(285, 81, 113, 29));

        subInterfaceIdField.setVisible(true);

        subInterfaceIdField.setBounds(new Rectangle(414, 81, 91, 28));


        hardwarePortLabel.setBounds(new Rectangle(18, 12, 120, 28));

        hardwarePortValue.setFont(UiConstants.labelFont);

        hardwarePortValue.setBounds(new Rectangle(150, 12, 200, 28));

        hardwarePropsButton.setLabel("Configure Hardware Properties...");

        hardwarePropsButton.setBounds(new Rectangle(350, 12, 200, 24));

        // Management-only sits on the y 44 row next to Enable Interface; that box starts at x 18
        // and is 124 wide, so it ends at 142, before this one starts at 152.
        managementOnlyCheckBox.setBounds(new Rectangle(152, 44, 285, 28));
        managementOnlyCheckBox.setLabel("Dedicate this interface to management only");
        managementOnlyCheckBox.setFont(UiConstants.standardFont);
        managementOnlyCheckBox.setBackground(UiConstants.controlColor);

        vlanIdLabel.setText("VLAN ID:");

        vlanIdLabel.setBounds(new Rectangle(18, 81, 86, 29));

        descriptionLabel.setBounds(new Rectangle(18, 428, 113, 29));
        descriptionLabel.setText("Description:");

        descriptionScroll.setBounds(new Rectangle(152, 422, 357, 63));
        descriptionArea.setFont(UiConstants.standardFont);

        mtuLabel.setText("MTU:");
         mtuLabel.setBounds(new Rectangle(18, 387, 96, 28));
         mtuField.setBounds(new Rectangle(152, 388, 96, 28));
         mtuField.setFont(UiConstants.standardFont);

        hardwarePortCombo.setBounds( 152,12,226, 24);
        hardwarePortCombo.setFont(UiConstants.labelFont);
        hardwarePortCombo.setEditable(false);
        // The combo starts hidden; it shares the y 12 row with hardwarePortValue, which shows in
        // its place until the combo is made visible.
        hardwarePortCombo.setVisible(false);

        vlanIdField.setBounds(new Rectangle(152, 81, 91, 28));

        vlanIdField.setVisible(true);

        enableCheckBox.setLabel("Enable Interface");

        enableCheckBox.setBounds(new Rectangle(18, 44, 124, 28));
        enableCheckBox.setFont(UiConstants.standardFont);
        enableCheckBox.setBackground(UiConstants.controlColor);

        interfaceNameLabel.setText("Interface Name:");

        interfaceNameLabel.setBounds(new Rectangle(18, 121, 120, 28));

        interfaceNameField.setBounds(new Rectangle(152, 121, 353, 28));

        securityLevelLabel.setText("Security Level:");

        securityLevelLabel.setBounds(new Rectangle(18, 157, 96, 28));

        securityLevelField.setBounds(new Rectangle(152, 157, 96, 28));

        ipAddressTabs.setTitle("IP Address");

        ipAddressTabs.setOption(0);

        // BorderLayout places ipMethodPanel at North and ipCards at Center, so the setBounds calls
        // made on those two children are replaced when the box is laid out.
        ipAddressTabs.setLayout(new BorderLayout(0, 0));

        // The box spans y 186 to 386, which is why the MTU row starts at 387.
        ipAddressTabs.setBounds(new Rectangle(9, 186, 534, 200));

        ipMethodPanel.setLayout(null);

        ipMethodPanel.setBounds(0, 0, 513, 30);


        // Sharing ipMethodGroup turns the two checkboxes into radio buttons; setState(true) makes
        // static IP the initial choice.
        staticIpCheckbox.setCheckboxGroup(ipMethodGroup);

        staticIpCheckbox.setState(true);

        staticIpCheckbox.setLabel("Use Static IP");

        staticIpCheckbox.setBounds(new Rectangle(5, 1, 131, 28));


        dhcpCheckbox.setCheckboxGroup(ipMethodGroup);

        dhcpCheckbox.setLabel("Obtain Address via DHCP");


        ipMethodPanel.add(staticIpCheckbox);
        ipMethodPanel.add(dhcpCheckbox);

        ipAddressTabs.add("Center", ipCards);

        ipAddressTabs.add("North", ipMethodPanel);

        dhcpCheckbox.setBounds(new Rectangle(134, 0, 186, 28));

        // CardLayout shows one card at a time; the names "dhcp" and "staticIP" given when the
        // cards are added are the keys for CardLayout.show, and the add order sets the first/next
        // order.
        ipCards.setLayout(new CardLayout(0, 0));

        ipCards.setBounds(0, 8, 513, 230);

        staticIpPanel.setLayout(null);

        staticIpPanel.setBounds(0, 0, 492, 195);

        ipAddressLabel.setText("IP Address:");

        ipAddressLabel.setBounds(new Rectangle(16, 12, 73, 28));

        // Predefined cursor 0 is Cursor.DEFAULT_CURSOR, the normal arrow rather than a text
        // cursor.
        ipAddressField.setCursor(java.awt.Cursor.getPredefinedCursor(0));

        ipCards.add("dhcp", dhcpPanel);


        ipAddressField.setBounds(new Rectangle(122, 13, 132, 28));

        subnetMaskLabel.setText("Subnet Mask:");

        subnetMaskLabel.setBounds(new Rectangle(16, 48, 77, 28));

        subnetMaskField.setLayout(null);

        subnetMaskField.setBounds( 122, 51, 163, 28);

        dhcpPanel.setLayout(null);

        // Both cards get the same 492 by 195 bounds, though CardLayout resizes each to fill
        // ipCards.
        dhcpPanel.setBounds(0, 0, 492, 195);
        dhcpPanel.setVisible(false);

        dhcpInfoLabel.setText("The interface automatically gets its IP address using DHCP.");

        dhcpInfoLabel.setBounds(new Rectangle(16, 3, 444, 28));

        defaultRouteDhcpCheckBox.setLabel("Obtain default route using DHCP");

        defaultRouteDhcpCheckBox.setBounds(new Rectangle(16, 35, 240, 28));
        defaultRouteDhcpCheckBox.setFont(UiConstants.standardFont);
        defaultRouteDhcpCheckBox.setBackground(UiConstants.controlColor);

        renewDhcpButton.setLabel("Renew DHCP Lease");

        renewDhcpButton.setBounds(new Rectangle(324, 35, 152, 28));

        ipCards.add("staticIP", staticIpPanel);

        advancedButton.setLabel("Advanced...");



        dhcpPanel.add(dhcpInfoLabel);
        dhcpPanel.add(defaultRouteDhcpCheckBox);
        dhcpPanel.add(renewDhcpButton);

        staticIpPanel.add(ipAddressLabel);
        staticIpPanel.add(ipAddressField);
        staticIpPanel.add(subnetMaskLabel);
        staticIpPanel.add(subnetMaskField);

        add(hardwarePortLabel);
        add(hardwarePortValue);
        add(hardwarePortCombo);
        add(hardwarePropsButton);
        add(enableCheckBox);
        // A null constraint under the null layout places the control exactly as the one-argument
        // add does.
        add(managementOnlyCheckBox, null);
        add(vlanIdLabel, null);
        add(vlanIdField);
        add(subInterfaceIdLabel, null);
        add(subInterfaceIdField, null);
        add(interfaceNameLabel);
        add(interfaceNameField);
        add(securityLevelLabel);
        add(securityLevelField);
        add(ipAddressTabs);
        add(mtuLabel, null);
        add(mtuField, null);
        add(descriptionLabel);
        add(descriptionScroll);
        add(advancedButton);
        // Bounds set after add still take effect under the null layout; the button sits at y 164,
        // beside the security level row.
        advancedButton.setBounds(376, 164, 108, 28);
}

}
