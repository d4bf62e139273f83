/*
 * Holds the settings of one application-kind NAC policy (keyword "nacapp") and turns differences
 * against a previous copy into configuration command lines. Each setter stores a new value and
 * marks the object modified only when the value actually changes. generateDelta compares field by
 * field against the previous policy, or against a fresh default instance when there is none, and
 * writes the lines under the policy's mode command. It then clears that mode command and calls the
 * parent's delta generation. equals compares the name and all seven settings.
 */
package com.cisco.pdm.pdmdata.nac;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class NacAppPolicy extends NacPolicy {

  public static final int MIN_AUTH_VLAN = 1;

  public static final int MAX_AUTH_VLAN = 4094;

  public static final int MIN_TIMEOUT = 0;

  public static final int MAX_TIMEOUT = 255;

  /**
   * Marks an unset authentication VLAN; generateDelta renders it as an empty string rather than
   * "-1".
   */
  public static final int NO_AUTH_VLAN = -1;

  public static final int DEFAULT_VLAN = -1;

  public static final String DEFAULT_COMMUNITY = "public";

  /**
   * Starts at NO_AUTH_VLAN, so a new policy has no authentication VLAN until one is set.
   */
  private int authVlan = -1;

  private boolean enabled = false;

  private String casServer = "";

  private String camName = "";

  private String community = "";

  private int timeout = 0;

  private String interfaceName = "";

  public NacAppPolicy(String pName) {
    policyName = pName;
  }

  public String getObjectKey() {
    return policyName;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    if (enabled != value) {
      enabled = value;
      this.setModified();
    }
  }

  public int getAuthVlan() {
    return authVlan;
  }

  public void setAuthVlan(int value) {
    if (authVlan != value) {
      authVlan = value;
      this.setModified();
    }
  }

  public String getCasServer() {
    return casServer;
  }

  public void setCasServer(String value) {
    if (!bothEqual(casServer, value)) {
      casServer = value;
      this.setModified();
    }
  }

  public String getInterfaceName() {
    return interfaceName;
  }

  public void setInterfaceName(String value) {
    if (!bothEqual(interfaceName, value)) {
      interfaceName = value;
      this.setModified();
    }
  }

  public String getCamName() {
    return camName;
  }

  public void setCamName(String value) {
    if (!bothEqual(camName, value)) {
      camName = value;
      this.setModified();
    }
  }

  public String getCommunity() {
    return community;
  }

  public void setCommunity(String value) {
    if (!bothEqual(community, value)) {
      community = value;
      this.setModified();
    }
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int value) {
    if (timeout != value) {
      timeout = value;
      this.setModified();
    }
  }

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof NacAppPolicy)) {
      return false;
    }

    NacAppPolicy policy = (NacAppPolicy) obj;

    if (!bothEqual(policyName, policy.policyName)) {
      return false;
    } else if (policy.enabled != enabled) {
      return false;
    } else if (policy.authVlan != authVlan) {
      return false;
    } else if (policy.timeout != timeout) {
      return false;
    } else if (!bothEqual(camName, policy.camName)) {
      return false;
    } else if (!bothEqual(casServer, policy.casServer)) {
      return false;
    } else if (!bothEqual(community, policy.community)) {
      return false;
    } else if (!bothEqual(interfaceName, policy.interfaceName)) {
      return false;
    } else {
      return true;
    }
  }

  public void generateDelta(ConfigObject previous, Vector deltaLines) {
    // Casting null yields null, so this line is safe before the null check that follows.
    NacAppPolicy prev = (NacAppPolicy) previous;

    // With no previous policy, a default-valued policy of the same name is the baseline, so only
    // fields that differ from the defaults yield lines. The policy header is written first.
    if (previous == null) {
      prev = new NacAppPolicy(this.policyName);
      this.addLine(deltaLines, ("nac-policy " + policyName + " " + APP_KEYWORD));
    }

    // Lines added until the mode command is cleared fall under this policy's nac-policy mode.
    setModeCommand("nac-policy " + policyName + " " + APP_KEYWORD);

    addFlagDelta(deltaLines, prev.enabled, enabled, "enable");
    // The command text is built from the new CAS server value.
    addStringDeltaSimple(deltaLines, prev.casServer, casServer, "cas " + casServer);

    // The camName, interfaceName and community fields are compared as one group, in the same order
    // as the {0}, {1} and {2} slots of the template.
    String[] prevs = { prev.camName, prev.interfaceName, prev.community };
    String[] values = { camName, interfaceName, community };
    addArrayDeltaSimple(deltaLines, prevs, values, "cam {0} interface {1} community {2} ");
    // For example, authVlan 10 gives "10", while NO_AUTH_VLAN gives "", so an unset VLAN compares
    // like an empty string.
    String valueString = (authVlan == NO_AUTH_VLAN) ? "" : authVlan + "";
    String prevString = (prev.authVlan == NO_AUTH_VLAN) ? "" : prev.authVlan + "";
    addStringDeltaSimple(deltaLines, prevString, valueString, "auth-vlan {0}");
    // The timeout is compared as text; for example, a previous 0 and a new 30 compare "0" against
    // "30".
    addStringDeltaSimple(deltaLines, prev.timeout + "", timeout + "", "timeout " + timeout);
    // Clearing the mode command keeps later objects' lines out of this policy's mode.
    setModeCommand("");

    super.generateDelta(previous, deltaLines);
  }

  public void generateDelete(Vector deleteLines) {
    // Deletion removes the whole policy, for example "no nac-policy p1", whatever its kind.
    this.appendLine(deleteLines, "no " + "nac-policy " + policyName);
  }
}
