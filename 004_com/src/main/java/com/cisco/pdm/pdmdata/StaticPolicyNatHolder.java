/*
 * Ordered container of policy NAT entries that answers lookups and turns the difference from an
 * older holder into commands. removePolicy blanks a slot instead of shrinking the vector, so the
 * other entries keep their indices, and the scans below skip null slots. insertPolicy and
 * removePolicyAt keep each entry's ref count in step with its position by adjusting the entries
 * after the change point.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.collection.ElementContainer;

import java.util.Vector;

public class StaticPolicyNatHolder extends ElementContainer {
  private int modCount = 0;

  /**
   * Returns the element vector itself, so callers' changes go straight into this holder.
   */
  public Vector getPolicies() {
    return elements;
  }

  /**
   * remove a policy NAT from the list
   * 
   */
  public void removePolicy(PolicyNAT policy) {
    int nElements = elements.size();

    // Compares by identity and blanks only the first match; modCount and ref counts are left
    // unchanged.
    for (int i = 0; i < nElements; i++) {
      if ((PolicyNAT) elements.elementAt(i) == policy) {
        elements.setElementAt(null, i);
        break;
      }
    }
  }

  public Vector findPolicies(
      NetworkObjectNode src,
      NetworkObjectNode dst,
      ServiceSpec service,
      ServiceSpec serviceDst,
      Boolean staticOnly) {

    // Stays null when nothing matches, so callers get null rather than an empty vector.
    Vector results = null;
    NatResult policy = null;

    // Use the protocol from the destination service if it exists.
    // Set up the service requested...
    int origProto = 0;
    int origPort = 0;
    int proto = 0;
    int port = 0;

    // proto and port come from the destination service when it is given. The source service's
    // priority fills proto only if it is still 0, and its status becomes origProto.
    if (serviceDst instanceof ServiceSpec) {
      proto = serviceDst.getPriority();
      port = serviceDst.getStatus();
    }

    if (service instanceof ServiceSpec) {
      origProto = service.getStatus();

      if (proto == 0)
        proto = service.getPriority();
    }

    for (int i = 0; i < elements.size(); i++) {
      policy = (NatResult) elements.elementAt(i);

      if (policy == null)
        continue;

      if (!policy.matchesInbound(src, proto, origProto))
        continue;

      // Source match found, see if we have a
      // match for destination...
      IpAddress staticIp = policy.getRealIp();
      NetworkObjectNode mappedDst = new NetworkObjectNode("", src.getOwner(),
          staticIp, policy.getRealMask());

      // Check to see if it matches the static address
      int servStart = policy.getPort();
      // Start and end are both the policy's port, so the range check is against that single port;
      // a port of 0 or a missing destination service skips the check.
      int servEnd = policy.getPort();

      // Don't include rules that don't have a real overlap
      if ((dst.isDisjointFrom(mappedDst)
          || dst.isSubsetOf(mappedDst) || mappedDst
          .isDisjointFrom(dst))
          && (servStart == 0 || serviceDst == null || serviceDst
              .isInRange(servStart, servEnd))) {

        // we have a match...

        if (results == null)
          results = new Vector();

        // staticOnly is three-way: null takes every match, TRUE only static policies and FALSE
        // only non-static ones.
        if (staticOnly == null) // don't care
          results.addElement(policy);
        else if (staticOnly.booleanValue()) { // ask for static
          if (policy.isStatic()) // policy is static, add it
            results.addElement(policy);
        } else if (!staticOnly.booleanValue()) { // ask for non-static
          if (!policy.isStatic()) // policy is dynamic, add it
            results.addElement(policy);
        }
      }
    }

    return results;
  }

  public NatResult findMatchingPolicy(
      IpAddress srcIp,
      SubnetMask srcMask,
      IpAddress dstIp,
      SubnetMask dstMask,
      int proto,
      int port,
      int disportValue) {

    NatResult policy = null;

    for (int i = 0; i < elements.size(); i++) {
      policy = (NatResult) elements.elementAt(i);

      if (policy == null)
        continue;

      // Returns the first non-null policy, in slot order, whose access list has a rule matching
      // all the given values, or null if none does.
      if (policy.getAccessList().findMatchingRule(srcIp, srcMask,
          dstIp, dstMask, proto, port, disportValue) != null)
        return policy;
    }

    return null;
  }

  public void collectServiceNames(Vector acls) {
    NatResult policy = null;

    for (int i = 0; i < elements.size(); i++) {
      policy = (NatResult) elements.elementAt(i);

      if (policy == null)
        continue;

      acls.addElement(policy.getAccessList().getName());
    }
  }

  public boolean hasPolicyFor(
      NetworkObjectNode node, Interface ruleSet) {
    NatResult policy = null;

    for (int i = 0; i < elements.size(); i++) {
      policy = (NatResult) elements.elementAt(i);

      if (policy == null)
        continue;

      if (policy.matchesOutbound(node, ruleSet))
        return true;
    }

    return false;
  }

  public String toString() {
    StringBuffer theSb = new StringBuffer("StaticPolicyNATHolder [");
    NatResult policy = null;

    for (int i = 0; i < elements.size(); i++) {
      policy = (NatResult) elements.elementAt(i);

      if (policy != null) {
          theSb.append("\n" + i + " " + policy.toString());

        Vector rules = policy.getAccessList().getRules();
        AccessControlRule rule = null;

        for (int rulecount = 0; rulecount < rules.size(); rulecount++) {
          rule = (AccessControlRule) rules.elementAt(rulecount);
          theSb.append(rule.getSrcObj() + " " + rule.getDstObj()
              + rule.getSrcService() + " " + rule.getDstService());
        }
      }
    }
      theSb.append(" ]");

      return theSb.toString();
  }

  public void addPolicy(NatResult policy) {
    policy.setRefCount(modCount);
    modCount++;
    super.add(policy);
  }

  public void insertPolicy(NatResult policy, int index) {
    NatResult cur = null;
    // The inserted entry takes ref count index, and every later non-null entry is incremented
    // because each moved up one slot.
    policy.setRefCount(index);
    super.insertAt(policy, index);
    modCount++;

    // Now shift the other policies...
    for (int i = index + 1; i < size3(); i++) {
      cur = (NatResult) get(i);

      if (cur != null)
        cur.incRefCount();
    }
  }

  public void removePolicyAt(int index) {
    // Unlike removePolicy, this shrinks the vector, so later entries move down one slot and have
    // their ref counts decremented.
    elements.removeElementAt(index);
    modCount--;

    for (int i = index; i < size3(); i++) {
      NatResult cur = (NatResult) get(i);
      if (cur != null)
        cur.decRefCount();
    }
  }

  public void diffAgainst(ValidatorBase baseNew, Vector ruleOut) {
    StaticPolicyNatHolder old = null;

    if ((baseNew == null) || (baseNew instanceof ElementContainer)) {

      old = (StaticPolicyNatHolder) baseNew;
    } else
      throw new IllegalArgumentException();

    NatResult newObj = null;
    NatResult oldObj = null;
    int count = 0;

    // Counts the leading slots that match the old holder and stops at the first new entry that is
    // missing from the old holder or differs from it. A slot blank here but filled in the old
    // holder still counts, after the old entry collects its changes.
    if ((old != null) && (old.size3() > 0)) {

      int limit = ((this.size3() <= old.size3()) ? this.size3()
          : old.size3());

      for (int i = 0; i < limit; i++) {
        newObj = (NatResult) this.get(i);
        oldObj = (NatResult) old.get(i);

        // 2 objs are not equal, clean up from the aclIndex
        if ((newObj != null) && (oldObj == null || !oldObj.equals(newObj)))
          break;

        if (newObj == null && oldObj != null)
          oldObj.collectChanges(ruleOut);

        // equal, increase index
        count++;
      }// end of for loop
    }// end of old != null

    // remove the object from aclIndex to old.size()-1
    for (int i = count; old != null && i < old.size3(); i++) {
      oldObj = (NatResult) old.get(i);
      if (oldObj != null)
        addNewMessage(ruleOut, "no " + oldObj.buildCommand());
    }// end of for loop

    // add the commands of all current objs into the ruleOut
    for (int i = 0; i < this.size3(); i++) {
      newObj = (NatResult) this.get(i);

      if (newObj != null)
        newObj.generateCommands(ruleOut, false);
    }// end of for loop

    int len = ruleOut.size();
    CommandNode cmd1 = null;
    CommandNode cmd2 = null;
    String str1 = null;
    String str2 = null;

    // drop later duplicates of each command
    for (int i = 0; i < len; i++) {
      cmd1 = (CommandNode) ruleOut.elementAt(i);
      str1 = cmd1.prefix + cmd1.name;

      for (int j = ((i + 1 >= len) ? len : (i + 1)); j < len; j++) {
        cmd2 = (CommandNode) ruleOut.elementAt(j);
        str2 = cmd2.prefix + cmd2.name;

        if (str1.equals(str2)) {
          ruleOut.removeElementAt(j);
          len--;
          j--;
        }
      }
    }

    // This runs after pruning, so the commands of disabled entries past the matched prefix are
    // added once more and are never removed as duplicates.
    for (int i = count; i < this.size3(); i++) {
      newObj = (NatResult) this.get(i);

      if ((newObj != null) && (!newObj.getEnabled())) {
        String s = newObj.buildCommand();
        addNewMessage(ruleOut, s);
      }
    }
  }

  public boolean equals(Object aObject) {
    NatResult thisPolicy = null;
    NatResult natNewPolicy = null;

    if ((aObject == null) || (!(aObject instanceof StaticPolicyNatHolder)))
      return false;
    else {
      StaticPolicyNatHolder holder = (StaticPolicyNatHolder) aObject;

      // Holders are equal only when they have the same length and each slot pair is both null or
      // both non-null and equal.
      if (elements.size() != holder.elements.size())
        return false;

      for (int i = 0; i < elements.size(); i++) {
        thisPolicy = (NatResult) elements.elementAt(i);
        natNewPolicy = (NatResult) holder.elements.elementAt(i);

        if (thisPolicy != null || natNewPolicy != null) {

          if (thisPolicy == null || natNewPolicy == null)
            return false;

          if (!thisPolicy.equals(natNewPolicy))
            return false;
        }
      }
    }

    return true;
  }
}
