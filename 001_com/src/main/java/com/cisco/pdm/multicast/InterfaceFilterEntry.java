/*
 * Pairs an interface with its boundary filter configuration and ACL list; it is the row object of
 * BoundaryFilterTableModel. A null configuration shows auto-RP as disabled; a null list shows as
 * no filters.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.BoundaryFilter;

class InterfaceFilterEntry {
  FirewallInterface     interfaceName;
  BoundaryFilter groupConfig;
  AclEntryList          filters;

  InterfaceFilterEntry(final FirewallInterface interfaceName,
    final BoundaryFilter groupConfig,
    final AclEntryList filters) {
    this.groupConfig = groupConfig;
    this.interfaceName = interfaceName;
    this.filters = filters;
  }
}
