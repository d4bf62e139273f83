/*
 * Groups a named logging list's entries into two keyed collections owned by the list: one holds
 * this package's LoggingListEntry and the other the config package's LoggingListEntry. Renaming
 * pushes the new name into every entry of both collections. resetModified, equals, clone and
 * generateDelta all treat the two collections as parts of the list. generateDelete removes the
 * whole list with one "no logging list" line.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class LoggingList2 extends ConfigObject
{
  private String listName;

  private KeyedCollection primaryEntries;

  private KeyedCollection secondaryEntries;

  public LoggingList2(String listName)
  {
    this.listName = listName;
    // Passing this as the owner ties both collections to the list; clone later points the copies
    // at the new list.
    primaryEntries = new KeyedCollection<LoggingListEntry>(this);
    secondaryEntries = new KeyedCollection<com.cisco.pdm.pdmdata.config.LoggingListEntry>(this);
  }

  public void setListName(String newName)
  {
    listName = newName;

    // Every entry in both collections is given the new name, so entries and list stay in agreement
    // after a rename.
    for (Enumeration e = primaryEntries.getValueEnumeration(); e.hasMoreElements();)
    {
      LoggingListEntry entry = (LoggingListEntry) e.nextElement();
      entry.setListName(listName);
    }

    for (Enumeration e = secondaryEntries.getValueEnumeration(); e.hasMoreElements();)
    {
      com.cisco.pdm.pdmdata.config.LoggingListEntry ll = (com.cisco.pdm.pdmdata.config.LoggingListEntry) e.nextElement();
      ll.setListName(listName);
    }
  }

  public String getListName()
  {
    return listName;
  }

  public KeyedCollection getPrimaryEntries()
  {
    return primaryEntries;
  }

  public KeyedCollection getSecondaryEntries()
  {
    return secondaryEntries;
  }

  public boolean hasNoEntries()
  {
    return primaryEntries.isEmpty() && secondaryEntries.isEmpty();
  }

  @Override
  public String getObjectKey()
  {
    // The list name alone is the key, so setListName also changes the key.
    return listName;
  }

  @Override
  public void resetModified()
  {
    // Also clears the flags of both collections, so the list and its entries are reset together.
    super.resetModified();
    primaryEntries.resetModified();
    secondaryEntries.resetModified();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof LoggingList2))
      return false;

    LoggingList2 prev = (LoggingList2) obj;

    // Lists are equal only when the names match and bothEqual accepts both pairs of collections.
    if (!listName.equals(prev.listName))
      return false;

    if (!bothEqual(primaryEntries, prev.primaryEntries))
      return false;

    if (!bothEqual(secondaryEntries, prev.secondaryEntries))
      return false;

    return true;
  }

  @Override
  public Object clone()
  {
    LoggingList2 copy = (LoggingList2) super.clone();

    // Each collection is cloned and its owner set to the copy, so the copy does not share
    // collection objects with the original.
    copy.primaryEntries = (KeyedCollection) primaryEntries.clone();
    copy.primaryEntries.setOwner(copy);

    copy.secondaryEntries = (KeyedCollection) secondaryEntries.clone();
    copy.secondaryEntries.setOwner(copy);

    return copy;
  }

  @Override
  public void generateDelete(Vector cmds)
  {
    addLine(cmds, "no logging list " + listName);
  }

  @Override
  public void generateDelta(ConfigObject prev, Vector cmds)
  {
    if (prev != null && !(prev instanceof LoggingList2))
    {
      throw new IllegalArgumentException();
    }

    LoggingList2 ll2Prev = (LoggingList2) prev;

    // The prev parameter is reused. With no previous list, each collection compares against null;
    // otherwise primary is compared with primary and secondary with secondary.
    prev = ll2Prev == null ? null : ll2Prev.primaryEntries;
    primaryEntries.generateDelta(prev, cmds);

    prev = ll2Prev == null ? null : ll2Prev.secondaryEntries;
    // Secondary lines follow primary lines in cmds.
    secondaryEntries.generateDelta(prev, cmds);
  }
}
