/*
 * Sorted collection of record entries, each built as a SunrpcServer from a hostname, address,
 * mask, TTL, payload, class, optional priority and comment. The add, remove and has methods each
 * construct a temporary entry from their arguments and work through its object key. Two calls with
 * the same arguments therefore address the same entry. Key ordering comes from
 * SortedCollection.compareTokens.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class DnsRecordTable
  extends SortedCollection
{
  public DnsRecordTable() {}
  
  public DnsRecordTable(ConfigObject owner)
  {
    super(owner);
  }
  
  @Override
  public int compare(String ref, String test)
  {
    // Key order comes only from SortedCollection.compareTokens with the fixed argument 2; this
    // class adds no ordering of its own.
    return SortedCollection.compareTokens(ref, test, 2);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj == null) || (!(obj instanceof DnsRecordTable))) {
      return false;
    }
    // Only another DnsRecordTable can be equal; its entries are then compared by the superclass.
    return super.equals((DnsRecordTable)obj);
  }
  
  /**
   * Returns whatever addEntry returns for the newly built entry.
   */
  public ConfigObject addRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, comment);
    return addEntry(entry);
  }
  
  public ConfigObject addPrioritizedRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, int priority, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, priority, comment);
    return addEntry(entry);
  }
  
  public ConfigObject addRecordEntry(SunrpcServer entry)
  {
    // Unlike removeRecordEntry, a null entry here is an error rather than a no-op.
    if (entry == null) {
      throw new IllegalArgumentException();
    }
    return addEntry(entry);
  }
  
  /**
   * Removal is by key only. The temporary entry is never stored; it just supplies the key built
   * from the same arguments.
   */
  public void removeRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, comment);
    removeRecordEntry(entry);
  }
  
  public void removePrioritizedRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, int priority, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, priority, comment);
    removeRecordEntry(entry);
  }
  
  public void removeRecordEntry(SunrpcServer entry)
  {
    // A null entry is ignored.
    if (entry != null) {
      removeEntry(entry.getObjectKey());
    }
  }
  
  /**
   * Tests only whether the key of an entry built from these arguments is present; no stored field
   * is compared.
   */
  public boolean hasRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, comment);
    return containsKey(entry.getObjectKey());
  }
  
  public boolean hasPrioritizedRecord(String hostname, IpAddress addr, NetworkMask mask, long ttl, String dataPayload, int recordClass, int priority, String comment)
  {
    SunrpcServer entry = null;
    entry = new SunrpcServer(hostname, addr, mask, ttl, dataPayload, recordClass, priority, comment);
    return containsKey(entry.getObjectKey());
  }
}
