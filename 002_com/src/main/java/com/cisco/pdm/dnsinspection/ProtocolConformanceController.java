/*
 * Binds DnsInspectionOptionsPanel to a DnsInspectMap. loadFrom keeps the map and copies its flags
 * and TSIG state into the widgets, and saveTo writes the widgets back into that same map, so
 * loadFrom must run before saveTo. Action listeners on the TSIG checkbox and the Log/Drop radios
 * keep the Actions box, and the Enable/Disable pair inside it, enabled only when they apply.
 * validateInput accepts any input.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.ui.firewall.inspectmaps.common.InspectMapTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * <p>Title: Protocol Conformance Panel</p>
 * <p>Description: Protocol conformance tab of the DNS inspect map editor</p>
 */
class ProtocolConformanceController implements InspectMapTab, ActionListener {

  DnsInspectionOptionsPanel optionsPanel = new DnsInspectionOptionsPanel();
  /**
   * The map passed to the last loadFrom call; saveTo changes it in place.
   */
  DnsInspectMap policyItem;

  ///////////////////////////////////////////////////////////////////////////////////////////////
  public ProtocolConformanceController() {
    // Only these three sources change what is enabled, so Enable and Disable need no listener.
    optionsPanel.tsigCheck.addActionListener(this);
    optionsPanel.logRadio.addActionListener(this);
    optionsPanel.dropRadio.addActionListener(this);
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void saveTo() {
    policyItem.setTcpInspection(optionsPanel.tcpInspectCheck.isSelected());
    policyItem.setDnsGuard(optionsPanel.dnsGuardCheck.isSelected() );
    policyItem.setProtocolEnforcement(optionsPanel.protocolEnforceCheck.isSelected());
    policyItem.setNatReWrite(optionsPanel.natRewriteCheck.isSelected());
    policyItem.setIdRandomization(optionsPanel.randomizeIdCheck.isSelected());
    // TSIG is saved in one of three forms. With Drop selected it is strict or not according to the
    // Enable radio. With Log selected it is log only, and the Enable/Disable radios are ignored.
    // When unchecked it is disabled.
    if (optionsPanel.tsigCheck.isSelected()) {
      if (optionsPanel.dropRadio.isSelected())
        policyItem.setTsigStrict(optionsPanel.enableRadio.isSelected());
      else
        policyItem.enableTsigLog();
    }
    else
      policyItem.disableTsigEnforcement();
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  public String getHelpKey() {
    return "";
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public boolean validateInput() {
    return true;
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void loadFrom(InspectPolicyMap item) {
    policyItem = (DnsInspectMap) item;

	if ( policyItem.isTcpInspection() )
		optionsPanel.tcpInspectCheck.setSelected(true);
	  else
		optionsPanel.tcpInspectCheck.setSelected(false);
    if ( policyItem.isDnsGuard() )
      optionsPanel.dnsGuardCheck.setSelected( true );
    else
      optionsPanel.dnsGuardCheck.setSelected( false );
    if ( policyItem.isProtocolEnforcement() )
      optionsPanel.protocolEnforceCheck.setSelected(true);
    else
      optionsPanel.protocolEnforceCheck.setSelected(false);
    if ( policyItem.isNatReWrite() )
      optionsPanel.natRewriteCheck.setSelected(true);
    else
      optionsPanel.natRewriteCheck.setSelected(false);
    if ( policyItem.isIdRandomization() )
      optionsPanel.randomizeIdCheck.setSelected(true);
    else
      optionsPanel.randomizeIdCheck.setSelected(false);
    // With TSIG off, the Actions box is disabled and its radios are reset to drop and enable, so
    // turning TSIG on later starts from those defaults.
    if (policyItem.isTsigDisabled()) {
      optionsPanel.tsigCheck.setSelected(false);
      InputValidator.setContainerEnabled(optionsPanel.actionsPanel, false);
      optionsPanel.dropRadio.setSelected(true);
      optionsPanel.enableRadio.setSelected(true);
    }
    else {
      optionsPanel.tsigCheck.setSelected(true);
      InputValidator.setContainerEnabled(optionsPanel.actionsPanel, true);
      // Enabled TSIG shows Drop, with strictness on the Enable radio. Logged TSIG shows Log and
      // disables Enable/Disable, matching the rule in updateSubOptions.
      if (policyItem.isTsigEnabled()) {
        optionsPanel.dropRadio.setSelected(true);
        optionsPanel.enableRadio.setSelected(policyItem.isTsigStrict());
      }
      else if (policyItem.isTsigLogged()) {
        optionsPanel.logRadio.setSelected(true);
        optionsPanel.enableRadio.setEnabled(false);
        optionsPanel.disableRadio.setEnabled(false);
      }
    }
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public JComponent getPanel() {
    return optionsPanel;
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    // Toggling TSIG enables or disables the whole Actions box. updateSubOptions then runs after
    // that call, so its rule is the last one applied to the Enable/Disable radios.
    if (source == optionsPanel.tsigCheck) {
      JCheckBox tsigCheckBox = (JCheckBox)source;
      InputValidator.setContainerEnabled(optionsPanel.actionsPanel, tsigCheckBox.isSelected());
      updateSubOptions();
    }
    else if (source == optionsPanel.logRadio || source == optionsPanel.dropRadio)
      updateSubOptions();
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  private void updateSubOptions() {
    // Enable and Disable are usable only when TSIG is checked and Drop is selected; with TSIG on
    // and Log selected, both are disabled.
    optionsPanel.enableRadio.setEnabled(optionsPanel.tsigCheck.isSelected() && optionsPanel.dropRadio.isSelected());
    optionsPanel.disableRadio.setEnabled(optionsPanel.tsigCheck.isSelected() && optionsPanel.dropRadio.isSelected());
  }
}
