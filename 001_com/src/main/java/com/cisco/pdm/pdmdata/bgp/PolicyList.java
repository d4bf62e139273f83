/*
 * Models one named BGP policy list with a permit or deny action and match clauses for interface,
 * IP address, next hop, route source, AS path, community, metric and tag. The address, next-hop
 * and route-source clauses each carry a mode that chooses between the plain match command and its
 * "prefix-list" form. Text fields start as empty strings. Setters and equals compare the list-like
 * fields with sameTokens, so reordering tokens does not count as a change. generateDelta writes
 * the "policy-list NAME permit|deny" header, then makes one addStringDelta call per clause; a
 * moded clause first goes through clearOldForm. generateDelete removes the whole list by its
 * header.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Configuration object for policy lists.
 */
public class PolicyList extends ConfigObject
{

  public static final long MIN_TAG = 0;


  public static final long MAX_TAG = 0xffffffffL;


  public static final long MIN_LONG = 0;


  public static final long MAX_LONG = 0xffffffffL;


  public static final int ACTION_NONE = 0;


  public static final int DEFAULT_SEQUENCE = 500;

  // Action values.
  // --------------

  public static final int PERMIT = 1;


  /**
   * Any action other than PERMIT renders as "deny" in buildHeader, while actionName returns null
   * for values other than PERMIT and DENY.
   */
  public static final int DENY = 2;

  // Values defined available for mode.
  // ----------------------------------

  public static final int MODE_INLINE = 3;

  /**
   * Any mode other than MODE_INLINE, not only MODE_LIST, selects the prefix-list form in
   * generateDelta and clearOldForm.
   */
  public static final int MODE_LIST = 4;

  // Attributes.
  // -----------

  /** Name of list. */
  private String name;

  /**
   * Compared in equals; no command built in this class reads it.
   */
  private boolean inverted;

  /** Action to take for policy. */
  private int action;

  private String interfaceName;


  private String ipAddress;


  private String nextHop;


  private String routeSource;


  private String community;


  private String asPath;


  private String metric;

  private String tag;

  // Enumeration attributes.
  private int ipAddressMode;


  private int nextHopMode;


  private int routeSourceMode;


  /**
   * Empty strings rather than nulls let generateDelta use a fresh PolicyList as the old state, so
   * each set clause is compared against empty text.
   */
  public PolicyList()
  {
    name = "";
    inverted = false;
    action = PERMIT;
    interfaceName = "";
    ipAddress = "";
    nextHop = "";
    routeSource = "";
    community = "";
    asPath = "";
    metric = "";
    tag = "";
    ipAddressMode = MODE_INLINE;
    nextHopMode = MODE_INLINE;
    routeSourceMode = MODE_INLINE;
  }


  /**
   * The list name alone identifies the list, so setName changes its key.
   */
  @Override
  public String getObjectKey()
  {
    return name;
  }


  @Override
  public void generateDelete(Vector<ConfigSetting> v)
  {
    // A null mode command sends the delete outside any submode, since the header itself names the
    // list.
    setModeCommand(null);
    appendLine(v, "no " + buildHeader());
  }


  @Override
  public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> v)
  {
    // True when any clause field holds text; the AS path, community, metric and tag are trimmed
    // before the check. With clauses present the header becomes the mode command for the match
    // lines; with none, the header is added as a line of its own.
    boolean hadClauses = interfaceName != null && interfaceName.length() != 0 || ipAddress != null
                         && ipAddress.length() != 0 || nextHop != null && nextHop.length() != 0 || routeSource != null
                         && routeSource.length() != 0 || asPath != null && asPath.trim().length() != 0 || community != null
                         && community.trim().length() != 0 || metric != null && metric.trim().length() != 0 || tag != null
                         && tag.trim().length() != 0;
    // Accepts only a PolicyList or null as the old object; anything else throws
    // IllegalArgumentException before any line is written.
    if (oldObj != null && ! (oldObj instanceof PolicyList))
    {
      throw new IllegalArgumentException();
    }
    PolicyList old = (PolicyList) oldObj;
    if (old == null)
    {
      // A missing old object is replaced by a default one, so every non-empty clause is treated as
      // newly added.
      old = new PolicyList();
    }
    if (hadClauses)
    {
      setModeCommand(buildHeader());
    } else
    {
      addLine(v, buildHeader());
    }

    addStringDelta(v, old.getInterfaceName(), interfaceName, "match interface {0}", null, true);
    // Suppose the ip address clause switches from inline "A" to list mode. clearOldForm emits the
    // delta that removes "match ip address A" and returns "", so the prefix-list line is then
    // compared against empty text.
    String oldIpAddress = clearOldForm(v, old.getIpAddress(), old.getIpAddressMode(), ipAddressMode, "match ip address");
    if (ipAddressMode == MODE_INLINE)
    {
      addStringDelta(v, oldIpAddress, ipAddress, "match ip address {0}", null, true);
    } else
    {
      addStringDelta(v, oldIpAddress, ipAddress, "match ip address prefix-list {0}", null, true);
    }
    String oldNextHop = clearOldForm(v, old.getNextHop(), old.getNextHopMode(), nextHopMode, "match ip next-hop");
    if (nextHopMode == MODE_INLINE)
    {
      addStringDelta(v, oldNextHop, nextHop, "match ip next-hop {0}", null, true);
    } else
    {
      addStringDelta(v, oldNextHop, nextHop, "match ip next-hop prefix-list {0}", null, true);
    }
    String oldRouteSource = clearOldForm(v, old.getRouteSource(), old.getRouteSourceMode(), routeSourceMode, "match ip route-source");
    if (routeSourceMode == MODE_INLINE)
    {
      addStringDelta(v, oldRouteSource, routeSource, "match ip route-source {0}", null, true);
    } else
    {
      addStringDelta(v, oldRouteSource, routeSource, "match ip route-source prefix-list {0}", null, true);
    }
    // These four clauses have no mode and go straight to addStringDelta with a single command
    // template each.
    addStringDelta(v, old.getAsPath(), asPath, "match as-path {0}", null, true);
    addStringDelta(v, old.getCommunity(), community, "match community {0}", null, true);
    addStringDelta(v, old.getMetric(), metric, "match metric {0}", null, true);
    addStringDelta(v, old.getTag(), tag, "match tag {0}", null, true);
  }


  @Override
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }
    if (! (o instanceof PolicyList))
    {
      return false;
    }
    PolicyList rhs = (PolicyList) o;
    // The name is not compared, so two lists with different names but the same action, flag, modes
    // and clauses are equal; clause texts go through sameTokens.
    if (!(bothEqual(interfaceName, rhs.getInterfaceName())
        && bothEqual(action, rhs.getAction())
        && bothEqual(ipAddressMode, rhs.ipAddressMode)
        && sameTokens(ipAddress, rhs.ipAddress)
        && bothEqual(nextHopMode, rhs.getNextHopMode())
        && sameTokens(nextHop, rhs.nextHop)
        && bothEqual(routeSourceMode, rhs.getRouteSourceMode())
        && sameTokens(routeSource, rhs.routeSource)
        && sameTokens(asPath, rhs.asPath)
        && sameTokens(community, rhs.community)
        && inverted == rhs.inverted
        && sameTokens(metric, rhs.metric) && sameTokens(tag, rhs.tag)))
      return false;
    return true;
  }


  /**
   * Removes the old value in its old form when the mode changed; returns the old value to compare.
   */
  private String clearOldForm(Vector<ConfigSetting> v, String oldVal, int oldMode, int newMode, String cmd)
  {
    // When the modes match, the old value is returned unchanged for the normal delta.
    if (oldMode == newMode)
    {
      return oldVal;
    }
    // The removal uses the old mode's template, cmd plus " {0}" or " prefix-list {0}", with an
    // empty new value.
    addStringDelta(v, oldVal, "", cmd + (oldMode == MODE_INLINE ? " {0}" : " prefix-list {0}"), null, true);
    return "";
  }


  /**
   * Constructs command header.
   */
  private String buildHeader()
  {
    // Name "PL1" with action PERMIT gives "policy-list PL1 permit".
    return "policy-list " + name + " " + (action == PERMIT ? "permit" : "deny");
  }

  public static final String actionName(int action)
  {
    return action == PERMIT ? "permit" : action == DENY ? "deny" : null;
  }
  
  /**
   * Replaces every occurrence of token and adds a space after each replacement, so
   * replaceToken("a,b", ",", " ") gives "a  b"; a null input throws.
   */
  public static final String replaceToken(String input, String token,String replaceWith)
  {
    input = input.replace(token,replaceWith + " ");
    return input;
  }

  // Property get methods.
  // ---------------------

  public String getName()
  {
    return name;
  }

  public int getAction()
  {
    return action;
  }

  public boolean isInverted()
  {
    return inverted;
  }

  public String getInterfaceName()
  {
    return interfaceName;
  }

  public String getIpAddress()
  {
    return ipAddress;
  }

  public String getNextHop()
  {
    return nextHop;
  }

  public String getRouteSource()
  {
    return routeSource;
  }

  public String getCommunity()
  {
    return community;
  }


  public String getAsPath()
  {
    return asPath;
  }

  public String getMetric()
  {
    return metric;
  }

  public String getTag()
  {
    return tag;
  }

  public int getIpAddressMode()
  {
    return ipAddressMode;
  }

  public int getNextHopMode()
  {
    return nextHopMode;
  }

  public int getRouteSourceMode()
  {
    return routeSourceMode;
  }

  // Property set methods.
  // ---------------------

  public void setName(String name)
  {
    // Uses plain equals, unlike the clause setters; a null current name always counts as a change.
    if (this.name == null || !this.name.equals(name))
    {
      this.name = name;
      setModified();
    }
  }


  public void setAction(int action)
  {
    if (this.action != action)
    {
      this.action = action;
      setModified();
    }
  }

  public void setInverted(boolean inverted)
  {
    if (this.inverted != inverted)
    {
      this.inverted = inverted;
      setModified();
    }
  }

  public void setInterfaceName(String interfaceName)
  {
    // A null current value always counts as a change; otherwise sameTokens decides, so setting "b
    // a" over "a b" does not mark the object modified.
    if (this.interfaceName == null || !sameTokens(this.interfaceName, interfaceName))
    {
      this.interfaceName = interfaceName;
      setModified();
    }
  }

  public void setIpAddress(String ipAddress)
  {
    if (this.ipAddress == null || !sameTokens(this.ipAddress, ipAddress))
    {
      this.ipAddress = ipAddress;
      setModified();
    }
  }

  public void setNextHop(String nextHop)
  {
    if (this.nextHop == null || !sameTokens(this.nextHop, nextHop))
    {
      this.nextHop = nextHop;
      setModified();
    }
  }

  public void setRouteSource(String routeSource)
  {
    if (this.routeSource == null || !sameTokens(this.routeSource, routeSource))
    {
      this.routeSource = routeSource;
      setModified();
    }
  }

  public void setCommunity(String community)
  {
    if (this.community == null || !sameTokens(this.community, community))
    {
      this.community = community;
      setModified();
    }
  }


  public void setAsPath(String asPath)
  {
    if (this.asPath == null || !sameTokens(this.asPath, asPath))
    {
      this.asPath = asPath;
      setModified();
    }
  }

  public void setMetric(String metric)
  {
    if (this.metric == null || !sameTokens(this.metric, metric))
    {
      this.metric = metric;
      setModified();
    }
  }

  public void setTag(String tag)
  {
    if (this.tag == null || !sameTokens(this.tag, tag))
    {
      this.tag = tag;
      setModified();
    }
  }


  /**
   * Changing only the mode marks the object modified even if the text is the same; generateDelta
   * then clears the old form and compares the value against empty text.
   */
  public void setIpAddressMode(int ipAddressMode)
  {
    if (this.ipAddressMode != ipAddressMode)
    {
      this.ipAddressMode = ipAddressMode;
      setModified();
    }
  }

  public void setNextHopMode(int nextHopMode)
  {
    if (this.nextHopMode != nextHopMode)
    {
      this.nextHopMode = nextHopMode;
      setModified();
    }
  }

  public void setRouteSourceMode(int routeSourceMode)
  {
    if (this.routeSourceMode != routeSourceMode)
    {
      this.routeSourceMode = routeSourceMode;
      setModified();
    }
  }


  /**
   * Compares two comma- or space-separated token lists regardless of token order.
   */
  private static final boolean sameTokens(String a, String b)
  {
    if ((a == null) && (b == null))
    {
      return true;
    }
    if ((a == null) && (b != null) || (a != null) && (b == null))
    {
      return false;
    }
    if (a.length() == 0 && b.length() == 0)
    {
      return true;
    }
    if ((a.length() == 0) || (b.length() == 0))
    {
      return false;
    }
    List<String> ta = new LinkedList<String>();
    String[] arrayOfString = a.indexOf(',') >= 0 ? a.split(",") : a.split(" ");
    for (String ip : arrayOfString)
    {
      ta.add(ip.trim());
    }
    List<String> tb = new LinkedList<String>();
    arrayOfString = b.indexOf(',') >= 0 ? b.split(",") : b.split(" ");
    for (String ip : arrayOfString)
    {
      tb.add(ip.trim());
    }

    if (ta.size() != tb.size() || !ta.containsAll(tb) || !tb.containsAll(ta))
    {
      return false;
    }
    return true;
  }
}
