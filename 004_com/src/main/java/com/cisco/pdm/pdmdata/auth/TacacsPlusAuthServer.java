/*
 * TACACS+ host with no settings beyond the base host, so its command diff adds nothing.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class TacacsPlusAuthServer extends AaaServerHost {
  public TacacsPlusAuthServer(String ipType, String hostname) {
    super(ipType, "tacacs+", hostname);
  }

  protected AaaServerHost createHost(String ipType, String hostname) {
    return new TacacsPlusAuthServer(ipType, hostname);
  }

  /**
   * Accepts any base without a type check and leaves messages unchanged.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
  }
}
