/*
 * Builds the Swing form for configuring one interface. The form holds an interface selector with a
 * status label, an enable box, a name and a security level, then an IP address section. That
 * section offers a static address with mask and pool, DHCP, or PPPoE with group, credentials,
 * authentication method and either an obtained or a static address. Fields are package-private so
 * other classes in the package can read and drive them; this class only lays them out and trims
 * the mask choices. Three button groups make the connection type, the PPPoE authentication method
 * and the PPPoE address choice each mutually exclusive.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.swing.field.NumberField;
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

public final class InterfacePage extends JPanel {

    JLabel statusLabel = new JLabel();
    JComboBox interfaceCombo = new JComboBox ();
    JLabel interfaceLabel = new JLabel("Interface:");
   JLabel interfaceNameLabel = new JLabel("Interface Name:");
   JTextField interfaceNameField = new JTextField();
   JLabel securityLevelLabel = new JLabel("Security Level:");
   /**
    * Number field for the security level, given 3 columns here and again in buildLayout.
    */
   NumberField securityLevelField = new NumberField(3);

   JCheckBox enableInterfaceBox = new JCheckBox ("Enable interface");

   TitledPanel interfacePanel = new TitledPanel();

   /**
    * Makes static IP, DHCP and PPPoE mutually exclusive. Each button is registered in buildLayout
    * as it is placed.
    */
   ButtonGroup connectionGroup = new ButtonGroup();
   JRadioButton pppoeRadio = new JRadioButton("Use PPPoE");
   JRadioButton dhcpRadio = new JRadioButton("Use DHCP");
   JRadioButton staticIpRadio = new JRadioButton("Use the following IP address");

   JLabel ipAddressLabel = new JLabel("IP Address:");
   JTextField ipAddressField = new JTextField();
   JLabel subnetMaskLabel = new JLabel("Subnet Mask:");
   SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
   JLabel ipPoolLabel = new JLabel("IP Address Pool:");
   /**
    * Created in the constructor rather than inline because it needs the applet context.
    */
   com.cisco.pdm.addresspool.IpPoolComboBox ipPoolService;

   TitledPanel groupPanel = new TitledPanel();
   
   JLabel groupNameLabel = new JLabel("Group Name:");
   JTextField groupNameField = new JTextField();


   JLabel usernameLabel = new JLabel("Username:");
   JTextField usernameField = new JTextField();
   JLabel passwordLabel = new JLabel("Password:");
   MaskedPasswordField passwordField = new MaskedPasswordField();
   
   JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
   MaskedPasswordField confirmPasswordField = new MaskedPasswordField();

   JRadioButton papRadio = new JRadioButton("PAP");
   
   TitledPanel authPanel = new TitledPanel();
   JLabel authenticationLabel = new JLabel("Authentication:");
   JRadioButton chapRadio = new JRadioButton("CHAP");
   JRadioButton mschapRadio = new JRadioButton("MSCHAP");
   JRadioButton pppoeObtainRadio = new JRadioButton("Obtain IP Address using PPPoE");
   /**
    * Groups PAP, CHAP and MSCHAP so only one authentication method can be selected.
    */
   ButtonGroup authGroup = new ButtonGroup();

   JRadioButton specifyIpRadio = new JRadioButton("Specify an IP Address");
   /**
    * Separate group for the PPPoE address choice, independent of the connection and authentication
    * groups.
    */
   ButtonGroup ipGroup = new ButtonGroup();
   JLabel staticIpLabel = new JLabel("IP Address:");
   JTextField staticIpField = new JTextField();
   JLabel staticSubnetLabel = new JLabel("Subnet Mask:");
   SubnetMaskComboBox staticSubnetField = new SubnetMaskComboBox();
   /**
    * Holds the separator component returned for the IP Address section.
    */
   JComponent ipSection;
             
   public InterfacePage(ManagerApplet context) {
      // Any exception from creating the pool combo or building the layout is printed and
      // swallowed. Construction still finishes, possibly with a partly built form.
      try {
         ipPoolService = new com.cisco.pdm.addresspool.IpPoolComboBox(context,
                 512, "ae_cluster_ip_pools");
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs even when the layout failed. It removes two entries from the subnet mask choices
      // through the combo's own removal methods.
      subnetMaskField.removeAnyMask();
      subnetMaskField.removeLimitedBroadcastMask();
   }

   void buildLayout() throws Exception {
    // Eight columns give two indented label and field pairs per row, with the two field columns
    // sharing extra width equally.
    ExtendedFormBuilder b = new ExtendedFormBuilder(
            "indent, pref, lgap, default:grow(0.5), indent, pref, lgap, default:grow(0.5)",this,true);
    // On Windows an extra paragraph gap is added above the first row.
    if (SystemInfo.isWindows()) b.appendParagraphGap();
    interfaceLabel.setLabelFor(interfaceCombo);
    b.append(interfaceLabel, 2);
    // The status label and the interface combo share one cell, side by side.
    Box statusBox = Box.createHorizontalBox();
    statusBox.add(statusLabel);
    statusBox.add(interfaceCombo);
    b.append(statusBox);

    b.appendLineWithSpan(enableInterfaceBox, 3);

    interfaceNameLabel.setLabelFor(interfaceNameField);
    b.append(interfaceNameLabel,2);
    interfaceNameField.setColumns(22);
    b.append(interfaceNameField);

    securityLevelLabel.setLabelFor(securityLevelField);
    b.append(securityLevelLabel);
    // A nested builder wraps the security level field in its own panel, so its width follows the
    // sub-form rather than the outer grid column.
    ExtendedFormBuilder b2 = new ExtendedFormBuilder("default, filler");
    securityLevelField.setColumns(3);
    b2.append(securityLevelField);
    b.appendLine(b2.getPanel());

    ipSection = b.appendSeparator("IP Address", 1);

    // The static addressing fields are placed between indent and unindent, so they sit indented
    // under this radio.
    b.appendLineWithSpan(staticIpRadio, 4);
    connectionGroup.add(staticIpRadio);

    b.indent();
    ipAddressLabel.setLabelFor(ipAddressField);
    b.append(ipAddressLabel);
    ipAddressField.setColumns(15);
    b.append(ipAddressField);

    subnetMaskLabel.setLabelFor(subnetMaskField);
    b.append(subnetMaskLabel);
    b2 = new ExtendedFormBuilder("default, filler");
    b2.appendLine(subnetMaskField);
    b.appendLine(b2.getPanel());

    b.appendLinePair(ipPoolLabel, ipPoolService);
    b.unindent();

    b.appendLineWithSpan(dhcpRadio, 4);
    connectionGroup.add(dhcpRadio);

    b.appendLineWithSpan(pppoeRadio, 4);
    connectionGroup.add(pppoeRadio);

    // The PPPoE settings are indented under the PPPoE radio. The group name and username fields
    // each span five columns.
    b.indent();
    groupNameLabel.setLabelFor(groupNameField);
      b.append(groupNameLabel);
      b.appendLineWithSpan(groupNameField, 5);
      usernameLabel.setLabelFor(usernameField);
      b.append(usernameLabel);
      b.appendLineWithSpan(usernameField, 5);
      passwordLabel.setLabelFor(passwordField);
      b.append(passwordLabel);
      b.append(passwordField);

      confirmPasswordLabel.setLabelFor(confirmPasswordField);
    b.append(confirmPasswordLabel);
    confirmPasswordField.setColumns(15);
    b.appendLine(confirmPasswordField);

      b.append(authenticationLabel);
      // The three authentication radios share one sub-form row, separated by indent columns.
      b2 = new ExtendedFormBuilder("default, indent, default, indent, default, filler");
      b2.append(papRadio);
      authGroup.add(papRadio);
      b2.append(chapRadio);
      authGroup.add(chapRadio);
      b2.append(mschapRadio);
      authGroup.add(mschapRadio);
      b.appendLineWithSpan(b2.getPanel(), 5);

      b.appendLineWithSpan(pppoeObtainRadio, 3);
      ipGroup.add(pppoeObtainRadio);
      b.appendLineWithSpan(specifyIpRadio, 3);
      ipGroup.add(specifyIpRadio);

      // The PPPoE static address and mask go in their own indented sub-form, which spans seven
      // columns of the outer grid.
      b2 = new ExtendedFormBuilder("indent, pref, lgap, default, indent, pref, lgap, default, filler");
      b2.indent();
      staticIpLabel.setLabelFor(staticIpField);
      b2.append(staticIpLabel);
      staticIpField.setColumns(15);
      b2.append(staticIpField);
      staticSubnetLabel.setLabelFor(staticSubnetField);
      b2.append(staticSubnetLabel);
      b2.appendLine(staticSubnetField);
      b.appendLineWithSpan(b2.getPanel(), 7);
      // A final glue row takes the leftover vertical space below the form.
      b.appendGlueRow();
  }
}
