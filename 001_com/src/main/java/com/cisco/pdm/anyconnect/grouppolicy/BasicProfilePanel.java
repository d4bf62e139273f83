/*
 * Builds the Swing form for the Basic connection profile page. It creates every widget as a
 * package-visible field that BasicPage binds to row editors, then lays them out in Authentication,
 * Client Address Assignment and Default Group Policy sections with ExtendedFormBuilder. Parts of
 * the form follow queries on MainFrameController.currentDevice(). Feature 315 adds the SAML radio
 * and longer wording, feature 182 adds DHCP mode radios, and IKEv2 support adds the IKEv2 checkbox
 * and DNS/WINS panel. Item listeners enable or hide rows as the authentication method, SSL
 * checkbox and selected group policy change.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fields are package-private so BasicPage can read them directly when building its editors.
 */
class BasicProfilePanel extends JPanel {

  JTextField nameField;
  JButton selectPoolsButton;
  JButton selectIpv6PoolsButton;
  JCheckBox localFallbackCheck;
  JButton manageAaaServersButton;
  JComboBox aaaServerCombo;
  JTextField aliasesField;
  JTextField addressPoolsField;
  JTextField ipv6AddressPoolsField;
  JTextField dhcpServersField;
  JRadioButton noneRadio;
  JRadioButton dhcpLinkRadio;
  JRadioButton dhcpSubnetRadio;
  JComboBox groupPolicyCombo;
  JCheckBox sslVpnCheck;
  JCheckBox ikev2Check;
  JButton manageGroupPoliciesButton;
  JRadioButton aaaRadio;
  JRadioButton certificateRadio;
  JRadioButton bothRadio;
  JRadioButton samlRadio;
  DnsWinsPanel protocolSettings;

  BasicProfilePanel() {
    nameField = new JTextField();
    selectPoolsButton = new JButton("Select...");
    selectIpv6PoolsButton = new JButton("Select...");
    localFallbackCheck = new JCheckBox("Use LOCAL if Server Group fails");
    manageAaaServersButton = new JButton("Manage...");
    aaaServerCombo = new JComboBox();
    aliasesField = new JTextField();
    addressPoolsField = new JTextField();
    ipv6AddressPoolsField = new JTextField();
    dhcpServersField = new JTextField();
    noneRadio = new JRadioButton("None");
    dhcpLinkRadio = new JRadioButton("DHCP Link");
    dhcpSubnetRadio = new JRadioButton("DHCP Subnet");
    groupPolicyCombo = new JComboBox();
    sslVpnCheck = new JCheckBox("Enable SSL VPN client protocol");
    ikev2Check = new JCheckBox("Enable IPsec(IKEv2) client protocol");
    manageGroupPoliciesButton = new JButton("Manage...");
    aaaRadio = new JRadioButton("AAA");
    certificateRadio = new JRadioButton("Certificate");
    bothRadio = new JRadioButton();
    samlRadio = new JRadioButton("Saml");
    protocolSettings = new DnsWinsPanel();
    // Any exception from buildLayout is printed and dropped, so construction still finishes with
    // whatever layout was built up to that point.
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    setName("Basic");
    // The same feature 315 test also decides below whether four radios, including SAML, or three
    // are laid out.
    if (MainFrameController.currentDevice().hasFeature(315))
      bothRadio.setText("AAA and Certificate");
    else
      bothRadio.setText("Both");

    dhcpServersField.setToolTipText("Comma, semicolon or space delimited IP addresses, up to 10 entries.");
    addressPoolsField.setToolTipText("comma, semicolon or space delimited address-pool names, up to 6 entries");
    ipv6AddressPoolsField.setToolTipText("comma, semicolon or space delimited address-pool names, up to 6 entries");
    aliasesField.setToolTipText("comma, semicolon or space delimited aliases");
   
    // Four preferred-width columns separated by related gaps, one per authentication radio, so
    // three radios leave the last column empty.
    ExtendedFormBuilder methodBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref");
    if (MainFrameController.currentDevice().hasFeature(315))
      methodBuilder.appendLineAll(aaaRadio, certificateRadio, bothRadio, samlRadio);
    else
      methodBuilder.appendLineTriple(aaaRadio, certificateRadio, bothRadio);

    // Label column, a field column at least 200dlu wide that grows with the dialog, and a trailing
    // column for the Select/Manage buttons.
    ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, min(200dlu;pref):grow, rgap, pref", this, true);
    fb.appendLabelledLine("Name:", nameField);
    fb.appendLabelledLine("Aliases: ", aliasesField);
    fb.appendSeparator("Authentication");
    fb.appendLabelledLine("Method:", methodBuilder.getPanel());
    fb.appendLabelledLinePair("AAA Server Group:", aaaServerCombo, manageAaaServersButton);
    fb.appendLabelledLine("", localFallbackCheck);
    
    fb.appendSeparator("Client Address Assignment");
    fb.appendLabelledLine("DHCP Servers:", dhcpServersField);
    // Without feature 182 the DHCP mode radios are never added to a ButtonGroup or shown, and none
    // of them is selected.
    if (MainFrameController.currentDevice().hasFeature(182))
      fb.appendLabelledLine("", createDhcpPanel());
    fb.appendLabelledLinePair("Client Address Pools:", addressPoolsField, selectPoolsButton);
    fb.appendLabelledLinePair("Client IPv6 Address Pools:", ipv6AddressPoolsField, selectIpv6PoolsButton);

    final JLabel ipv6AddressNote = new JLabel("IPv6 address pool is only supported for SSL.");
    // The IPv6-only-for-SSL note shows only when IKEv2 is available and the device lacks the
    // unified IP address type; it is still handed to the protocol panel either way.
    if (isIkev2Available() && !isUnifiedIpAddressType())
      fb.appendLabelledLine("", ipv6AddressNote);

    // Built before the group policy section is appended, so the panel exists when it is placed and
    // when the combo listener toggles it.
    final JPanel protocolPanel = createProtocolPanel(ipv6AddressNote);

    final JLabel groupPolicyNote = new JLabel("(Following fields are linked to attribute of the group policy selected above.)");
    fb.appendSeparator("Default Group Policy");
    fb.appendLabelledLinePair("Group Policy:", groupPolicyCombo, manageGroupPoliciesButton);
    fb.appendLineWithSpan(groupPolicyNote, 6);
    fb.appendLineWithSpan(protocolPanel, 6);

    addSelectionListeners();

    // The protocol panel is shown only for internal (or unknown) group policies.
    groupPolicyCombo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events act, so the DESELECTED event for the previous item does not flip
        // the panel or note.
        if (event.getStateChange() == ItemEvent.SELECTED) {
          protocolPanel.setVisible(isExternalPolicy(event.getItem().toString()));
          // Panel visibility drives the note: visible keeps the linked-fields wording, hidden
          // shows the external-policy wording.
          if(protocolPanel.isVisible()){
        	  groupPolicyNote.setText("(Following fields are linked to attribute of the group policy selected above.)");
          }else{
        	  groupPolicyNote.setText("(The group policy selected above is external.)");
          }
        }
      }

      // True when the repository has no policy with that name or the policy found is internal; for
      // example, a name missing from the list keeps the panel visible.
      private boolean isExternalPolicy(String policy) {
        GroupPolicy gp = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get(policy);
        return gp == null || gp.isInternal();
      }
    });
  }

  private JPanel createProtocolPanel(final JLabel ipv6AddressNote) {
    ExtendedFormBuilder fb = new ExtendedFormBuilder("pref", true);
    // With IKEv2 the panel holds the SSL checkbox, the IKEv2 checkbox, the DNS/WINS panel and an
    // SSL listener. Without it, only the SSL checkbox appears, forced on, and the IKEv2 checkbox
    // is hidden, which BasicPage reads to choose its group policy editor.
    if (isIkev2Available()) {
      fb.appendLine(sslVpnCheck);
      // Same test as isIkev2Available, so inside this branch the IKEv2 checkbox is always added
      // and the else arm is not reached.
      if (com.cisco.pdm.pdmdata.vpn2.TunnelGroup.supportsFeature(MainFrameController.currentDevice(), com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature.IKEV2))
        fb.appendLine(ikev2Check);
      else
        sslVpnCheck.setSelected(true);
      fb.appendLine(protocolSettings);
      sslVpnCheck.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          boolean state = e.getStateChange() == ItemEvent.SELECTED;
          // The IPv6 pool row and note follow the SSL checkbox; this runs only on later changes,
          // not for the state at registration.
          ExtendedFormBuilder.setRowEnabled(ipv6AddressPoolsField, state);
          ipv6AddressNote.setEnabled(state);
        }
      });
    } else {
      fb.appendLine(sslVpnCheck);
      sslVpnCheck.setSelected(true);
      ikev2Check.setVisible(false);
    }
    return fb.getPanel();
  }

  private void addSelectionListeners() {
    // A single listener shared by the certificate and SAML radios: selection disables the AAA
    // server row and the local fallback. Deselection re-enables the row, and it turns on the
    // fallback only when the server combo has moved past index 0.
    ItemListener certificateListener = new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean inFirstAuthenticationMethod = e.getStateChange() == ItemEvent.SELECTED;
        ExtendedFormBuilder.setRowEnabled(aaaServerCombo, !inFirstAuthenticationMethod);
        localFallbackCheck.setEnabled(!inFirstAuthenticationMethod && aaaServerCombo.getSelectedIndex() != 0);
      }
    };
    certificateRadio.addItemListener(certificateListener);
    samlRadio.addItemListener(certificateListener);
  }

  private JPanel createDhcpPanel() {
    ExtendedFormBuilder bfb = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");
    // The ButtonGroup makes the three DHCP mode radios exclusive, and None starts selected.
    ButtonGroup dhcpTypes = new ButtonGroup();
    dhcpTypes.add(noneRadio);
    dhcpTypes.add(dhcpLinkRadio);
    dhcpTypes.add(dhcpSubnetRadio);
    noneRadio.setToolTipText("Changes to this setting will affect all DHCP servers.");
    dhcpLinkRadio.setToolTipText("Changes to this setting will affect all DHCP servers.");
    dhcpSubnetRadio.setToolTipText("Changes to this setting will affect all DHCP servers.");
    bfb.append(noneRadio);
    bfb.append(dhcpLinkRadio);
    bfb.append(dhcpSubnetRadio);
    noneRadio.setSelected(true);
    return bfb.getPanel();
  }

  /**
   * Each call asks the current device again, so the result follows whichever device
   * MainFrameController holds at layout time.
   */
  private static boolean isIkev2Available() {
    return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
  }

  private static boolean isUnifiedIpAddressType() {
    return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE);
  }
}
