/*
 * Represents an interface set for WCCP redirection, identified by type plus id and rendered as
 * "wccp interface <type> <id> redirect in ". Delta work happens in the stack-aware overload. A new
 * entry adds its command to the after list, while a changed entry first pushes the previous
 * entry's delete onto the before stack. As a usage provider, it reports itself when asked about an
 * interface name equal to its id.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.common.usage.UsageEntry;
import com.cisco.common.usage.UsageProvider;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGeneratorWSC;

import java.util.Stack;
import java.util.Vector;

public class WccpInterface extends AbstractDMObject implements UsageProvider, DeltaGeneratorWSC
{
  public static final int DIRECTION_IN_CODE = 1;
  public static final String DIRECTION_IN = "in";

  public static final int DIRECTION_OUT_CODE = 2;
  public static final String DIRECTION_OUT = "out";

  private String interfaceType = "";
  private String interfaceId = "";

  public WccpInterface(AbstractDMObject old)
  {
    super(old);
  }
 
  public WccpInterface(String type, String id)
  {
    if (type == null || id == null)
    {
      throw new IllegalArgumentException();
    }

    interfaceType = type;
    interfaceId = id;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = true;
    if (obj == null || !(obj instanceof WccpInterface))
      result = false;
    else
    {
      WccpInterface prev = (WccpInterface) obj;
      // Both the id and the type must match for two entries to be equal.
      result = interfaceId.equals(prev.interfaceId);
      result = result && interfaceType.equals(prev.interfaceType);
    }
    return result;
  }

  @Override
  public String getObjectKey()
  {
    // Type and id are joined with no separator, so type "ab" with id "c" and type "a" with id "bc"
    // give the same key.
    return interfaceType + interfaceId;
  }

  public String getInterfaceType()
  {
    return interfaceType;
  }
  public String getInterfaceId()
  {
    return interfaceId;
  }

  private String buildRedirectCommand()
  {
    StringBuffer buff = new StringBuffer();
    buff.append("wccp interface ").append(interfaceType);
    buff.append(" ").append(interfaceId);
    // The trailing space after "in" is part of both the add line and the "no" line.
    buff.append(" redirect in ");
    return buff.toString();
  }

  @Override
  public void generateDelete(Vector cmds)
  {
    // When called from generateDelta, cmds is the before stack (a Stack is a Vector), so the
    // delete lands there.
    addLineDelta(cmds, "no " + buildRedirectCommand());
  }

  @Override
  public void generateDelta(AbstractDMObject prev, Stack beforeStack, Vector after)
  {
    // A null or WccpInterface previous object is accepted; anything else throws.
    if (prev == null || (prev instanceof WccpInterface))
    {
      if (prev == null)
      {
        addLine(after, buildRedirectCommand());
      }
      else if (!equals(prev))
      {
        // The old redirect goes to the before stack and the new one to the after list, which keeps
        // removals apart from additions.
        prev.generateDelete(beforeStack);
        addLine(after, buildRedirectCommand());
      }
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  @Override
  public void generateDelta(AbstractDMObject prev, Vector cmds)
  {
    // delta generation is done by the stack-aware overload
  }

  
  @Override
  public void addMatchingEntries(int matcherNumber, String interfaceName, Vector col)
  {
 
    // Adds one UsageEntry, labelled with the interface type, only when interfaceName exactly
    // equals the stored id.
    if (interfaceName.equals(interfaceId))
    {
      UsageEntry entry = new UsageEntry();
      entry.attach_orig(this, "interface " + interfaceType + " for wccp redirection");
      col.add(entry);
    }
  }

}
