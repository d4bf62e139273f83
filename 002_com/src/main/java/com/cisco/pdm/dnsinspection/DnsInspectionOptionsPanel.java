/*
 * Builds the DNS inspection options form: one checkbox per option, followed by a titled Actions
 * box. In that box, two radio pairs choose drop or log, and enable or disable, for the TSIG
 * option. Only layout and defaults are set here. Keeping the Actions box in step with the TSIG
 * checkbox is done by code that listens on these package-visible fields, such as
 * ProtocolConformanceController.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Title: DNS Inspection Options Panel</p>
 * <p>Description: Panel used to set various DNS inspection options.</p>
 */
public class DnsInspectionOptionsPanel extends JPanel {

  JCheckBox natRewriteCheck = new JCheckBox("Enable NAT re-write function");
  JCheckBox protocolEnforceCheck = new JCheckBox("Enable protocol enforcement");
  JCheckBox tcpInspectCheck = new JCheckBox("Enable TCP inspection");
  JCheckBox randomizeIdCheck = new JCheckBox("Randomize the DNS identifier for DNS query");
  JCheckBox dnsGuardCheck = new JCheckBox("Enable DNS guard function");
  JCheckBox tsigCheck = new JCheckBox("Enforce TSIG resource record to be present in DNS message");
  /**
   * logActionGroup makes Log and Drop packet mutually exclusive, and enableGroup does the same for
   * Enable and Disable.
   */
  ButtonGroup logActionGroup = new ButtonGroup();
  ButtonGroup enableGroup = new ButtonGroup();
  JRadioButton logRadio = new JRadioButton("Log");
  JRadioButton dropRadio = new JRadioButton("Drop packet");
  JRadioButton disableRadio = new JRadioButton("Disable");
  JRadioButton enableRadio = new JRadioButton("Enable");
  JPanel actionsPanel = new JPanel();

  ///////////////////////////////////////////////////////////////////////////////////////////////
  public DnsInspectionOptionsPanel() {
    try {
      buildLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  ///////////////////////////////////////////////////////////////////////////////////////////////
  private void buildLayout() throws Exception {
    logActionGroup.add(logRadio);
    logActionGroup.add(dropRadio);
    enableGroup.add(disableRadio);
    enableGroup.add(enableRadio);
    // The defaults are drop and enable, the same pair ProtocolConformanceController restores when
    // it loads a map with TSIG off.
    dropRadio.setSelected(true);
    enableRadio.setSelected(true);
    actionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));

    // Each checkbox spans both columns, so only the Actions box below is shifted by the indent
    // column.
    FormBuilder builder = new FormBuilder("indent, pref:grow", this);
    builder.appendSpanned(dnsGuardCheck, 2);
    builder.appendSpanned(natRewriteCheck, 2);
    builder.appendSpanned(protocolEnforceCheck, 2);
    builder.appendSpanned(randomizeIdCheck, 2);
    // The TCP inspection checkbox joins the form only when the device reports feature 326. When it
    // is left out it still exists, and other code can still set and read it.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(326)) {
    	builder.appendSpanned(tcpInspectCheck, 2);
    }
    builder.appendSpanned(tsigCheck, 2);
    builder.useIndent();
    // The inner form is drawn inside actionsPanel, so its rows appear within the titled Actions
    // border, each with a label followed by two radios.
    FormBuilder innerBuilder = new FormBuilder("pref, lgap, pref, rgap, pref", actionsPanel, true);
    innerBuilder.append("Action:", dropRadio, logRadio);
    innerBuilder.appendLabeledPair("Log:", enableRadio, disableRadio);
    builder.appendRow(innerBuilder.getPanel());
  }
}
