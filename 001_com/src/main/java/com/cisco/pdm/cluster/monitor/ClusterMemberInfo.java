/*
 * Holds the displayed state of one cluster member as plain text and numbers. A refresh can then
 * copy the record, overwrite it from live data and ask isSameAs whether anything shown changed.
 * Text compares ignore case and treat two nulls as equal, and address lists are compared as sets
 * of equal size. getAllAddresses builds the display address list and adds the local unit's system
 * addresses when the role is "MASTER".
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.cluster.graph.ClusterLocalUnitInfo;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.DeviceInfoPanel;

import java.util.ArrayList;

/**
 * All of the text is copied into this object from its source each time its
 * state is updated so that it can be immediately compared.
 */
public class ClusterMemberInfo
{
  String name;
  String hostAddress = "";
  /**
   * Starts empty; setAddresses replaces the list object instead of changing it.
   */
  ArrayList<String> addresses = new ArrayList<String>();
  String role = "";
  String serial = "";
  String uptime = "";
  String state = "";
  String model = "";
  /**
   * Each is -1 until set. The members panel stores CPU utilization in priority, used memory in
   * megabytes in weight, and used plus free memory in megabytes in capacity.
   */
  int priority = -1;
  long weight = -1L;
  long capacity = -1L;

  public ClusterMemberInfo(String name)
  {
    this.name = name;
  }

  @Override
  public ClusterMemberInfo clone()
  {
    // The clone shares the addresses list rather than copying it. The compare after a refresh
    // still sees the old list, because setAddresses swaps in a new list instead of editing the
    // shared one.
    ClusterMemberInfo clone = new ClusterMemberInfo(name);
    clone.hostAddress = hostAddress;
    clone.addresses = addresses;
    clone.role = role;
    clone.serial = serial;
    clone.uptime = uptime;
    clone.state = state;
    clone.model = model;
    clone.priority = priority;
    clone.weight = weight;
    clone.capacity = capacity;
    return clone;
  }

  public boolean isSameAs(ClusterMemberInfo other)
  {
    // name and capacity are not compared, so a change in capacity alone still gives true.
    return (sameText(hostAddress, other.hostAddress)
        && sameAddresses(addresses, other.addresses)
        && sameText(role, other.role)
        && sameText(serial, other.serial)
        && sameText(uptime, other.uptime)
        && sameText(state, other.state)
        && sameText(model, other.model)
        && priority == other.priority
        && weight == other.weight);
  }

  private boolean sameText(String text1, String text2)
  {
    if ((text1 == null) && (text2 == null)) // if both are null
    {
      return true;
    }
    // Both null gives true and one null gives false; otherwise the texts must match ignoring case.
    return (text1 != null && text2 != null && text1.equalsIgnoreCase(text2));
  }

  private boolean sameAddresses(ArrayList<String> addrs1, ArrayList<String> addrs2)
  {
    // Requires equal size and each entry of the first list to be found in the second. Duplicates
    // are not counted, so [a, a] and [a, b] match.
    if (addrs1.size() != addrs2.size())
    {
      return false;
    }
    for (String addr : addrs1)
    {
      if (!addrs2.contains(addr))
      {
        return false;
      }
    }
    return true;
  }

  public String getName()
  {
    return name;
  }

  private ClusterLocalUnitInfo getLocalClusterInfo()
  {
    // Only a role of exactly "MASTER" gets the local unit info, and this check is case-sensitive,
    // unlike sameText. The registry entry is created and registered on first use and found by name
    // after that.
    if (!"MASTER".equals(role))
      return null;
    else
    {
      ClusterLocalUnitInfo info = (ClusterLocalUnitInfo)
          MetricRegistry.findMetric("Cluster Local Unit Info");
      if (info == null)
      {
        info = new ClusterLocalUnitInfo(MainFrameController.getInstance2());
        MetricRegistry.registerMetric(info);
      }
      return info;
    }
  }

  public ArrayList<String> getAllAddresses()
  {
    ClusterLocalUnitInfo unit = getLocalClusterInfo();
    ArrayList<String> mem_addrs = new ArrayList<String>();

    // Order: the host address, then the system IP when master and different, then the member's
    // addresses, then the system IPv6 list when master and not equal to the member's list as a
    // whole. unit is used only when isMaster is true, so its null value for other roles is never
    // dereferenced.
    boolean isMaster = "MASTER".equals(role);
    if (hostAddress != null && !hostAddress.isEmpty())
    {
      mem_addrs.add(hostAddress);
      if (isMaster && !hostAddress.equals(unit.getSystemIp()))
      {
        mem_addrs.add(unit.getSystemIp());
      }
    }
    mem_addrs.addAll(addresses);
    if (isMaster && !addresses.equals(unit.getSystemIpv6Values()))
    {
      mem_addrs.addAll(unit.getSystemIpv6Values());
    }
    // show N/A when no address is known
    if (hostAddress != null && "".equals(hostAddress) && !addresses.isEmpty() && addresses.size() == 1 && "".equals(addresses.get(0)))
    {
      // Example: a non-master with host "" and addresses [""] skips the host, builds [""], and
      // this turns it into ["N/A"].
      mem_addrs.set(0, "N/A");
    }
    return mem_addrs;
  }

  public String getHostAddress()
  {
    return hostAddress;
  }

  public void setHostAddress(String hostAddress)
  {
    this.hostAddress = hostAddress;
  }

  public ArrayList<String> getAddresses()
  {
    return addresses;
  }

  public void setAddresses(ArrayList<String> addresses)
  {
    this.addresses = addresses;
  }

  public String getRole()
  {
    return role;
  }

  public void setRole(String role)
  {
    this.role = role;
  }

  public String getSerial()
  {
    return serial;
  }

  public void setSerial(String serial)
  {
    this.serial = serial;
  }

  public String getUptime()
  {
    return uptime;
  }

  /**
   * Stored as formatted text, so isSameAs compares what is shown.
   */
  public void setUptime(long uptimeMilli)
  {
    this.uptime = DeviceInfoPanel.formatUptime(uptimeMilli);
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
    // null and "" both become "Unknown".
    if (state == null || state.equals(""))
    {
      this.state = "Unknown";
    }
  }

  public String getModel()
  {
    return model;
  }

  public void setModel(String model)
  {
    this.model = model;
  }

  public int getPriority()
  {
    return priority;
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public long getWeight()
  {
    return weight;
  }

  public void setWeight(long weight)
  {
    this.weight = weight;
  }

  public long getCapacity()
  {
    return capacity;
  }

  public void setCapacity(long capacity)
  {
    this.capacity = capacity;
  }
}
