/*
 * Builds the security and transport options for a BGP neighbor: authentication with encryption
 * type and a password entered twice, community and next-hop options, connection reachability,
 * weight, BGP version and TCP settings. Two radio buttons in one group choose between two modes.
 * One allows a neighbor that is not directly connected, with optional TTL hops and a verification
 * switch. The other limits TTL hops to a fixed count. Each radio has its own sub-panel placed
 * directly below it. The password, TTL options and TTL hops sub-panels are kept in fields, so they
 * can be reached as groups.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.guikit.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class NeighborSecurityPanel
  extends JPanel
{
  private static final String TTL_HOPS_NAME = "TTL hops";
  private static final String WEIGHT_NAME = "Weight";
  final JCheckBox authCheck = new JCheckBox("Enable Authentication");
  final JComboBox encryptionCombo = new JComboBox();
  final LicensePanel passwordField = new LicensePanel(25);
  final LicensePanel confirmField = new LicensePanel(25);
  final JCheckBox disableVerificationCheck;
  final JRadioButton directConnectedRadio;
  final NumericField ttlOptionalField = new NumericField(3);
  final JCheckBox nextHopCheck;
  final JCheckBox communityCheck;
  final JComboBox tcpTransportCombo = new JComboBox();
  final JCheckBox mtuDiscoveryCheck;
  final JRadioButton ttlLimitRadio;
  final NumericField ttlHopsField = new NumericField(3);
  final JComboBox bgpVersionCombo = new JComboBox();
  final NumericField weightField = new NumericField(5);
  JPanel passwordPanel;
  JPanel ttlHopsPanel;
  JPanel ttlOptionsPanel;
  private ButtonGroup connectionGroup;
  
  NeighborSecurityPanel()
  {
    // Component names are set only on the key, confirm, optional TTL and weight fields. The other
    // fields keep no name.
    this.passwordField.setName("Authentication Key");
    this.confirmField.setName("Authentication Confirm");
    this.disableVerificationCheck = new JCheckBox("Disable connection verification");
    this.directConnectedRadio = new JRadioButton("Allow connections with neighbor that is not directly connected");
    this.ttlOptionalField.setHorizontalAlignment(4);
    this.ttlOptionalField.setName("TTL hops");
    // The label is built from the device product name once, at construction. A later change of
    // that name does not alter the text.
    this.nextHopCheck = new JCheckBox("Use " + AsdmDeviceUtils.getProductName() + " as next hop for neighbor");
    this.communityCheck = new JCheckBox("Send Community attribute to this neighbor");
    this.mtuDiscoveryCheck = new JCheckBox("Use TCP Path MTU Discovery");
    this.ttlLimitRadio = new JRadioButton("Limit number of TTL hops to neighbor");
    this.ttlHopsField.setHorizontalAlignment(4);
    this.weightField.setHorizontalAlignment(4);
    this.weightField.setName("Weight");
    
    this.connectionGroup = new ButtonGroup();
    this.connectionGroup.add(this.directConnectedRadio);
    this.connectionGroup.add(this.ttlLimitRadio);
    
    // Direct connection is the default, so the TTL-limit option starts unselected.
    this.directConnectedRadio.setSelected(true);
    
    FormBuilder fb2 = new FormBuilder("pref, lgap, default, rgap, pref", true);
    fb2.appendLabeled("Encryption Type:", InputValidator.wrap(this.encryptionCombo));
    fb2.appendLabeled("Password:", InputValidator.wrap(this.passwordField));
    fb2.appendLabeled("Confirm Password:", InputValidator.wrap(this.confirmField));
    this.passwordPanel = fb2.getPanel();
    
    FormBuilder fb3 = new FormBuilder("pref, lgap, default, filler", true);
    fb3.appendLabeled("TTL hops (optional):", this.ttlOptionalField);
    // The verification check box spans all four columns of this builder, so its long text is not
    // squeezed into the field column.
    fb3.appendSpanning(InputValidator.wrap(this.disableVerificationCheck), 4);
    this.ttlOptionsPanel = fb3.getPanel();
    
    FormBuilder fb4 = new FormBuilder("pref, lgap, default");
    fb4.appendRow(this.communityCheck);
    
    FormBuilder fb5 = new FormBuilder("pref, lgap, default");
    fb5.appendLabeled("TCP transport mode:", this.tcpTransportCombo);
    
    FormBuilder fb6 = new FormBuilder("pref, lgap, default", true);
    fb6.appendLabeled("TTL hops:", this.ttlHopsField);
    this.ttlHopsPanel = fb6.getPanel();
    
    FormBuilder fb7 = new FormBuilder("pref, lgap, default");
    fb7.appendLabeled("BGP version:", this.bgpVersionCombo);
    
    FormBuilder fb8 = new FormBuilder("pref, lgap, default");
    fb8.appendLabeled("Weight (optional):", this.weightField);
    
    // Rows follow a fixed top-to-bottom order: authentication and password, community, next hop,
    // the two connection radios each followed by its sub-panel, weight, BGP version, path MTU
    // discovery and TCP transport mode.
    FormBuilder fb = new FormBuilder("default", this, true);
    fb.appendBorderGap();
    fb.appendRow(InputValidator.wrap(this.authCheck));
    fb.appendRow(this.passwordPanel);
    fb.appendRow(fb4.getPanel());
    fb.appendRow(InputValidator.wrap(this.nextHopCheck));
    fb.appendRow(InputValidator.wrap(this.directConnectedRadio));
    fb.appendRow(this.ttlOptionsPanel);
    fb.appendRow(InputValidator.wrap(this.ttlLimitRadio));
    fb.appendRow(this.ttlHopsPanel);
    
    fb.appendRow(fb8.getPanel());
    fb.appendRow(fb7.getPanel());
    fb.appendRow(InputValidator.wrap(this.mtuDiscoveryCheck));
    fb.appendRow(fb5.getPanel());
    fb.appendBorderGap();
  }
}
