/*
 * Lets the user turn on CSC content scanning for a service policy rule and choose whether traffic
 * is permitted or blocked when scanning fails. disable() loads the checkbox and radio state from
 * the rule: the original rule's source when an existing rule is being edited, otherwise the
 * working policyRule. populate() later writes the choice back to policyRule as a CscFailAction,
 * setting locked whenever it changes the rule. itemStateChanged keeps the fail-action radios
 * enabled only while scanning is checked.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.policy.CscFailAction;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

/**
 * Provides the setting to enable CSC content scan for a traffic
 * class.
 */
public class CscScanPage extends AbstractRulePanel
  implements ItemListener, ValueSource {

  private TrafficFlowPanel panel = new TrafficFlowPanel();
  
  
  public CscScanPage(ManagerApplet context) {
    super(context);
    name = AsdmDeviceUtils.getCscProductName()+" Scan";
    description = "spr_wiz_rule_actions_csc_tab";
    // Toggling the checkbox runs itemStateChanged, which enables or disables the fail-action
    // radios to match.
    panel.enableScanCheck.addItemListener(this);
  }
   
  
  @Override
  public JComponent getComponent() {
    return panel;
  }
  
  
  @Override
  public void disable() {
    ServicePolicyRule rule;
    // When an existing rule is edited, its original source rule supplies the state, not the
    // working policyRule.
    if (protocolFilter != null && protocolFilter.getOriginalRule() != null){
      rule = protocolFilter.getOriginalRule().getSource();
    }else{
      rule = policyRule;
    }
    // A null fail action means scanning is off; permitRadio is then preselected so that a later
    // check starts from the open setting.
    CscFailAction action = rule.getCscFailAction();
    if (action != null) {
      panel.enableScanCheck.setSelected(true);
      if (action.getFailAction() == CscFailAction.FAIL_OPEN)
        panel.permitRadio.setSelected(true);
      else
        panel.closeRadio.setSelected(true);
    } else {
      panel.enableScanCheck.setSelected(false);
      panel.permitRadio.setSelected(true);
    }
    // Swing fires no item event when setSelected leaves the state unchanged, so the enabled state
    // is synced by calling the listener directly with a null event.
    itemStateChanged(null);
  }
  
  @Override
  public boolean apply() {
    return true;
  }
  
  
  @Override
  public int getValue() {
    // Reports 1 when scanning is checked and 0 otherwise.
    return panel.enableScanCheck.isSelected() ? 1 : 0;
  }
  
  @Override
  public void populate() {
    CscFailAction action = policyRule.getCscFailAction();
    boolean wantAction = panel.enableScanCheck.isSelected();
    int failCode = panel.permitRadio.isSelected() ? CscFailAction.FAIL_OPEN : CscFailAction.FAIL_CLOSE;
    // Covers three cases. Checked with an action present updates only a differing code: for
    // example, FAIL_OPEN stored and close picked becomes FAIL_CLOSE. Checked with no action adds
    // one. Unchecked with an action removes it. Unchecked with none leaves locked untouched.
    if (wantAction && action != null) {
      if (action.getFailAction() != failCode) {
        action.setFailAction(failCode);
        locked = true;
      } 
    } else if (wantAction) {
      policyRule.addAction(new CscFailAction(failCode));
      locked = true;
    } else if (action != null) {
      policyRule.removeObject(action);
      locked = true;
    }
  }
  
  
  @Override
  public void itemStateChanged(ItemEvent event) {
    MessageDialogs.setEnabledRecursively(panel.actionPanel, panel.enableScanCheck.isSelected());
  }
  
}
