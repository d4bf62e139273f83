/*
 * Tree row for one access group. Its children are one NatRuleTableModel4 per ACL entry plus, when
 * the policy is direction 4 or feature 167 is off, a summary row. toString shows the interface
 * name and a rule count, using that same condition so the count includes the summary row whenever
 * one is added.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.ui.MainFrameController;

public class FilterPolicyNode
  extends ExpandableRuleRow
{
  AccessGroup policy;
  
  public FilterPolicyNode(AccessGroup policy)
  {
    this(policy, true);
  }
  
  /**
   * With expand false, the node is marked expanded but gets no children.
   */
  public FilterPolicyNode(AccessGroup policy, boolean expand)
  {
    this.policy = policy;
    setExpanded(true);
    if (!expand) {
      return;
    }
    ExtendedAccessRule[] rules = policy.getAcl().getEntries();
    for (int i = 0; i < rules.length; i++) {
      addChild(new NatRuleTableModel4(rules[i]));
    }
    
    // The implicit summary rule is listed unless feature 167 is enabled on a non-management policy
    if ((policy.getSequence() == 4) || (!MainFrameController.currentDevice().isFeatureEnabled(167)))
    {


      addChild(NatRuleTableModel4.createSummary(false, policy.getAcl().isEmpty()));
    }
  }
  
  public static AccessGroup createPolicy(String name, boolean ipv6)
  {
    // New groups get an empty ACL name and direction 1, and are flagged implicit, so toString
    // labels them "implicit incoming".
    ExtendedAccessList acl = new ExtendedAccessList("");
    if (ipv6) {
      acl.setIpv6(true);
    }
    AccessGroup group = new AccessGroup(acl, name, 1);
    group.setImplicit(true);
    return group;
  }
  
  @Override
  public Object getValueAt(int column)
  {
    // Every column returns the node itself, so each cell is built from the whole row.
    return this;
  }
  
  @Override
  public Class<? extends FilterPolicyNode> getCellClassAt(int column)
  {
    return getClass();
  }
  
  @Override
  public boolean isCellEditable(int column) {
    return false;
  }
  
  public AccessGroup getPolicy() {
    return policy;
  }
  
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer(policy.getInterfaceName());
    ExtendedAccessList acl = policy.getAcl();
    if (acl.isEmpty())
      buffer.append(" IPv6");
    buffer.append(" (");
    // Example: 3 rules on an incoming policy with feature 167 off reads "(4 incoming rules",
    // counting the summary row.
    int ruleCount = acl.getRuleCount();
    int direction = policy.getSequence();
    Firewall firewall = MainFrameController.currentDevice();
    if ((direction == 4) || (firewall == null) || (!firewall.isFeatureEnabled(167)))
    {

      ruleCount++;
    }
    buffer.append(ruleCount);
    if (policy.isImplicit()) {
      buffer.append(" implicit incoming");
    } else if (direction == 1)
      buffer.append(" incoming");
    else if (direction == 2)
      buffer.append(" outgoing");
    else if (direction == 4)
      buffer.append(" management access");
    buffer.append(" rule");
    if (ruleCount != 1)
      buffer.append('s');
    // -1 is treated as no count to show; a differing count adds text such as ", 2 filtered rules".
    int filtered = getFilteredCount();
    if ((filtered != -1) && (filtered != ruleCount))
    {
      buffer.append(", ");
      buffer.append(getFilteredCount());
      buffer.append(" filtered rule");
      if (filtered != 1)
        buffer.append('s');
    }
    buffer.append(')');
    return buffer.toString();
  }
}
