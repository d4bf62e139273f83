/*
 * Pairs an IGMP interface with one multicast group address; it has the same fields as
 * GroupMembership.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

class InterfaceGroupEntry {
  IgmpInterface interfaceConfig;
  String            groupAddress;

  InterfaceGroupEntry(final IgmpInterface interfaceConfig, final String groupAddress) {
    this.interfaceConfig = interfaceConfig;
    this.groupAddress = groupAddress;
  }
}
