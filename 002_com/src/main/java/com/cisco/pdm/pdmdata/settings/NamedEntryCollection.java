/*
 * Keeps Ipv6Neighbor entries keyed by interface name and address. createEntry builds a neighbor
 * from its parts and stores it through addObject. containsEntry looks for one under the key built
 * by Ipv6Neighbor.buildObjectKey.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.config.Ipv6Neighbor;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.acl.IpAddress;

public class NamedEntryCollection extends KeyedCollection
{
    public NamedEntryCollection(ConfigObject owner)
    {
      super(owner);
    }

    private Ipv6Neighbor addEntry(Ipv6Neighbor newEntry)
    {
      // Returns the very object it stored, so createEntry's caller can keep working with the entry
      // that is now in the collection.
      addObject(newEntry);
      return newEntry;
    }

    public Ipv6Neighbor createEntry(String iName, IpAddress ip, MacAddress mac)
    {
      Ipv6Neighbor newEntry = new Ipv6Neighbor(iName, ip, mac);
      return addEntry(newEntry);
    }

    /**
     * Uses Ipv6Neighbor.buildObjectKey, so it finds only entries whose key is built the same way.
     */
    public boolean containsEntry(String iname, IpAddress ip)
    {
      return containsKey(Ipv6Neighbor.buildObjectKey(iname, ip));
    }
}
