/*
 * Supplies a service context whose firewall is set through setContext; the registry and logger
 * lookups always return null.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

public class DataContextImpl implements ServiceContext {

  Firewall context;

  public void setContext(Firewall context) {
    this.context = context;
  }

  @Override
  public Firewall getFirewall() {
    return context;
  }

  @Override
  public SystemConfig getRegistry() {
    return null;
  }

  @Override
  public TransferState getLogger() {
    return null;
  }

}
