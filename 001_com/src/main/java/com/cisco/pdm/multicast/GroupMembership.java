/*
 * Pairs an IGMP interface with one multicast group address; it is the row object of
 * MulticastGroupTableModel.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

class GroupMembership {
  IgmpInterface interfaceConfig;
  String            groupAddress;

  GroupMembership(final IgmpInterface interfaceConfig, final String groupAddress) {
    this.interfaceConfig = interfaceConfig;
    this.groupAddress = groupAddress;
  }
}
