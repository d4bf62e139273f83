/*
 * Models one BGP redistribute statement that imports routes from another source: connected, EIGRP,
 * OSPF, RIP, static or IS-IS, chosen by an integer protocol code. An optional metric and route
 * map, plus internal, external and NSSA match flags used only for OSPF, shape the command from
 * buildCommand. getProtocolName supplies the protocol word together with its instance. Entries are
 * keyed by protocol code plus process id inside a RedistributionCollection, which leads to the
 * AddressFamily whose mode command the lines run under. generateDelta passes the old and new
 * commands to addStringDelta with a "no redistribute ..." removal prefix and a dedicated response
 * parser, then restores the default parser.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Redistribution statement.
 */
public final class Redistribution extends ConfigObject implements MessageCodes
{


  /**
   * Protocol codes also index the name array in getProtocolName, so their order must match that
   * array.
   */
  public static final int CONNECTED = 0;


  public static final int EIGRP = 1;


  public static final int OSPF = 2;


  public static final int RIP = 3;


  public static final int STATIC = 4;


  public static final int ISIS = 5;


  public static final int MIN_METRIC = 1;


  /**
   * The largest unsigned 32-bit value, which is why checkMetric takes a long.
   */
  public static final long MAX_METRIC = 4294967295L;

  private String routeMap;


  private boolean internal;


  private boolean external1;

  private boolean external2;

  private boolean nssaExternal1;

  private boolean nssaExternal2;

  /**
   * Held and compared in equals, but buildCommand does not write it.
   */
  private String tag;


  private String metric;


  /**
   * Written after "ospf" by getProtocolName and part of getObjectKey.
   */
  private String processId;


  /**
   * Written after "eigrp" by getProtocolName and returned by getInstance for EIGRP; not part of
   * the key.
   */
  private String asNumber;


  private int protocol;


  /** IS-IS route level (level-1, level-2, level-1-2) of an IS-IS source; null when none is given. */
  private String isisLevel;


  /**
   * Defaults to OSPF with the "-- None --" route-map placeholder and every match flag off; metric,
   * tag, process id and IS-IS level stay null.
   */
  public Redistribution()
  {
    routeMap = "-- None --";
    internal = false;
    external1 = false;
    external2 = false;
    nssaExternal1 = false;
    nssaExternal2 = false;
    protocol = OSPF;
  }


  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof Redistribution))
    {
      return false;
    }
    Redistribution radt = (Redistribution) o;
    // Protocol is not compared here; keyEquals covers protocol and process id through the object
    // key.
    return bothEqual(tag, radt.tag)
           && bothEqual(asNumber, radt.asNumber)
           && bothEqual(metric, radt.metric)
           && bothEqual(routeMap, radt.routeMap)
           && (internal == radt.internal)
           && (external1 == radt.external1)
           && (external2 == radt.external2)
           && (nssaExternal1 == radt.nssaExternal1)
           && (nssaExternal2 == radt.nssaExternal2)
           && bothEqual(processId, radt.processId)
           && bothEqual(isisLevel, radt.isisLevel);
  }


  @Override
  public boolean keyEquals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof Redistribution))
    {
      return false;
    }
    Redistribution a = (Redistribution) o;
    return bothEqual(getObjectKey(), a.getObjectKey());
  }

  @Override
  public String getObjectKey()
  {
    // Joins the int code and the process id as text, so OSPF (2) with process id "10" gives "210".
    // A protocol with no process id gives its code followed by "null".
    return protocol + processId;
  }

  @Override
  public RedistributionCollection getOwner()
  {
    return (RedistributionCollection) super.getOwner();
  }

  public AddressFamily getRouterConfig()
  {
    return getOwner().getAddressFamily();
  }

  /**
   * Returns 0 for a metric within 1..4294967295 and 1 otherwise, so 0 gives 1 and 100 gives 0.
   */
  public static final int checkMetric(long metric)
  {
    if (metric >= MIN_METRIC && metric <= MAX_METRIC)
    {
      return 0;
    }
    else
    {
      return 1;
    }
  }



  public void setTag(String tag)
  {
    if (this.tag != tag)
    {
      this.tag = tag;
      setModified();
    }
  }


  public String getTag()
  {
    return tag;
  }

  public void setProcessId(String processId)
  {
    this.processId = processId;
  }

  public String getProcessId()
  {
    return processId;
  }

  public void setAsNumber(String asNumber)
  {
    this.asNumber = asNumber;
  }

  /**
   * Returns "" rather than null for every protocol except OSPF and EIGRP.
   */
  public String getInstance()
  {
    if (protocol == OSPF)
    {
      return processId;
    }
    else if (protocol == EIGRP)
    {
      return asNumber;
    }
    else
    {
      return "";
    }
  }

  public void setProtocol(int protocol)
  {
    this.protocol = protocol;
  }


  public int getProtocol()
  {
    return protocol;
  }


  public void setMetric(String metric)
  {
    if (this.metric != metric)
    {
      this.metric = metric;
      setModified();
    }
  }


  public String getMetric()
  {
    return metric;
  }


  public void setRouteMap(String routeMap)
  {
    if (this.routeMap != routeMap)
    {
      this.routeMap = routeMap;
      setModified();
    }
  }


  public String getRouteMap()
  {
    return routeMap;
  }

  public void setInternal(boolean internal)
  {
    if (this.internal != internal)
    {
      this.internal = internal;
      setModified();
    }
  }

  public boolean isInternal()
  {
    return internal;
  }

  public void setExternal1(boolean external1)
  {
    if (this.external1 != external1)
    {
      this.external1 = external1;
      setModified();
    }
  }

  public boolean isExternal1()
  {
    return external1;
  }

  public void setExternal2(boolean external2)
  {
    if (this.external2 != external2)
    {
      this.external2 = external2;
      setModified();
    }
  }

  public boolean isExternal2()
  {
    return external2;
  }

  public void setNssaExternal1(boolean nssaExternal1)
  {
    if (this.nssaExternal1 != nssaExternal1)
    {
      this.nssaExternal1 = nssaExternal1;
      setModified();
    }
  }

  public boolean isNssaExternal1()
  {
    return nssaExternal1;
  }

  public void setNssaExternal2(boolean nssaExternal2)
  {
    if (this.nssaExternal2 != nssaExternal2)
    {
      this.nssaExternal2 = nssaExternal2;
      setModified();
    }
  }

  public boolean isNssaExternal2()
  {
    return nssaExternal2;
  }

  public String getProtocolName()
  {
    // Indexed by protocol code, so a code outside 0..5 throws ArrayIndexOutOfBoundsException.
    // EIGRP and OSPF carry their instance, e.g. "ospf 10".
    return new String[] { "connected", "eigrp " + asNumber, "ospf " + processId, "rip", "static",
                          "isis" + (isisLevel != null ? " " + isisLevel : "") }[protocol];
  }

  public void setIsisLevel(String isisLevel)
  {
    if (!bothEqual(this.isisLevel, isisLevel))
    {
      this.isisLevel = isisLevel;
      setModified();
    }
  }

  public String getIsisLevel()
  {
    return isisLevel;
  }

  /**
   * Returns null for any protocol but OSPF and "" for OSPF with no flags. Each set flag adds a
   * clause with a leading space, so internal plus external 2 gives " internal external 2".
   */
  public String getMatchOptions()
  {
    if (protocol != OSPF)
    {
      return null;
    }
    String matchOption = "";
    if (internal)
    {
      matchOption += " internal";
    }
    if (external1)
    {
      matchOption += " external 1";
    }
    if (external2)
    {
      matchOption += " external 2";
    }
    if (nssaExternal1)
    {
      matchOption += " nssa-external 1";
    }
    if (nssaExternal2)
    {
      matchOption += " nssa-external 2";
    }
    return matchOption;
  }

  /**
   * Connected with route map "RM" gives "redistribute connected route-map RM". Any non-OSPF
   * protocol returns before the match options, which are appended only for OSPF.
   */
  private String buildCommand()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("redistribute");
    buf.append(' ');
    buf.append(getProtocolName());
    buf.append(' ');

    if (metric != null && !metric.isEmpty())
    {
      buf.append("metric");
      buf.append(' ');
      buf.append(metric);
      buf.append(' ');
    }
    if (routeMap != null && !routeMap.equals("-- None --"))
    {
      buf.append("route-map");
      buf.append(' ');
      buf.append(routeMap);
    }
    if (protocol != OSPF)
    {
      return buf.toString();
    }
    String matchOpt = getMatchOptions();
    if (matchOpt != null && !matchOpt.isEmpty())
    {
      buf.append(' ');
      buf.append("match");
      buf.append(' ');
      buf.append(matchOpt);
    }
    return buf.toString();
  }


  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // The removal names only the protocol and its instance, such as "no redistribute ospf 10",
    // without metric, route map or match options.
    setModeCommand(getRouterConfig().getAddressFamilyCommand().trim());
    String comd = getProtocolName();
    String redi = "redistribute " + comd;
    appendLine(v, "no " + redi);
  }


  @Override
  public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> v)
  {
    if (bothEqual(this, oldObj))
    {
      return;
    }
    setModeCommand(getRouterConfig().getAddressFamilyCommand());
    // The cast requires the old object to be a Redistribution or null.
    Redistribution old = (Redistribution) oldObj;
    String oldCmd = old == null ? null : old.buildCommand();
    String newCmd = buildCommand();
    // The REDISTRIBUTE parser is in effect only around the addStringDelta call;
    // setDefaultResponseParser must stay after it so the default returns before this method ends.
    setResponseParser(ResponseParser.REDISTRIBUTE);
    StringBuilder sb = new StringBuilder();
    sb.append("no ");
    sb.append("redistribute");
    sb.append(' ');
    // Takes the old protocol name when there is an old object, so changing the OSPF process id
    // from "1" to "2" removes with "no redistribute ospf 1".
    sb.append(old != null ? old.getProtocolName() : getProtocolName());

    // The removal prefix is built from the old protocol and instance alone, in the same form
    // generateDelete uses.
    addStringDelta(v, oldCmd, newCmd, "{0}", sb.toString(), true);
    setDefaultResponseParser();
  }


  @Override
  public void dispatch(int messageCode, String args, Vector<Assignment> v)
  {
    // Message code 35 with an argument equal to the route-map name adds one Assignment whose hint
    // names the source protocol, such as "BGP OSPF Redistribution".
    if (messageCode == 35
        && args.equals(routeMap))
    {
      StringBuilder hint;
      hint = new StringBuilder("BGP ");
      switch (protocol)
      {
      case EIGRP:
        hint.append("EIGRP");
        break;
      case CONNECTED:
        hint.append("Connected");
        break;
      case OSPF:
        hint.append("OSPF");
        break;
      case RIP:
        hint.append("RIP");
        break;
      case STATIC:
        hint.append("Static");
        break;
      case ISIS:
        hint.append("ISIS");
        break;
      }
      hint.append(" Redistribution");
      v.add(new Assignment(this, hint.toString()));
    }
  }
}
