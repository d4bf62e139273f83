/*
 * One MGCP gateway id with its call-agent and gateway addresses, kept as Strings in two Vectors.
 * It emits "mgcp call-agent" and "mgcp gateway" lines in three ways: all of them, all of them
 * negated, or only the differences from another instance. Within collections it is identified by
 * the encoded gateway id alone. equals also compares both address lists, ignoring order.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class MgcpGatewayConfig extends ValidatorBase
{
  public static final long MAX_UNSIGNED_INT = 0xffffffffL;

  private long gatewayId;
  private Vector callAgents;
  private Vector gateways;

  public MgcpGatewayConfig(long id)
  {
    super();
    gatewayId = id;

    callAgents = new Vector();
    gateways = new Vector();

    setOrigin(OutputFilter.NEW_FILTER_F);
  }

  public MgcpGatewayConfig()
  {
    this(0L);
  }

  public long getGatewayId()
  {
    return gatewayId;
  }

  /**
   * Returns the internal Vector itself, which is how appendDiffCommands reads the other instance's
   * lists. Changes made through it skip propagateModified.
   */
  public Vector getCallAgents()
  {
    return callAgents;
  }
  public Vector getGateways()
  {
    return gateways;
  }

  /**
   * Copies the elements in Vector order. Every element must be a String, or the cast fails.
   */
  public String[] getCallAgentArray()
  {
    String[] agentList = new String[callAgents.size()];
    int i = 0;
    for (Enumeration e = callAgents.elements(); e.hasMoreElements();)
    {
      agentList[i] = (String)e.nextElement();
      i++;
    }
    return agentList;
  }

  public String[] getGatewayArray()
  {
    String[] gatewayList = new String[gateways.size()];
    int i = 0;
    for (Enumeration e = gateways.elements(); e.hasMoreElements();)
    {
      gatewayList[i] = (String)e.nextElement();
      i++;
    }
    return gatewayList;
  }

  /**
   * Replaces the whole list without calling propagateModified.
   */
  public void setCallAgents(String[] agents)
  {
    callAgents.removeAllElements();
    for (int i = 0; i < agents.length; i++)
      callAgents.addElement(agents[i]);
  }

  public void setGateways(String[] ends)
  {
    gateways.removeAllElements();
    for (int i = 0; i < ends.length; i++)
      gateways.addElement(ends[i]);
  }

  public void addCallAgent(String agent)
  {
    callAgents.addElement(agent);
  }

  public void addGateway(String endPoint)
  {
    gateways.addElement(endPoint);
  }

  /**
   * Only the id forms the key, so two entries with the same id but different addresses collide in
   * a collection.
   */
  public String getObjectKey()
  {
    return encodeLong(gatewayId);
  }

  public boolean equals(Object other)
  {
    if (other == null || !(other instanceof MgcpGatewayConfig))
      return false;
    boolean isEqual = false;
    MgcpGatewayConfig themConfig = (MgcpGatewayConfig)other;
    if (gatewayId == themConfig.gatewayId &&
        sameNames(callAgents, themConfig.callAgents) &&
        sameNames(gateways, themConfig.gateways))
      isEqual = true;
    return isEqual;
  }

  /**
   * Lists match when their sizes are equal and each element appears in the other list. Order and
   * multiplicity are ignored, so [a,a,b] matches [a,b,b].
   */
  protected boolean sameNames(Vector ours, Vector theirs)
  {
    if (ours.size() != theirs.size())
      return false;
    for (Enumeration e = ours.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!theirs.contains(name))
        return false;
    }
    for (Enumeration e = theirs.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!ours.contains(name))
        return false;
    }
    return true;
  }

  /**
   * Copies both Vectors so that edits to the clone's lists do not reach the original. The String
   * elements are shared.
   */
  public Object clone()
  {
    MgcpGatewayConfig newConfig = (MgcpGatewayConfig)super.clone();
    newConfig.callAgents = (Vector)callAgents.clone();
    newConfig.gateways = (Vector)gateways.clone();
    return newConfig;
  }

  public void appendAllCommands(Vector cmds)
  {
    appendCommands(cmds, false);
  }

  public void collectChanges(Vector $rChanges)
  {
    appendCommands($rChanges, true);
  }

  protected void appendCommands(Vector cmds, boolean negate)
  {
    String no = "";
    String aCmd = "mgcp call-agent ";
    String eCmd = "mgcp gateway ";
    if (negate)
    {
      no = "no ";
      aCmd = no + aCmd;
      eCmd = no + eCmd;
    }
    for (Enumeration e = callAgents.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      addNewMessage(cmds,
          aCmd + name + " " + gatewayId);
    }
    for (Enumeration e = gateways.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      addNewMessage(cmds,
          eCmd + name + " " + gatewayId);
    }
  }

  /**
   * Emits positive lines for addresses that only this instance has, and negated lines for
   * addresses that only them has, call agents before gateways. Example: with agents [A,B] here and
   * [B,C] in them, the output is "mgcp call-agent A id" followed by "no mgcp call-agent C id".
   */
  public void appendDiffCommands(Vector cmds, MgcpGatewayConfig them)
  {
    String no = "no ";
    String aCmd = "mgcp call-agent ";
    String eCmd = "mgcp gateway ";
    for (Enumeration e = callAgents.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!them.getCallAgents().contains(name))
        addNewMessage(cmds,
            aCmd + name + " " + gatewayId);
    }
    for (Enumeration e = them.getCallAgents().elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!callAgents.contains(name))
        addNewMessage(cmds,
            no + aCmd + name + " " + gatewayId);
    }
    for (Enumeration e = gateways.elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!them.getGateways().contains(name))
        addNewMessage(cmds,
            eCmd + name + " " + gatewayId);
    }
    for (Enumeration e = them.getGateways().elements(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      if (!gateways.contains(name))
        addNewMessage(cmds,
            no + eCmd + name + " " + gatewayId);
    }
  }

  /**
   * A null that gives every command. Any other type throws. An equal instance produces nothing,
   * and an unequal one produces only the differences.
   */
  public void diffAgainst(ValidatorBase that, Vector $rDestCmds)
  {
    if ((that != null) && !(that instanceof MgcpGatewayConfig))
    {
      throw new IllegalArgumentException();
    }

    if (that == null)
    {
      appendAllCommands($rDestCmds);
    }
    else if (!this.equals(that))
    {
      MgcpGatewayConfig them = (MgcpGatewayConfig)that;
      appendDiffCommands($rDestCmds, them);
    }
  }

}
