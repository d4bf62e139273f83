/*
 * Models one clear-connection authentication entry (a list name, an IpAddress and a SubnetMask)
 * and turns it into device command lines. buildCommandArgs joins the three parts with single
 * spaces. That text serves as the collection key and as the tail of both the add and the "no"
 * commands. When there is no previous entry, generateDelta emits an add. When the previous entry
 * differs, it first emits the previous entry's delete and then the add, so the old line is removed
 * before the new one is added.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class AaaClearConnEntry extends AbstractDMObject
{
  private String listName;
  private IpAddress method; 
  private SubnetMask source;
  
  public AaaClearConnEntry(String name, IpAddress ip, SubnetMask mask)
  {     
      listName = name;
      method = ip;
      source = mask;
  }

  public String getListName()
  {
    return listName;
  }

  public IpAddress getMethod()
  {
    return method;
  }

  public SubnetMask getSource()
  {
    return source;
  }

  public String buildCommandArgs()
  {
    StringBuffer sb = new StringBuffer();
    // The parts are appended through their own text form, so a null field appears as the text
    // "null".
    sb.append(listName).append(' ').append(method).append(' ').append(source);
    return sb.toString();
  }

  @Override
  public String getObjectKey()
  {
    return buildCommandArgs();
  }

  public boolean matches(String name, String m, String s)
  {
    // Only the list name is compared as exact text; the address and mask use their own
    // text-matching methods.
    return listName.equals(name) && method.hasText(m) && source.matchesText(s);
  }

  @Override
  public boolean equals(Object o)
  {
    boolean result = false;

    if (o != null && o instanceof AaaClearConnEntry)
    {
      AaaClearConnEntry e = (AaaClearConnEntry) o;
      // The assignment inside the condition keeps result false when the names differ, so address
      // and mask are compared only for same-named entries.
      if ((result = (listName.equals(e.listName))))
        result = (method.equalsAddress(e.method) && source.sameAs(e.source));
    }
    return result;
  }

  @Override
  public void generateDelete(Vector cmds)
  {
    addLine(cmds, "no aaa authentication clear-conn " + buildCommandArgs());
  }

  @Override
  public void generateDelta(AbstractDMObject prev, Vector cmds)
  {
    if (prev != null && !(prev instanceof AaaClearConnEntry))
    {
      throw new IllegalArgumentException("AAAEntryCollect is called with wrong parameters");
    }
    if (prev == null)
    {
      addLine(cmds, "aaa authentication clear-conn " + buildCommandArgs());
    }
    else
    {
      // Equal entries produce no commands; a changed entry is replaced by a delete followed by an
      // add rather than edited in place.
      if (!equals(prev))
      {
        prev.generateDelete(cmds);
        addLine(cmds, "aaa authentication clear-conn " + buildCommandArgs());
      }
    }
  }
};
