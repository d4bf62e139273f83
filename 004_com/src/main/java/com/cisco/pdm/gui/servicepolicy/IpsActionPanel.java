/*
 * Wizard page that turns intrusion prevention on or off for a policy and picks its mode and
 * failure behaviour. load copies the policy's IpsFeature, if any, into the checkboxes; commit
 * writes them back, creating, updating or removing the feature. itemStateChanged greys the option
 * boxes whenever the enable box is cleared. getValue reports the enable state as 1 or 0.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.pdmdata.policy.IpsFeature;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpsActionPanel extends WizardPage implements ItemListener, ValueSupplier
{
  /**
   * The view whose checkboxes hold the page's edited state between load and commit.
   */
  private IpsModePanel panel = new IpsModePanel();

  public IpsActionPanel()
  {
    title = "Intrusion Prevention";
    helpKey = "spr_wiz_rule_actions_ids_tab";

    panel.enableIpsCheckbox.addItemListener(this);
  }

  public Panel getPanel()
  {
    return panel;
  }

  public void load()
  {
    // A null feature means the policy has no IPS yet, so the page opens disabled.
    IpsFeature ipsFeature = policy.getMatchGeneric();
    if (ipsFeature != null) {
      // Enabled IPS
      panel.enableIpsCheckbox.setState(true);

      // Setup the mode
      panel.modeGroup.setSelectedCheckbox(ipsFeature.getAction() == IpsFeature.ACTION_INLINE ?
        panel.inlineModeCheckbox : panel.promiscuousModeCheckbox);

      // Setup the failure policy information
      panel.failureGroup.setSelectedCheckbox(ipsFeature.getFailAction() == IpsFeature.FAIL_OPEN ?
        panel.permitTrafficCheckbox : panel.closeTrafficCheckbox);
    } else {
      // Disabled IPS
      panel.enableIpsCheckbox.setState(false);

      // Disabled pages still preselect inline mode and permit-on-failure, so checking the enable
      // box later shows a complete choice.
      panel.modeGroup.setSelectedCheckbox(panel.inlineModeCheckbox);
      panel.failureGroup.setSelectedCheckbox(panel.permitTrafficCheckbox);
    }

    // The handler ignores its event, so null is passed; it syncs the enabled state of the option
    // boxes with the checkbox just set.
    itemStateChanged(null);
  }

  /**
   * Every combination of choices is valid, so the page never blocks moving on.
   */
  public boolean canAdvance()
  {
    return true;
  }

  /**
   * 1 when IPS is enabled, otherwise 0.
   */
  public int getValue()
  {
    return panel.enableIpsCheckbox.getState() ? 1 : 0;
  }

  public void commit()
  {
    IpsFeature ipsFeature = policy.getMatchGeneric();
    boolean enabled = panel.enableIpsCheckbox.getState();
    int mode = panel.modeGroup.getSelectedCheckbox() == panel.inlineModeCheckbox ?
      IpsFeature.ACTION_INLINE : IpsFeature.ACTION_PROMISCUOUS;
    int fp = panel.failureGroup.getSelectedCheckbox() == panel.permitTrafficCheckbox ?
      IpsFeature.FAIL_OPEN : IpsFeature.FAIL_CLOSE;

    // Enabled with an existing feature: only fields that differ are written, so changed stays as
    // it was when nothing was edited.
    if (enabled && ipsFeature != null) {
      if (ipsFeature.getAction() != mode) {
        ipsFeature.setAction(mode);
        changed = true;
      }

      if (ipsFeature.getFailAction() != fp) {
        ipsFeature.setFailAction(fp);
        changed = true;
      }
    } else if (enabled) {
      policy.addChild(new IpsFeature(mode, fp));
      changed = true;
    } else if (ipsFeature != null) {
      policy.removeObject(ipsFeature);
      changed = true;
    }
  }

  /**
   * Mode and failure-policy boxes are usable only while the enable box is checked.
   */
  public void itemStateChanged(ItemEvent e)
  {
    boolean enabled = panel.enableIpsCheckbox.getState();

    panel.inlineModeCheckbox.setEnabled(enabled);
    panel.inlineModeDescription.setEnabled(enabled);
    panel.promiscuousModeCheckbox.setEnabled(enabled);
    panel.promiscuousModeDescription.setEnabled(enabled);
    panel.permitTrafficCheckbox.setEnabled(enabled);
    panel.closeTrafficCheckbox.setEnabled(enabled);
  }
}
