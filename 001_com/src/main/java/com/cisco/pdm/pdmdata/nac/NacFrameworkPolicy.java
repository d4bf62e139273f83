/*
 * Holds a NAC framework policy: status-query and revalidation periods, a default ACL, an
 * authentication server group and a keyed collection of exempt-list entries owned by this policy.
 * clone, updateReferences and resetModified forward to the collection, so copies and resets cover
 * the entries too. generateDelta runs the parent's delta first, compares fields with the previous
 * policy or a default one, and emits the exempt-list delta under the policy's mode command.
 * dispatch adds an Assignment to the output when a reference id matches the configured server
 * group or default ACL.
 */
package com.cisco.pdm.pdmdata.nac;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class NacFrameworkPolicy extends NacPolicy {

  public static final int MIN_SQ_PERIOD = 30;

  public static final int MAX_SQ_PERIOD = 1800;

  public static final int DEFAULT_SQ_PERIOD = 300;

  public static final int DEFAULT_SQ_PERIOD_VALUE = 300;

  public static final int MAX_REVAL_PERIOD = 86400;

  public static final int DEFAULT_REVAL_PERIOD = 36000;

  public static final String NO_ACL = "none";

  public static final String NO_VALUE = "";

  private int sqPeriod = DEFAULT_SQ_PERIOD_VALUE;

  private int revalPeriod = DEFAULT_REVAL_PERIOD;

  private String defaultAcl = NO_VALUE;

  private String authServerGroup = NO_VALUE;

  private KeyedCollection exemptLists = null;

  public NacFrameworkPolicy(String pName) {
    super();
    policyName = pName;
    String name = policyName;
    // The collection is created with this policy as its owner.
    exemptLists = new KeyedCollection(this);
  }

  public String getObjectKey() {
    return policyName;
  }

  public int getSqPeriod() {
    return sqPeriod;
  }

  public void setSqPeriod(int value) {
    if (sqPeriod != value) {
      sqPeriod = value;
      this.setModified();
    }
  }

  public int getRevalPeriod() {
    return revalPeriod;
  }

  public void setRevalPeriod(int value) {
    if (revalPeriod != value) {
      revalPeriod = value;
      this.setModified();
    }
  }

  public String getDefaultAcl() {
    return defaultAcl;
  }

  public void setDefaultAcl(String acl) {
    if (!bothEqual(defaultAcl, acl)) {
      defaultAcl = acl;
      this.setModified();
    }
  }

  public String getAuthServerGroup() {
    return authServerGroup;
  }

  public void setAuthServerGroup(String value) {
    if (!bothEqual(authServerGroup, value)) {
      authServerGroup = value;
      this.setModified();
    }
  }

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof NacFrameworkPolicy)) {
      return false;
    }

    NacFrameworkPolicy policy = (NacFrameworkPolicy) obj;

    if (!bothEqual(policyName, policy.policyName)) {
      return false;
    } else if (policy.sqPeriod != sqPeriod) {
      return false;
    } else if (policy.revalPeriod != revalPeriod) {
      return false;
    } else if (!bothEqual(defaultAcl, policy.defaultAcl)) {
      return false;
    } else if (!bothEqual(authServerGroup, policy.authServerGroup)) {
      return false;
    } else if (!bothEqual(exemptLists, policy.exemptLists)) {
      return false;
    } else {
      return true;
    }
  }

  public Object clone() {
    NacFrameworkPolicy rv = (NacFrameworkPolicy) super.clone();
    // The collection is cloned separately and re-owned, so the copy's entries belong to the copy
    // and not to the original.
    rv.exemptLists = (KeyedCollection) exemptLists.clone();
    rv.exemptLists.setOwner(rv);
    return rv;
  }

  public void updateReferences() {
    super.updateReferences();
    exemptLists.updateReferences();
  }

  public void resetModified() {
    super.resetModified();
    exemptLists.resetModified();
  }

  public void generateDelta(ConfigObject previous, Vector deltaLines) {
    // The parent delta runs before this policy's own lines, the reverse of the order used in
    // NacAppPolicy.
    super.generateDelta(previous, deltaLines);
    NacFrameworkPolicy prev = (NacFrameworkPolicy) previous;

    if (previous == null) {
      prev = new NacFrameworkPolicy(this.policyName);

      // A new policy that differs from the defaults has its lines, and each exempt entry's lines,
      // placed under the nac-framework mode command. A new policy equal to the defaults gets its
      // header line written directly instead. Because equals also compares exemptLists, any entry
      // makes the policy differ.
      if (!this.equals(prev)) {
        //exempt-list entries are emitted under the nac-framework mode command
        setModeCommand("nac-policy " + policyName + " " + FRAMEWORK_KEYWORD);

        Enumeration enumeration = exemptLists.getValueEnumeration();

        while (enumeration.hasMoreElements()) {
          NacExemptListEntry entry = (NacExemptListEntry) enumeration.nextElement();

          entry.setModeCommand("nac-policy " + policyName + " " + FRAMEWORK_KEYWORD);
        }
      } else {
        //policy has only default values: the policy command is added directly
        this.addLine(deltaLines, ("nac-policy " + policyName + " " + FRAMEWORK_KEYWORD));
      }
    } else {
      //exempt-list entries are emitted under the nac-framework mode command
      setModeCommand("nac-policy " + policyName + " " + FRAMEWORK_KEYWORD);

      Enumeration enumeration = exemptLists.getValueEnumeration();

      while (enumeration.hasMoreElements()) {
        NacExemptListEntry entry = (NacExemptListEntry) enumeration.nextElement();

        entry.setModeCommand("nac-policy " + policyName + " " + FRAMEWORK_KEYWORD);
      }
    }

    // Each field is compared as text against the baseline; for example, a default sqPeriod of 300
    // and a new value of 60 emit "sq-period  60".
    addStringDeltaSimple(deltaLines, prev.authServerGroup, authServerGroup, "authentication-server-group  "
        + authServerGroup);
    addStringDeltaSimple(deltaLines, prev.defaultAcl, defaultAcl, "default-acl " + defaultAcl);
    addStringDeltaSimple(deltaLines, prev.sqPeriod + "", sqPeriod + "", "sq-period  " + sqPeriod);
    addStringDeltaSimple(deltaLines, prev.revalPeriod + "", revalPeriod + "", "reval-period " + revalPeriod);

    // For a new policy the baseline is the default policy's fresh collection, so every entry
    // compares against no previous entry.
    exemptLists.generateDelta(prev.exemptLists, deltaLines);

    // Clearing the mode command keeps later objects' lines out of this policy's mode.
    setModeCommand("");
  }

  public void generateDelete(Vector deleteLines) {
    this.appendLine(deleteLines, "no " + "nac-policy " + policyName);
  }

  public void addExemptList(NacExemptListEntry entry) {
    // Entries are stored under their list name, the object key of NacExemptListEntry.
    exemptLists.put2(entry.getObjectKey(), entry);
  }

  public KeyedCollection getExemptLists() {
    return exemptLists;
  }

  public void setExemptLists(KeyedCollection lists) {
    exemptLists = lists;
  }
  
  public void dispatch(int type, String refId, Vector deltaLines) {
    //type 1 refers to the authentication server group, type 2 to the default ACL
    String configured = null;

    // Type 1 selects the authentication server group and type 2 the default ACL. Any other type
    // leaves configured null and goes straight to the parent.
    switch (type) {
    case 1:
      configured = authServerGroup;
      break;

    case 2:
      configured = defaultAcl;
      break;

    default:
      break;
    }
    if (configured != null) {
      // For example, with defaultAcl "acl1", type 2 and refId "acl1", an Assignment labelled "NAC
      // policy - <name>" is added. An ACL of "none" or an empty server group never matches.
      if ((type == 2 && !configured.equals("none") && refId.equals(defaultAcl))
          || (type == 1 && !configured.equals("") && refId.equals(authServerGroup))) {
        Assignment obj = new Assignment();
        obj.update(this, "NAC policy - " + this.getPolicyName());
        deltaLines.add(obj);
      }
    }
    // The parent's dispatch runs in every case, whether or not an Assignment was added.
    super.dispatch(type, refId, deltaLines);
  }
}
