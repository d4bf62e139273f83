/*
 * Edits the traffic rule of an IPsec rule dialog. activate2 loads the dialog's policy into the
 * fields and settles the address family, canDeactivate blocks leaving while the fields build no
 * rule, and deactivate writes the built rule back. The dialog is the only state the panel shares.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;

final class TrafficSelectionPanel extends AclRulePanel implements Panel
{
  private IpsecRuleDialog policyProvider;

  TrafficSelectionPanel(IpsecRuleDialog policyProvider)
  {
    super(32, policyProvider.getContext(), policyProvider.getContext2());
    this.policyProvider = policyProvider;
    setName("Traffic Selection");
    setBorder(Borders.DIALOG_BORDER);
    sourceBox.setAllowedFlags(sourceBox.getAllowedFlags() & ~0x1000);
    destinationBox.setAllowedFlags(destinationBox.getAllowedFlags() & ~0x1000);
  }

  @Override
  public void activate2()
  {
    ExtendedAccessRule rule = policyProvider.getPolicy();
    setRule(null, 2, rule);

    // When the feature is on, only the flags are set and the address family controls are left
    // untouched.
    if (policyProvider.getContext().isFeatureEnabled(225)) { // IPsec IPv6
      setFlags(1536);
    } else {
      ExtendedAccessList acl = (ExtendedAccessList)policyProvider.getUserGroup().getOwnedObject();
      boolean ipv6 = false;
      // The value finally passed to setAddressFamilyEnabled is true only when the dialog is
      // referenced and neither the rule nor a first list row is available; whenever the family is
      // inferred, it is false. An unreferenced dialog also passes false and gives selectIPv6
      // false.
      boolean disableFamilyChoice = policyProvider.isReferenced();
      if (disableFamilyChoice) {
        if (rule == null) {
          // infer address family from first row
          if (acl != null && acl.getMaxSize() > 0) {
            ipv6 = acl.get(0).isAnyProtocol(); // assume table is homogenous
            disableFamilyChoice = false;
          }
        } else {
          ipv6 = rule.isAnyProtocol();
          disableFamilyChoice = false;
        }
      }
      setAddressFamilyEnabled(disableFamilyChoice);
      selectIPv6(ipv6);
    }
  }

  @Override
  public void deactivate()
  {
    ExtendedAccessRule rule = (ExtendedAccessRule)buildRule();
    policyProvider.setPolicy(rule);
  }

  @Override
  public boolean canDeactivate()
  {
    ExtendedAccessRule ae = (ExtendedAccessRule)buildRule();
    if (ae == null) return false;
    return true;
  }

  @Override
  public boolean canActivate()
  {
    return true;
  }

  @Override
  public Component getComponent()
  {
    return this;
  }

  @Override
  public String getHelpTopic()
  {
    return "tunnel_policy_traffic_selection";
  }

  @Override
  public Searchable2[] getSubItems()
  {
    return null;
  }

  @Override
  public ManagerApplet getContext()
  {
    return super.getContext();
  }

}
