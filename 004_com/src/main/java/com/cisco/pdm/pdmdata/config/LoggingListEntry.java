/*
 * Represents one inclusive range of message ids in a named logging list and produces the matching
 * "logging list" command or its negation. parseRange turns text into bounds, covers tests for
 * overlap, and getObjectKey and getRangeText render the bounds. The setters call propagateModified
 * only on a real change.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class that represents a single logging list message-id range.
 */
public class LoggingListEntry extends ValidatorBase
{

  /**
   * Until a range is set, both bounds are 0, which makes the range the single id 0.
   */
  private int last = 0;
  private int first = 0;
  private String listName;
  
  public LoggingListEntry(String listName)
  {
    super();
    this.listName = listName;
  }

  public LoggingListEntry(String listName, int first, int last)
  {
    this.listName = listName;
    this.last = last;
    this.first = first;
  }

  public void setRange(int first, int last)
  {
    if ((this.last != last) ||
        (this.first != first))
    {
      this.last = last;
      this.first = first;
      propagateModified();
    }
  }

  /**
   * Sets this log list name.
   * @param name String naming log list for entry.
   */
  public void setListName(String name)
  {
    if ((listName == null) ||
        !listName.equals(name))
    {
      listName = name;
      propagateModified();
    }
  }

  /**
   * Writes both bounds into $rRange, which needs at least two slots, only when it returns true.
   * Examples: " 5 - 9 " gives 5 and 9; "7" gives 7 and 7; "9-5" and "1-2-3" fail. StringTokenizer
   * skips a leading dash, so "-5" gives 5 and 5.
   */
  public static boolean parseRange(String range,
      int[] $rRange)
  {
    String r = range;
    if (r == null || r.length() == 0)
      return false;

    int start = 0;
    int end   = 0;
    StringTokenizer tok = new StringTokenizer(r, "-");
    if (!tok.hasMoreTokens())
      return false;
    String startString = tok.nextToken();
    try
    {
      start = Integer.parseInt(startString.trim());
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    if (!tok.hasMoreTokens())
    {
      end = start;
    }
    else
    {
      String endString = tok.nextToken();
      try
      {
        end = Integer.parseInt(endString.trim());
      }
      catch (NumberFormatException e)
      {
        return false;
      }
      if (end < start)
        return false;
    }
    if (tok.hasMoreTokens())
      return false;
    $rRange[0] = start;
    $rRange[1] = end;
    return true;
  }

  /**
   * Inclusive overlap test. With first 10 and last 20, the range 20-30 overlaps and 21-30 does
   * not.
   */
  public boolean covers(int checkFirst, int checkLast)
  {
    if ((checkFirst > last) ||
        (checkLast < first))
      return false;
    return true;
  }

  /**
   * The key uses only the bounds, while equals also compares the list name.
   */
  public String getObjectKey()
  {
    return (Integer.toString(first) +
        "-" + Integer.toString(last));
  }

  public boolean equals(Object o)
  {
    if ((o != null) && o instanceof LoggingListEntry)
    {
      LoggingListEntry oThat = (LoggingListEntry)o;
      if (!this.listName.equals(oThat.listName))
        return false;
      if (this.first != oThat.first)
        return false;
      if (this.last != oThat.last)
        return false;
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * A single id renders as "5" and a span as "5-9".
   */
  public String getRangeText()
  {
    String range = Integer.toString(first);
    if (first != last)
    {
      range += ("-" + Integer.toString(last));
    }
    return range;
  }

  /**
   * Emits the negated command that removes this range from its list.
   */
  public void collectChanges(Vector $rCmds)
  {
    addNewMessage($rCmds,
        "no logging list " + listName +
        " " + "message "+
        getRangeText());
  }

  public void diffAgainst(ValidatorBase that, Vector $rCmds)
  {
    // Always emits the entry, whatever it is compared against.
    addNewMessage($rCmds,
        "logging list " + listName +
        " " + "message "+
        getRangeText());
  }
}
