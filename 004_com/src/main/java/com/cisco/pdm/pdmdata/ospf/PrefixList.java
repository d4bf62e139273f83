/*
 * A typed collection of prefix-list entries under one list name, which is also the collection's
 * key. Entries can be looked up by their sequence-number key or by matching rule content. Removing
 * the list emits either the IOS-style command or the other syntax's clear command, depending on
 * the parent node.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.TypedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class PrefixList
  extends TypedCollection
{
  private String listName = null;
  
  public PrefixList() {
    this(null);
  }
  
  /**
   * Builds a throwaway entry only to get its class for the typed collection; the name is null when
   * the no-argument constructor is used.
   */
  public PrefixList(String name) {
    super(new PrefixListEntry().getClass());
    listName = name;
  }
  
  public String getObjectKey() {
    return listName;
  }
  
  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (obj == null)
      return false;
    return super.equals(obj);
  }
  


  /**
   * Looks an entry up by the decimal text of its sequence, so seq 10 is found under "10";
   * findEntryBySeq does the same lookup.
   */
  public PrefixListEntry getEntryBySeq(long seq)
  {
    String key = "" + seq;
    return (PrefixListEntry)super.get(key);
  }
  

  public PrefixListEntry findEntryBySeq(long seq) {
    String key = "" + seq;
    return (PrefixListEntry)super.get(key);
  }
  
  public String getListName() {
    return listName;
  }
  
  /**
   * Example for list PL1: IOS syntax gives "no ip prefix-list PL1", and the other syntax gives
   * "clear config prefix-list PL1".
   */
  public void collectChanges(Vector buf)
  {
    String cmd = getParentNode().isIosSyntax() ? "no ip prefix-list " + listName : "clear config prefix-list " + listName;
    

    addNewMessage(buf, cmd);
  }
  
  /**
   * The array is sized from size() and filled in enumeration order.
   */
  public PrefixListEntry[] getEntries() {
    PrefixListEntry[] ret = new PrefixListEntry[size()];
    int i = 0;
    for (Enumeration e = super.valueEnumerator(); e.hasMoreElements(); i++) {
      PrefixListEntry entry = (PrefixListEntry)e.nextElement();
      ret[i] = entry;
    }
    
    return ret;
  }
  
  /**
   * Builds a probe entry with seq 0 from the arguments and returns the first stored entry that
   * equals it apart from seq, or null. The probe's setters throw IllegalArgumentException for bad
   * network text or for a ge or le bound outside -1 to 32.
   */
  public PrefixListEntry findMatchingEntry(boolean permit, String network, int geLength, int leLength)
  {
    PrefixListEntry matcher = new PrefixListEntry(0L);
    matcher.setPermit(permit);
    matcher.setNetworkAndLength(network);
    matcher.setGeLength(geLength);
    matcher.setLeLength(leLength);
    
    for (Enumeration e = super.valueEnumerator(); e.hasMoreElements();) {
      PrefixListEntry compareEntry = (PrefixListEntry)e.nextElement();
      if (matcher.equalsIgnoringSeq(compareEntry)) {
        return compareEntry;
      }
    }
    return null;
  }
}
