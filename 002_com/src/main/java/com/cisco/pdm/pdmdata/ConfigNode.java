/*
 * Abstract base for a configurable device node. The constructor creates each child configuration
 * block with this node as its owner, and clone, updateReferences and resetModified then walk those
 * blocks. clone deep-copies the blocks and makes the copy their owner, so the clone's blocks do
 * not report to the original. Interface lookups dispatch on whether the concrete node is a
 * Firewall or a SystemConfig. isVssLoadBalanceRemoved generates a port channel's delta against the
 * same-named item in a given node to detect removal of the span-cluster load-balance setting.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.InterfaceRef.DeviceRoutingConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig;
import com.cisco.pdm.pdmdata.settings.DeviceSettingsBlock;
import com.cisco.pdm.pdmdata.config.SystemSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class holds objects that can be configured.
 *
 */
public abstract class ConfigNode
  extends RuleHolder
{

  /**
   * Constructs hierarchy of configuration blocks
   */
  protected ConfigNode()
  {
    // Every block receives this node as its owner here; clone repeats that step through setOwner
    // for the copied blocks.
    attributes = new SystemSettings(this);
    commandLines = new Vector<String>();
    commandSet = new FailoverData(this);
    pathSet = new ClusterConfig(this);
    settingsBlock = new PasswordEncryption(this);
    passwordPolicy = new PasswordPolicy(this);
    referenceBlock = new DeviceRoutingConfig(this);
    caCertificate = new CaCertificate(this);
    deviceSettings = new DeviceSettingsBlock(this);
    licenseConfig = new LicenseConfig(this);

    uiBlock = new com.cisco.pdm.ui.ConfigNodeUiBinding(this);
    heartbeatConfig = new AppAgentHeartbeatConfig(this);
  }

  public FailoverData getCommandSet()
  {
    return commandSet;
  }

  public AppAgentHeartbeatConfig getHeartbeatConfig()
  {
    return heartbeatConfig;
  }

  public ClusterConfig getPathSet()
  {
    return pathSet;
  }

  public PasswordEncryption getSettingsBlock()
  {
    return settingsBlock;
  }

  public PasswordPolicy getPasswordPolicy()
  {
    return passwordPolicy;
  }

  public DeviceRoutingConfig getReferenceBlock()
  {
    return referenceBlock;
  }

  public CaCertificate getCaCertificate()
  {
    return caCertificate;
  }

  public DeviceSettingsBlock getDeviceSettings()
  {
    return deviceSettings;
  }

  public void setDeviceSettings(DeviceSettingsBlock value)
  {
    deviceSettings = value;
  }

  public LicenseConfig getLicenseConfig()
  {
    return licenseConfig;
  }

  public abstract Session getDatabase();

  /**
   * Returns the interfaces of this node that are port channels.
   *
   * @return list of port channel interfaces
   */
  public List<InterfaceBase> getActiveItems()
  {
    // Subclasses are expected to be Firewall or SystemConfig; any other subclass gets a
    // ClassCastException here and in lookupItem.
    InterfaceBase[] src = (this instanceof Firewall) ?
      ((Firewall) this).copyPorts() : ((SystemConfig) this).getInterfaces();
    // The returned list is newly built, so adding to it or removing from it does not change the
    // node; source order is kept and only port channels are copied.
    List<InterfaceBase> v = new ArrayList<InterfaceBase>();
    for (InterfaceBase d : src)
    {
      if (d.isPortChannel())
      {
        v.add(d);
      }
    }

    return v;
  }

  public abstract InterfaceBase findItem(String name);

  public InterfaceBase lookupItem(String name)
  {
    // Returns whatever findPort or findInterface gives for the name; the abstract findItem is a
    // separate hook that subclasses define themselves.
    return (this instanceof Firewall) ?
      ((Firewall) this).findPort(name) : ((SystemConfig) this).findInterface(name);
  }

  public abstract void setItemValue(InterfaceBase i, String value);

  public abstract LicenseInfo getCommandBuilder();

  /**
   * Returns FirewallSettings
   *
   * @return FirewallSettings
   */
  public SystemSettings getAttributes()
  {
    return attributes;
  }

  /**
   * Adds line to command line list of device
   *
   * @param line
   */
  public void addCommandLine(String line)
  {
    // Appends to the end of the list; because a Vector accepts both, duplicates and null are
    // stored as given.
    commandLines.addElement(line);
  }

  /**
   * Get command line list
   *
   * @return command line list
   */
  public Vector<String> getCommandLines()
  {
    // Returns the live Vector rather than a copy, so the node sees any change the caller makes,
    // and the caller sees later addCommandLine calls.
    return commandLines;
  }

  /**
   * Clones without reloading objects from device or file
   *
   * @return copy
   */
  @Override
  public Object clone()
  {
    // Each block is replaced by its own clone and then given the copy as owner; without the
    // setOwner calls the cloned blocks would not belong to the copy.
    ConfigNode copy = (ConfigNode) super.clone();
    copy.attributes = (SystemSettings) attributes.clone();
    copy.attributes.setOwner(copy);
    copy.commandSet = (FailoverData) commandSet.clone();
    copy.commandSet.setOwner(copy);
    copy.pathSet = (ClusterConfig) pathSet.clone();
    copy.pathSet.setOwner(copy);
    copy.settingsBlock = (PasswordEncryption) settingsBlock.clone();
    copy.settingsBlock.setOwner(copy);
    copy.passwordPolicy = (PasswordPolicy) passwordPolicy.clone();
    copy.passwordPolicy.setOwner(copy);
    // No cast is needed here because this clone() already returns DeviceRoutingConfig.
    copy.referenceBlock = referenceBlock.clone();
    copy.referenceBlock.setOwner(copy);
    copy.caCertificate = (CaCertificate) caCertificate.clone();
    copy.caCertificate.setOwner(copy);
    copy.deviceSettings = (DeviceSettingsBlock) deviceSettings.clone();
    copy.deviceSettings.setOwner(copy);
    copy.licenseConfig = (LicenseConfig) licenseConfig.clone();
    copy.licenseConfig.setOwner(copy);
    copy.heartbeatConfig = (AppAgentHeartbeatConfig) heartbeatConfig.clone();
    copy.heartbeatConfig.setOwner(copy);
    return copy;
  }

  /**
   * Reloads device attributes
   */
  public abstract void reloadItems();

  /**
   * Updates references of child objects
   */
  @Override
  public void updateReferences()
  {
    super.updateReferences();
    commandSet.updateReferences();
    pathSet.updateReferences();
    attributes.updateReferences();
    referenceBlock.updateReferences();
    caCertificate.updateReferences();
    deviceSettings.updateReferences();
    licenseConfig.updateReferences();
    heartbeatConfig.updateReferences();
  }

  /**
   * Call resetModified() for child objects
   */
  @Override
  public void resetModified()
  {
    // Clears the inherited modified state first, then the state of all ten child blocks.
    super.resetModified();
    attributes.resetModified();
    commandSet.resetModified();
    pathSet.resetModified();
    settingsBlock.resetModified();
    passwordPolicy.resetModified();
    referenceBlock.resetModified();
    caCertificate.resetModified();
    deviceSettings.resetModified();
    licenseConfig.resetModified();
    heartbeatConfig.resetModified();
  }

  /**
   * Sets suppressDelta flag
   *
   * @param val suppressDelta value
   */
  public void setSuppressDelta(boolean val)
  {
    suppressDelta = val;
  }

  /**
   * Return suppressDelta value
   *
   * @return suppressDelta
   */
  public boolean isSuppressDelta()
  {
    return suppressDelta;
  }

  /**
   * Gets 'locked' state
   *
   * @return locked
   */
  public boolean isLocked()
  {
    return locked;
  }

  /**
   * Sets 'locked' state
   *
   * @param val sets locked state
   */
  public void setLocked(boolean val)
  {
    locked = val;
  }

  /**
   * Gets state set by setActive()
   *
   * @return true if active
   */
  public boolean isActive2()
  {
    return active;
  }

  /**
   * Sets active state; marks the node modified on change
   *
   * @param active
   */
  public void setActive(boolean active)
  {
    // setModified runs only on a real change, so setting the same value again marks nothing;
    // writing the public field active directly skips it.
    if (this.active != active)
    {
      this.active = active;
      setModified();
    }
  }

  /**
   * Checks whether the delta of a port channel matching the channel group
   * of the given interface removes the span-cluster VSS load balancing.
   */
  public boolean isVssLoadBalanceRemoved(InterfaceBase vssInterface,
                                         ConfigNode configNode,
                                         InterfaceBase[] interfaces)
  {
    boolean VssLoadBalanceRemoved = false;

    // Any null argument gives false without scanning.
    if (vssInterface == null || configNode == null || interfaces == null)
    {
      return false;
    }

    int numOfComp = interfaces.length;

    // Only a channel-group member that is not itself removed is checked; for any other interface
    // the result is false.
    if (vssInterface.isChannelGroupMember())
    {
      if (!vssInterface.isRemoved())
      {
        String vssNumber = vssInterface.getChannelGroupNumber();
        for (int i = 0; i < numOfComp; i++)
        {
          // The scan stops at the first null slot, so port channels placed after a null entry are
          // never checked.
          if (interfaces[i] == null)
          {
            break;
          }
          String ifName = interfaces[i].getObjectKey();
          if (interfaces[i].isPortChannel() &&
            vssNumber.equals(interfaces[i].getPortChannelNumber()))
          {
            Vector<ConfigSetting> commandList = new Vector<ConfigSetting>();
            // A new port channel is diffed against null, and an existing one against the
            // same-named item that configNode.findItem returns; the lines go into a local scratch
            // list. Example: a member of channel group 5 plus a port channel numbered 5 whose
            // delta contains "no port-channel span-cluster vss-load-balance" gives true.
            interfaces[i].generateDelta(interfaces[i].isNew() ? null :
              configNode.findItem(ifName), commandList);

            for (ConfigSetting cmd : commandList)
            {
              String line = cmd.getPlainValue();
              if (line != null &&
                line.contains("no port-channel span-cluster vss-load-balance"))
              {
                VssLoadBalanceRemoved = true;
                return VssLoadBalanceRemoved;
              }
            }
          }
        }
      }
    }

    return VssLoadBalanceRemoved;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Only Firewall instances, including subclasses, can compare equal; after that the inherited
    // comparison and the attributes block must both match.
    if (obj == null || !(obj instanceof Firewall))
    {
      return false;
    }
    else
    {

      ConfigNode conf = (ConfigNode) obj;
      return super.equals(obj) && attributes.equals(conf.attributes);
    }
  }

  @Override
  public int hashCode()
  {
    // Uses only the inherited hash, so the attributes block does not affect it.
    return super.hashCode();
  }

  /*
   * Runs list of CLI commands
   */
  public abstract String runCommands(String[] commands)
    throws com.cisco.pdm.support.CliException, IOException;

  private boolean suppressDelta = false;

  public boolean active = false;

  private boolean locked = false;

  private SystemSettings attributes;

  /*
   * List of command lines
   */
  private Vector<String> commandLines;

  public FailoverData commandSet;

  public ClusterConfig pathSet;

  private PasswordEncryption settingsBlock;

  private PasswordPolicy passwordPolicy;

  protected DeviceRoutingConfig referenceBlock;

  public CaCertificate caCertificate;

  public DeviceSettingsBlock deviceSettings;

  private LicenseConfig licenseConfig;

  private com.cisco.pdm.ui.ConfigNodeUiBinding uiBlock;

  private AppAgentHeartbeatConfig heartbeatConfig;

}
