package com.cisco.pdm.headless.startup;

import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

/**
 * Exposes only the firewall config set through setContext; the registry and the logger are always
 * null.
 */
public class DataContextImpl implements ServiceContext {

  FirewallConfig context;

  public void setContext(FirewallConfig context) {
    this.context = context;
  }

  @Override
  public FirewallConfig getFirewall() {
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
