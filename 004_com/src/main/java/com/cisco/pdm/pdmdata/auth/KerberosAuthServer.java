/*
 * Kerberos host that adds one realm string to the base host fields. equals and the command diff
 * both compare the realm null-safely, and setRealm marks the model modified only on a real change.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class KerberosAuthServer extends AaaServerHost {
  /**
   * Starts as null; with equalsNullSafe, two hosts that both have no realm are equal.
   */
  private String realm;

  public static final int MAX_REALM_LENGTH = 64;

  public KerberosAuthServer(String ipType, String hostname) {
    super(ipType, "kerberos", hostname);
  }

  public boolean equals(Object element) {
    if (!super.equals(element)) {
      return false;
    }
    if (element == this) {
      return true;
    }
    if (!(element instanceof KerberosAuthServer)) {
      return false;
    }
    KerberosAuthServer elementCast = (KerberosAuthServer) element;
    return equalsNullSafe(elementCast.realm, realm);
  }

  /**
   * Emits the kerberos-realm command through compareStringsDefaultMsg; a base of any other type
   * throws IllegalArgumentException.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
    if (!(base instanceof KerberosAuthServer)) {
      throw new IllegalArgumentException();
    }
    KerberosAuthServer elementCast = (KerberosAuthServer) base;
    compareStringsDefaultMsg(messages, elementCast.realm, realm, "kerberos-realm {0}");
  }

  protected AaaServerHost createHost(String ipType, String hostname) {
    return new KerberosAuthServer(ipType, hostname);
  }

  public String getRealm() {
    return realm;
  }

  public void setRealm(String newRealm) {
    if (!equalsNullSafe(newRealm, realm)) {
      realm = newRealm;
      propagateModified();
    }
  }
}
