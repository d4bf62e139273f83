package com.cisco.idscommon.data.access;

import com.cisco.idscommon.data.base.Parsable;

import java.util.TreeMap;

/**
 * Represents a map of all available device types.
 */
public class DeviceTypeMap extends TreeMap implements Parsable {
  /**
   * Constructor.
   */
  public DeviceTypeMap(Object dummy) {
  }

  /**
   * Parse data from the configuration.
   *
   * @throws Exception for an error.
   */
  public void parse() throws Exception {
    // Clearing first makes a repeated parse replace the entries rather than add to them. Being
    // TreeMap keys, the labels iterate in string order.
    clear();
    put(ROUTER_LABEL, new Integer(DeviceConfig.TYPE_INTERFACES));
    put(CAT6K_LABEL, new Integer(DeviceConfig.TYPE_VLANS));
    put(FIREWALL_LABEL, new Integer(DeviceConfig.TYPE_MAX));
  }

  private static final String ROUTER_LABEL = "Cisco Router";
  private static final String CAT6K_LABEL = "Cat 6K";
  private static final String FIREWALL_LABEL = "PIX/ASA";

  /** Fetch the default device type. */
  public int getDefaultType() {
    // The default type is the one mapped from ROUTER_LABEL.
    return DeviceConfig.TYPE_INTERFACES;
  }
}
