/*
 * Lays out the form for an SNMP host entry: interface, address, UDP port, community string, SNMP
 * version, user or group, and poll/trap options. Which controls appear depends on two device
 * feature checks made when the object is created. `userGroupSupported` switches the address row to
 * a choice between an IP address and a network/range object, and switches the user row to a popup
 * editor. The fields are only built and grouped here, and no values are read or validated.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SnmpHostPanel extends JPanel
{
  JComboBox interfaceCombo = new JComboBox();
  ServiceEditor networkObjectPanel; 

  TextField ipAddressField = new TextField();

  JLabel udpPortLabel = new JLabel("UDP Port:");
  TextField udpPortField = new TextField();

  MaskedPasswordField communityField = new MaskedPasswordField();
  JLabel communityLabel = new JLabel("Community String:");
  JComboBox snmpVersionCombo = new JComboBox();

  JLabel securityLevelLabel = new JLabel("Security level: ");

  JRadioButton noAuthRadio = new JRadioButton("No Authentication");
  JRadioButton authRadio = new JRadioButton("Authentication");
  JRadioButton authEncryptRadio = new JRadioButton("Authentication & Encryption");

  ButtonGroup securityLevelGroup = new ButtonGroup();

  JRadioButton ipAddressRadio = new JRadioButton("IP Address:");
  JRadioButton networkRangeRadio = new JRadioButton("Network/Range object:");
  ButtonGroup addressTypeGroup = new ButtonGroup();


  /**
   * Evaluated once per instance at construction, so a current device must already be set when this
   * panel is created.
   */
  public final boolean userGroupSupported = MainFrameController.currentDevice().isFeatureSupported(250);
  public final boolean securitySupported = MainFrameController.currentDevice().isFeatureSupported(148);

  /**
   * The label text follows the same feature check that picks the control placed beside it in
   * `buildLayout`.
   */
  JLabel usernameLabel = new JLabel(userGroupSupported? "Username/Group:" : "Username");
  JComboBox usernameCombo = new JComboBox();
  SnmpUserPopupEditor userGroupPanel; 

  JCheckBox pollCheckBox = new JCheckBox("Poll");
  JCheckBox trapCheckBox = new JCheckBox("Trap");

  ManagerApplet context;

 public SnmpHostPanel(ManagerApplet context)
  {
   try
    {
      this.context = context;
      buildLayout();
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    interfaceCombo.setPreferredSize(new Dimension(20, 20));
    networkObjectPanel = new ServiceEditor(context);
    networkObjectPanel.setAllowedFlags(96);
    userGroupPanel = new SnmpUserPopupEditor(context);
    ipAddressField.setColumns(20);
    udpPortField.setColumns(20);
    communityField.setColumns(20);
    snmpVersionCombo.setPreferredSize(new Dimension(20, 20));
    snmpVersionCombo.addItem("1");
    snmpVersionCombo.addItem("2c");

    // Version "3" is offered only when at least one of the two features is supported; "1" and "2c"
    // are always listed.
    if (securitySupported || userGroupSupported)
      snmpVersionCombo.addItem("3");

    // The radio buttons are grouped so that only one security level and one address type can be
    // selected at a time, with the first of each selected initially.
    securityLevelGroup.add(noAuthRadio);
    securityLevelGroup.add(authRadio);
    securityLevelGroup.add(authEncryptRadio);
    noAuthRadio.setSelected(true);

    addressTypeGroup.add(ipAddressRadio);
    addressTypeGroup.add(networkRangeRadio);
    ipAddressRadio.setSelected(true);

    ExtendedFormBuilder pollBuilder = new ExtendedFormBuilder("indent, pref, filler", true);
    pollBuilder.appendLabel("Select a specified function of the SNMP Host.", 3);
    pollBuilder.indent();
    pollBuilder.appendLine(pollCheckBox);
    pollBuilder.appendLine(trapCheckBox);

    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref,lgap,pref,lgap,pref, filler", this, false);
    mainBuilder.appendLabelledLineWithSpan("Interface Name:", this.interfaceCombo, 4);

    // The network/range editor is created in either case but is added to the layout only on this
    // branch.
    if (userGroupSupported)
    {
      mainBuilder.appendLinePair(ipAddressRadio, ipAddressField);
      mainBuilder.appendLinePair(networkRangeRadio, networkObjectPanel);
    }
    else
      mainBuilder.appendLabelledLineWithSpan("IP Address:", ipAddressField, 4);

    mainBuilder.appendLinePair(udpPortLabel, udpPortField);
    mainBuilder.append(communityLabel);
    mainBuilder.appendLineWithSpan(communityField, 4);
    mainBuilder.appendLabelledLineWithSpan("SNMP Version:", snmpVersionCombo, 4);
    mainBuilder.append(usernameLabel);
    mainBuilder.appendLineWithSpan((userGroupSupported? userGroupPanel : usernameCombo), 4);

    mainBuilder.appendSeparator("Server Poll/Trap Specification");
    mainBuilder.appendLineWithSpan(pollBuilder.getPanel(), 4);

    // Four empty label lines are added below the poll/trap section.
    mainBuilder.appendLabelLine("");
    mainBuilder.appendLabelLine("");
    mainBuilder.appendLabelLine("");
    mainBuilder.appendLabelLine("");
  }
}
