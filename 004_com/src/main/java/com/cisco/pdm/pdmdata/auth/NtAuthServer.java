/*
 * NT host that adds a domain string to the base host fields. equals and the command diff both
 * compare the domain null-safely, and setDomain marks the model modified only on a real change.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class NtAuthServer extends AaaServerHost {
  /**
   * Starts as null; it is sent as the nt-auth-domain-controller command when it differs.
   */
  private String domain;

  public static final int MAX_DOMAIN_LENGTH = 15;

  public NtAuthServer(String ipType, String hostname) {
    super(ipType, "nt", hostname);
  }

  public boolean equals(Object element) {
    if (!super.equals(element)) {
      return false;
    }
    if (element == this) {
      return true;
    }
    if (!(element instanceof NtAuthServer)) {
      return false;
    }
    NtAuthServer elementCast = (NtAuthServer) element;
    return equalsNullSafe(elementCast.domain, domain);
  }

  /**
   * A base of any other type throws IllegalArgumentException.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
    if (!(base instanceof NtAuthServer)) {
      throw new IllegalArgumentException();
    }
    NtAuthServer elementCast = (NtAuthServer) base;
    compareStringsDefaultMsg(messages, elementCast.domain, domain, "nt-auth-domain-controller {0}");
  }

  protected AaaServerHost createHost(String ipType, String hostname) {
    return new NtAuthServer(ipType, hostname);
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String newDomain) {
    if (!equalsNullSafe(newDomain, domain)) {
      domain = newDomain;
      propagateModified();
    }
  }
}
