/*
 * Lays out a Swing form for one interface: a selector, name, security level and enable flag, then
 * an IP address section offering a static address, DHCP or PPPoE. The PPPoE part has its own
 * credentials, authentication choice and address mode. The constructor builds the address pool
 * field and the layout inside one try block, then loads the subnet mask defaults whether or not
 * layout succeeded. The components are package-visible fields, no listeners are attached here, and
 * three ButtonGroups keep each set of radio buttons mutually exclusive.
 */
package com.cisco.pdm.firepower;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.gui.swing.components.fields.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.PageManager;
import com.cisco.pdm.addresspools.PoolNameField;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.utils.SystemInfo;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class InterfacePanel extends JPanel
{

    JLabel interfaceLabel=new JLabel();
    JComboBox interfaceCombo=new JComboBox();
    JLabel interfaceLabelText=new JLabel("Interface:");
    JLabel interfaceNameLabel=new JLabel("Interface Name:");
    JTextField interfaceNameField=new JTextField();
    JLabel securityLevelLabel=new JLabel("Security Level:");
    NumericField securityLevelField=new NumericField(3);
    JCheckBox enableInterfaceBox=new JCheckBox("Enable interface");
    TitledPanel ipGroup=new TitledPanel();
    ButtonGroup ipModeGroup=new ButtonGroup();
    JRadioButton pppoeRadio=new JRadioButton("Use PPPoE");
    JRadioButton dhcpRadio=new JRadioButton("Use DHCP");
    JRadioButton staticIpRadio=new JRadioButton("Use the following IP address");
    JLabel ipAddressLabel=new JLabel("IP Address:");
    JTextField ipAddressField=new JTextField();
    JLabel subnetMaskLabel=new JLabel("Subnet Mask:");
    NetmaskField subnetMaskField=new NetmaskField();
    JLabel ipPoolLabel=new JLabel("IP Address Pool:");
    /**
     * Created in the constructor rather than at declaration because it needs the PageManager; it
     * stays null if that construction throws.
     */
    PoolNameField ipPools;
    TitledPanel ipPoolGroup=new TitledPanel();
    JLabel groupNameLabel=new JLabel("Group Name:");
    JTextField groupNameField=new JTextField();
    JLabel usernameLabel=new JLabel("Username:");
    JTextField usernameField=new JTextField();
    JLabel passwordLabel=new JLabel("Password:");
    LicensePanel passwordField=new LicensePanel();
    JLabel confirmPasswordLabel=new JLabel("Confirm Password:");
    LicensePanel confirmPasswordField=new LicensePanel();
    JRadioButton papRadio=new JRadioButton("PAP");
    TitledPanel authGroupPanel=new TitledPanel();
    JLabel authLabel=new JLabel("Authentication:");
    JRadioButton chapRadio=new JRadioButton("CHAP");
    JRadioButton mschapRadio=new JRadioButton("MSCHAP");
    JRadioButton obtainPppoeRadio=new JRadioButton("Obtain IP Address using PPPoE");
    ButtonGroup authButtons=new ButtonGroup();
    JRadioButton specifyIpRadio=new JRadioButton("Specify an IP Address");
    ButtonGroup pppoeIpButtons=new ButtonGroup();
    JLabel staticIpLabel=new JLabel("IP Address:");
    JTextField staticIpField=new JTextField();
    JLabel staticSubnetLabel=new JLabel("Subnet Mask:");
    NetmaskField staticSubnetField=new NetmaskField();
    /**
     * Holds the component returned for the "IP Address" title, so the section heading can still be
     * reached after layout.
     */
    JComponent ipSection;

    public InterfacePanel(PageManager pc)
    {
    	try
    	{
    	    // If the pool field or the layout throws, the stack trace is printed and the panel is
    	    // left partly built; the constructor still completes.
    	    ipPools = new PoolNameField(pc, 512, "ae_cluster_ip_pools");
    		layoutComponents();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Runs outside the try, so the subnet mask field gets its defaults even when layout
    	// failed.
    	subnetMaskField.loadDefaults();
    	subnetMaskField.refresh();
    }

    void layoutComponents() throws Exception
    {
        // The JGoodies Forms column spec gives two label/field groups per row. Each group has an
        // indent, a preferred-size label column, a label gap, and a field column that takes half
        // of any extra width.
        FormBuilder f=new FormBuilder("indent, pref, lgap, default:grow(0.5), indent, pref, lgap, default:grow(0.5)", this, true);
        // Extra leading space is added only on Windows.
        if(SystemInfo.isWindows())f.addSpacing();
        interfaceLabelText.setLabelFor(interfaceCombo);
        f.append(interfaceLabelText,2);
        // The interface label and combo share one horizontal Box, so they occupy a single field
        // cell together.
        Box box=Box.createHorizontalBox();
        box.add(interfaceLabel);
        box.add(interfaceCombo);
        f.append(box);
        f.addSpanning(enableInterfaceBox,3);
        interfaceNameLabel.setLabelFor(interfaceNameField);
        f.append(interfaceNameLabel,2);
        interfaceNameField.setColumns(22);
        f.append(interfaceNameField);
        securityLevelLabel.setLabelFor(securityLevelField);
        f.append(securityLevelLabel);
        // The security level field is wrapped in its own small form with a filler column after it,
        // and that panel closes the row.
        FormBuilder f2=new FormBuilder("default, filler");
        securityLevelField.setColumns(3);
        f2.append(securityLevelField);
        f.addLast(f2.getPanel());
        ipSection=f.addTitle("IP Address",1);
        // Each radio joins ipModeGroup as it is laid out, so static, DHCP and PPPoE are the three
        // choices and selecting one clears the others.
        f.addSpanning(staticIpRadio,4);
        ipModeGroup.add(staticIpRadio);
        f.startIndent();
        ipAddressLabel.setLabelFor(ipAddressField);
        f.append(ipAddressLabel);
        ipAddressField.setColumns(15);
        f.append(ipAddressField);
        subnetMaskLabel.setLabelFor(subnetMaskField);
        f.append(subnetMaskLabel);
        f2=new FormBuilder("default, filler");
        f2.addLast(subnetMaskField);
        f.addLast(f2.getPanel());
        f.addPair(ipPoolLabel,ipPools);
        f.addTopGap();
        f.addSpanning(dhcpRadio,4);
        ipModeGroup.add(dhcpRadio);
        f.addSpanning(pppoeRadio,4);
        ipModeGroup.add(pppoeRadio);
        f.startIndent();
        groupNameLabel.setLabelFor(groupNameField);
        f.append(groupNameLabel);
        f.addSpanning(groupNameField,5);
        usernameLabel.setLabelFor(usernameField);
        f.append(usernameLabel);
        f.addSpanning(usernameField,5);
        passwordLabel.setLabelFor(passwordField);
        f.append(passwordLabel);
        f.append(passwordField);
        confirmPasswordLabel.setLabelFor(confirmPasswordField);
        f.append(confirmPasswordLabel);
        // Only the confirm field is given an explicit column count of 15; the password field keeps
        // its own default width.
        confirmPasswordField.setColumns(15);
        f.addLast(confirmPasswordField);
        f.append(authLabel);
        // The authentication choices sit side by side in a nested form, and each joins
        // authButtons, so at most one of PAP, CHAP and MSCHAP is selected.
        f2=new FormBuilder("default, indent, default, indent, default, filler");
        f2.append(papRadio);
        authButtons.add(papRadio);
        f2.append(chapRadio);
        authButtons.add(chapRadio);
        f2.append(mschapRadio);
        authButtons.add(mschapRadio);
        f.addSpanning(f2.getPanel(),5);
        // These two radios form pppoeIpButtons, a group separate from ipModeGroup, so choosing how
        // PPPoE gets its address does not clear the PPPoE selection.
        f.addSpanning(obtainPppoeRadio,3);
        pppoeIpButtons.add(obtainPppoeRadio);
        f.addSpanning(specifyIpRadio,3);
        pppoeIpButtons.add(specifyIpRadio);
        // The specified PPPoE address and mask go in a nested form of their own, which spans seven
        // columns under the two radios.
        f2=new FormBuilder("indent, pref, lgap, default, indent, pref, lgap, default, filler");
        f2.startIndent();
        staticIpLabel.setLabelFor(staticIpField);
        f2.append(staticIpLabel);
        staticIpField.setColumns(15);
        f2.append(staticIpField);
        staticSubnetLabel.setLabelFor(staticSubnetField);
        f2.append(staticSubnetLabel);
        f2.addLast(staticSubnetField);
        f.addSpanning(f2.getPanel(),7);
        // A final glue row takes the leftover height, so the rows above stay packed at the top.
        f.appendGlueRow();
    }
}
