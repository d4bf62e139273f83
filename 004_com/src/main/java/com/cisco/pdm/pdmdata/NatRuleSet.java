/*
 * Keeps address-translation rules in two lists chosen by each rule's isInside flag, and queues
 * removed rules that have a snapshot so their removal can be emitted later. collectPendingCommands
 * writes removals for queued rules and then replace-or-add commands for fresh rules. flushPending
 * then saves the state of fresh rules and empties the queue, so calling it first would drop the
 * queued removals. applyRuleUpdate and clearRuleNat add or remove per-pool entries in the owner's
 * ACL configuration for another interface.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

// Holds the inbound and outbound NAT rules of an access list, plus the
// removed rules that are waiting to be deleted.
public class NatRuleSet {

  Vector        inboundRules;

  Vector        outboundRules;

  Vector pendingRules; //waiting to be deleted

  Interface    owner;

  public NatRuleSet(Interface owner) {
    this.owner = owner;
    inboundRules = new Vector();
    outboundRules = new Vector();
    pendingRules = new Vector();
  }

  public int countRules(boolean inbound) {
    // The inbound list is the one addRule fills with rules whose isInside is true.
    return inbound ? inboundRules.size() : outboundRules.size();
  }

  public AddressTranslation getRule(boolean inbound, int index) {
    return inbound ? (AddressTranslation) inboundRules.elementAt(index)
        : (AddressTranslation) outboundRules.elementAt(index);
  }

  public void addRule(AddressTranslation xlate) {
    if (xlate.isInside())
      inboundRules.addElement(xlate);
    else
      outboundRules.addElement(xlate);
  }

  public void removeRule(AddressTranslation xlate) {
    if (xlate.isInside())
      inboundRules.removeElement(xlate);
    else
      outboundRules.removeElement(xlate);

    // Only rules with a snapshot are queued; the others are simply dropped from the lists.
    if (xlate.hasSnapshot())
      pendingRules.addElement(xlate); // store into the pending list
  }

  public void applyRuleUpdate(
      PoolGroup group, Interface newHoldingAcl) {
    // Which list is scanned depends on whether the owner is less secure than the target interface.
    boolean inbound = owner.isLessSecureThan(newHoldingAcl);
    int poolId = group.getIndex();

    for (int i = 0; i < countRules(inbound); i++) {
      AddressTranslation rule = getRule(inbound, i);

      // Each rule in that list drawn from the group's pool gets a NATRule bound to the target
      // interface in the owner's ACL configuration.
      if (rule.getPoolId() == poolId) {
        owner.getAclConfig().addRule(
            new NATRule(rule.getEnvironment(), newHoldingAcl, rule));
      }
    }
  }

  public int collectRuleCommands(int poolId, Vector commands) {
    int nCommands = commands.size();

    collectRulesByKind(poolId, inboundRules, commands);
    collectRulesByKind(poolId, outboundRules, commands);

    // Counts what both passes added, inside rules first.
    return commands.size() - nCommands;
  }

  public void clearRuleNat(
      PoolGroup group, Interface newHoldingAcl) {
    boolean inbound = owner.isLessSecureThan(newHoldingAcl);
    int poolId = group.getIndex();

    if (newHoldingAcl == null)
      return;

    // Pool 0 is always cleared; any other pool is cleared only when NatRuleHelper counts at least
    // one use of it on the target interface.
    if ((poolId != 0)
        && (com.cisco.pdm.cli2.NatRuleHelper.countPoolUsage(group.getParentNode(),
            newHoldingAcl, poolId, inbound, null) == 0))
      return;

    // Must clear...
    for (int i = 0; i < countRules(inbound); i++) {
      AddressTranslation rule = getRule(inbound, i);

      if (rule.getPoolId() == poolId)
        owner.getAclConfig().removeRuleForInterface(rule.getEnvironment(), newHoldingAcl);
    }
  }

  private void collectRulesByKind(
      int poolId, Vector rules, Vector commands) {
    for (int i = 0; i < rules.size(); i++) {
      AddressTranslation xlate = (AddressTranslation) rules.elementAt(i);

      if (xlate.getPoolId() == poolId) {
        FirewallUtils.addUniqueRule(commands, xlate.getEnvironment());
      }
    }
  }

  public int collectPendingCommands(Vector commands) {
    int nCommands = commands.size();

    // delete any pending rules first
    for(int i=0; i < pendingRules.size(); i++){
       // Queued removals come before any update, each as the rule's negated command followed by
       // its clear command.
       AddressTranslation xlate = (AddressTranslation) pendingRules.elementAt(i);
       commands.addElement(xlate.buildCommand(false));
       commands.addElement(xlate.buildClearCommand());

    }

    collectRuleSet(inboundRules, commands);
    collectRuleSet(outboundRules, commands);

    return commands.size() - nCommands;
  }

  private void collectRuleSet(Vector rules, Vector commands) {
    for (int i = 0; i < rules.size(); i++) {
      AddressTranslation rule = (AddressTranslation) rules.elementAt(i);

      // Only fresh rules produce output, and a fresh rule with a snapshot is replaced by first
      // removing its old form and then adding the new one.
      if (rule.isFresh()) {
        // Need to delete old rule...
        if (rule.hasSnapshot()) {
          commands.addElement(rule.buildCommand(false));
          commands.addElement(rule.buildClearCommand());
        }

        commands.addElement(rule.buildCommand(true));
      }
    }
  }

  public void flushPending() {
    int nRules = inboundRules.size();

    for (int i = 0; i < nRules; i++) {
      AddressTranslation xlate = (AddressTranslation) inboundRules.elementAt(i);
      if (xlate.isFresh())
        xlate.saveState();
    }

    nRules = outboundRules.size();

    for (int i = 0; i < nRules; i++) {
      AddressTranslation xlate = (AddressTranslation) outboundRules.elementAt(i);
      if (xlate.isFresh())
        xlate.saveState();
    }

    pendingRules.removeAllElements(); // remove all elements in pending list
  }

}
