/*
 * SDI host that adds a version and a pre-5 slave setting to the base host fields. Both are
 * compared null-safely in equals and in the command diff, and the setters mark the model modified
 * only on a real change.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class SdiAuthServer extends AaaServerHost {
  /**
   * Defaults to sdi-5, the same text as AuthManager.SDI_VERSION_5_NAME; SDI_VERSION_PRE_5 is the
   * other named value.
   */
  private String version = SDI_VERSION_5;

  /**
   * Starts as null, so a new host sends no slave command unless the other host has one.
   */
  private String preFiveSlave;

  public static final String SDI_VERSION_5 = "sdi-5";

  public static final String SDI_VERSION_PRE_5 = "sdi-pre-5";

  public SdiAuthServer(String ipType, String hostname) {
    super(ipType, "sdi", hostname);
  }

  public boolean equals(Object element) {
    if (!super.equals(element)) {
      return false;
    }
    if (element == this) {
      return true;
    }
    if (!(element instanceof SdiAuthServer)) {
      return false;
    }
    SdiAuthServer elementCast = (SdiAuthServer) element;
    return equalsNullSafe(elementCast.preFiveSlave, preFiveSlave)
        && equalsNullSafe(elementCast.version, version);
  }

  /**
   * The version command is emitted before the slave command; a base of any other type throws
   * IllegalArgumentException.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
    if (!(base instanceof SdiAuthServer)) {
      throw new IllegalArgumentException();
    }
    SdiAuthServer elementCast = (SdiAuthServer) base;
    compareStringsDefaultMsg(messages, elementCast.version, version, "sdi-version {0}");
    compareStringsDefaultMsg(messages, elementCast.preFiveSlave, preFiveSlave,
        "sdi-pre-5-slave {0}");
  }

  protected AaaServerHost createHost(String ipType, String hostname) {
    return new SdiAuthServer(ipType, hostname);
  }

  public String getPreFiveSlave() {
    return preFiveSlave;
  }

  public void setPreFiveSlave(String newPreFiveSlave) {
    if (!equalsNullSafe(newPreFiveSlave, preFiveSlave)) {
      preFiveSlave = newPreFiveSlave;
      propagateModified();
    }
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String newVersion) {
    if (!equalsNullSafe(newVersion, version)) {
      version = newVersion;
      propagateModified();
    }
  }
}
