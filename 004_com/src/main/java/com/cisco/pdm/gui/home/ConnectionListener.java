/*
 * Callback carrying an integer event id; VpnStatusPanel maps ids to connection-state messages.
 */
package com.cisco.pdm.gui.home;

public interface ConnectionListener {
  public void onConnectionEvent(int id);
}
