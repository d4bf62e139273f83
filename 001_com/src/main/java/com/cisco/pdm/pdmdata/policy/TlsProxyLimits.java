package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * The TLS proxies of a device, keyed by profile name, and the global
 * "tls-proxy maximum-sessions" limit.
 */
public class TlsProxyLimits extends KeyedCollection<TlsProxy> {

  // UNLIMITED (-1) means no maximum is configured.
  public static final int UNLIMITED = -1;

  private int maxSessions;

  // Starts at UNLIMITED, so the first delta against a configured value emits the "no" form.
  public TlsProxyLimits(ConfigObject owner) {
    super(owner);
    this.maxSessions = UNLIMITED;
  }

  public int getMaxSessions() {
    return maxSessions;
  }

  // Flags the object modified only on a real change, so repeated sets add no delta.
  public void setMaxSessions(int maxSessions) {
    if (this.maxSessions != maxSessions) {
      this.maxSessions = maxSessions;
      setModified();
    }
  }

  // Emits at most one maximum-sessions command, then the collection's own delta. A null or
  // differently typed previous model throws IllegalArgumentException.
  @Override
  public void generateDelta(ConfigObject other, Vector<ConfigSetting> v) {
    if (!(other instanceof TlsProxyLimits)) {
      throw new IllegalArgumentException();
    }
    TlsProxyLimits old = (TlsProxyLimits) other;

    if (old.maxSessions != maxSessions) {
      if (maxSessions != UNLIMITED) {
        appendLine(v, "tls-proxy maximum-sessions " + maxSessions + " noconfirm");
      } else {
        appendLine(v, "no tls-proxy maximum-sessions ");
      }
    }

    super.generateDelta(other, v);
  }
}
