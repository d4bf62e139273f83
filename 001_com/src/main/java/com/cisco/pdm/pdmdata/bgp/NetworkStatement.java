/*
 * Models a BGP network statement: an address, a mask or prefix length, an optional IPv6 prefix
 * name and an optional route-map name. It lives in an AggregateCollection, which leads to the
 * owning AddressFamily and its mode command. Entries are keyed by the encoded address plus mask,
 * so setNetwork must tell the owner to rename the entry whenever either part changes.
 * buildArguments shapes the text of the "network" line used by generateDelta and generateDelete.
 * dispatch adds an Assignment for this statement when it is called with message code 35 and this
 * statement's route-map name.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class NetworkStatement extends ConfigObject implements MessageCodes
{


  private String routeMap;


  private String address;


  private String mask;

  /** IPv6 prefix name, written before the prefix: "network NAME prefix/len". */
  private String prefixName;

  public static final String DEFAULT_MASK = "255.0.0.0";


  public NetworkStatement(NetworkStatement src)
  {
    routeMap = src.routeMap;
    address = src.address;
    mask = src.mask;
    prefixName = src.prefixName;
  }


  /**
   * Leaves routeMap and prefixName null, so buildArguments writes neither clause until they are
   * set.
   */
  public NetworkStatement(String address, String mask)
  {
    this.address = address;
    this.mask = mask;
  }


  @Override
  public NetworkStatement clone()
  {
    return new NetworkStatement(this);
  }


  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof NetworkStatement))
    {
      return false;
    }
    NetworkStatement a = (NetworkStatement) o;
    return bothEqual(address, a.address) && bothEqual(mask, a.mask) && bothEqual(routeMap, a.routeMap)
        && bothEqual(prefixName, a.prefixName);
  }


  @Override
  public boolean keyEquals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof NetworkStatement))
    {
      return false;
    }
    NetworkStatement a = (NetworkStatement) o;
    return bothEqual(getObjectKey(), a.getObjectKey());
  }

  @Override
  public String getObjectKey()
  {
    return keyFor(address, mask);
  }


  /**
   * Static so callers can compute the key for an address and mask without an instance; it must
   * stay identical to getObjectKey, or lookups by key will not find the entry.
   */
  public static String keyFor(String address, String mask)
  {
    return encodeString(address) + encodeString(mask);
  }


  @Override
  public AggregateCollection getOwner()
  {
    return (AggregateCollection) super.getOwner();
  }


  public AddressFamily getRouterConfig()
  {
    return getOwner().getRouter();
  }

  public String getAddress()
  {
    return address;
  }


  public String getMask()
  {
    return mask;
  }


  public Object getRouteMap()
  {
    return routeMap;
  }


  public void setRouteMap(String routeMap)
  {
    if (!bothEqual(this.routeMap, routeMap))
    {
      this.routeMap = routeMap;
      setModified();
    }
  }


  public boolean hasRouteMap()
  {
    return routeMap != null;
  }


  public String getPrefixName()
  {
    return prefixName;
  }


  public void setPrefixName(String prefixName)
  {
    if (!bothEqual(this.prefixName, prefixName))
    {
      this.prefixName = prefixName;
      setModified();
    }
  }


  /**
   * The old key is captured before the fields change because the owner indexes this entry by it.
   * renameEntry gets the old key, the entry and the new key. With no owner, only the fields
   * change.
   */
  public void setNetwork(String address, String mask)
  {
    if (!bothEqual(this.address, address) || !bothEqual(this.mask, mask))
    {
      String oldKey = getObjectKey();
      this.address = address;
      this.mask = mask;
      AggregateCollection imoc = getOwner();
      if (imoc != null)
      {
        imoc.renameEntry(oldKey, this, getObjectKey());
      }
      setModified();
    }
  }

  public String buildArguments()
  {
    StringBuilder buf = new StringBuilder();
    if (prefixName != null && !prefixName.isEmpty())
    {
      buf.append(prefixName);
      buf.append(' ');
    }
    buf.append(address);
    if(!mask.isEmpty() && IpAddress.isValidIpv4(address))
    {
      buf.append(' ');
      buf.append("mask");
      buf.append(' ');
      buf.append(mask);
      buf.append(' ');
    }
    else if(!mask.isEmpty())
    {
      buf.append("/" + mask);
      buf.append(' ');
    }
    else
      buf.append(' ');
    // "-- None --" is the placeholder for no route map and is left out, as null is.
    if (routeMap != null && ! (routeMap.equals("-- None --")))
    {
      buf.append("route-map");
      buf.append(' ');
      buf.append(routeMap);
    }
    return buf.toString();
  }

  private String buildCommand()
  {
    return "network " + buildArguments();
  }


  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // Removal runs in the owning address family's mode and uses the current arguments, so it names
    // the prefix name, mask and route map as they stand now.
    setModeCommand(getRouterConfig().getAddressFamilyCommand().trim());
    appendLine(v, "no " + buildCommand());
  }


  @Override
  public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> v)
  {
    // Returns early when bothEqual reports this and the old object equal; equals covers the
    // address, mask, route map and prefix name, so a change to any of them re-emits the whole
    // line.
    if (bothEqual(this, oldObj))
    {
      return;
    }
    setModeCommand(getRouterConfig().getAddressFamilyCommand());
    StringBuilder buf = new StringBuilder();
    buf.append(buildCommand());
    appendLine(v, buf.toString());
  }


  @Override
  public void dispatch(int messageCode, String args, Vector<Assignment> v)
  {
    // Because args.equals is used, a statement with a null route map never matches.
    if (messageCode == 35 && args.equals(routeMap))
    {
      v.add(new Assignment(this, "BGP IPv4 Network"));
    }
  }
}
