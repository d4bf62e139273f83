/*
 * Gives a dynamic crypto map entry a placeholder row by pairing it with a fixed rule built from
 * the any-IPv4 network and IP protocol objects.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;

import javax.swing.table.TableColumnModel;

/**
 * Row displayed when a dynamic map entry doesn't have an associated ACE yet
 */
class AnyTrafficRow extends PolicyRow2
{
  /**
   * One instance, created when the class loads, is handed to every AnyTrafficRow.
   */
  static final ExtendedAccessRule anyTraffic = new ExtendedAccessRule(true,
          NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4,
          ProtocolObject.IP_PROTOCOL,
          ProtocolObject.IP_PROTOCOL);

  AnyTrafficRow(DynamicCryptoMapEntry entry, TableColumnModel columnModel)
  {
    super(entry, anyTraffic, columnModel);
  }
}
