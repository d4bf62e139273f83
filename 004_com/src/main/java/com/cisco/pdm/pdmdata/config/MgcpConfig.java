/*
 * Top-level MGCP configuration: a command-queue size plus a collection of MgcpGatewayConfig
 * entries, inherited from TokenComparator and keyed by gateway id. addCallAgentEntry and
 * addGatewayEntry find or create the entry for an id and append an address to it. diffAgainst
 * emits the command-queue line when the sizes differ, then defers to the superclass for the
 * per-gateway entries.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Hashtable;
import java.util.Vector;

public class MgcpConfig
  extends TokenComparator
{
  public static final int DEFAULT_COMMAND_QUEUE_SIZE = 200;
  public static final long MAX_UNSIGNED_INT = 0xffffffffL;
  public static final String PROTOCOL_NAME = "mgcp";

  private long commandQueueSize = DEFAULT_COMMAND_QUEUE_SIZE;

  public MgcpConfig(ValidatorBase parent)
  {
    super(parent);
    setOrigin(OutputFilter.NEW_FILTER_F);
  }

  public void setCommandQueueSize(long size)
  {
    if (size != commandQueueSize)
    {
      commandQueueSize = size;
      propagateModified();
    }
  }

  public long getCommandQueueSize()
  {
    return commandQueueSize;
  }

  /**
   * A null argument throws IllegalArgumentException instead of being added.
   */
  public ModelElement addConfig(MgcpGatewayConfig g)
  {
    if (g != null && g instanceof MgcpGatewayConfig)
         return (add(g));
    else
      throw new IllegalArgumentException();
  }

  public void removeConfig(MgcpGatewayConfig g)
  {
    if (g != null)
      remove2(g.getObjectKey());
  }

  /**
   * Builds a temporary entry only to get its key, so only the id decides what is removed.
   */
  public void removeConfigById(long gatewayId)
  {
    MgcpGatewayConfig g = new MgcpGatewayConfig(gatewayId);
    remove2(g.getObjectKey());
  }

  /**
   * The id text goes through Long.parseLong, so text that is not numeric throws
   * NumberFormatException. An existing entry for that id is extended and re-added; otherwise a
   * fresh entry is created and added.
   */
  public void addCallAgentEntry(String gatewayId,
                                IpAddress offendingHost)
  {
    MgcpGatewayConfig config = new MgcpGatewayConfig(Long.parseLong(gatewayId));
    if (containsKey(config.getObjectKey()))
      config = (MgcpGatewayConfig)get(config.getObjectKey());
    config.addCallAgent(offendingHost.toString());
    add(config);
  }

  public void addGatewayEntry(String gatewayId,
                              IpAddress offendingHost)
  {
    MgcpGatewayConfig config = new MgcpGatewayConfig(Long.parseLong(gatewayId));
    if (containsKey(config.getObjectKey()))
      config = (MgcpGatewayConfig)get(config.getObjectKey());
    config.addGateway(offendingHost.toString());
    add(config);
  }

  /**
   * Groups end points into one Vector per gateway id in the given table, creating the Vector the
   * first time an id appears.
   */
  protected void addToTable(Hashtable table, String gatewayId,
                            IpAddress endPoint)
  {
    Vector v = null;
    if (!table.containsKey(gatewayId))
    {
      v = new Vector();
      table.put(gatewayId, v);
    }
    else
    {
      v = (Vector)table.get(gatewayId);
    }
    v.addElement(endPoint);
  }

  /**
   * Equal only when the queue sizes match and the superclass comparison of the entries also
   * agrees.
   */
  public boolean equals(Object other)
  {
    if (other == null || !(other instanceof MgcpConfig))
      return false;
    return (commandQueueSize == ((MgcpConfig)other).commandQueueSize &&
        super.equals(other));
  }

  private String formatCommandQueue(long size)
  {
    return "mgcp command-queue " + size;
  }

  /**
   * Throws when that is null, is not an MgcpConfig, or when this instance is nested in its parent.
   * A changed size emits the positive command with this instance's size; a negated form is never
   * produced.
   */
  public void diffAgainst(ValidatorBase that, Vector $rCmds)
  {
    if ((that == null) || !(that instanceof MgcpConfig) || isNestedInParent())
    {
      throw new IllegalArgumentException();
    }

    MgcpConfig them = (MgcpConfig)that;

    // Root commands of mgcp.
    if (commandQueueSize != them.commandQueueSize)
      FirewallUtils.addEntry($rCmds, formatCommandQueue(getCommandQueueSize()));

    super.diffAgainst(that, $rCmds);
  }
}
