/*
 * Holds device-wide ARP settings (timeout, rate limit and the permit-nonconnected flag) together
 * with a keyed collection of ArpEntry objects. It turns differences from a previous ArpConfig into
 * command lines. Setters mark the object modified only when the value actually changes. The static
 * validators range-check values through validateMinMaxValue, and callers treat a result of 0 as
 * valid. generateDelta compares each scalar field with the previous config and emits one line per
 * changed field, then hands off to the inherited collection delta for the entries.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.config.ArpEntry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public final class ArpConfig extends KeyedCollection<ArpEntry>
{
  private int arpTimeout;
  private int rateLimit;
  
  private boolean permitNonConnected = false;
  
  // constants
  public static final int REFRESH_TIMEOUT = 60;
  /**
   * Upper bound passed to the range check in validateArpTimeout; MIN_TIMEOUT_LIMIT is the lower
   * bound.
   */
  public static final int MAX_TIMEOUT = 4294967;
  public static final int DEFAULT_TIMEOUT = 14400;
  public static final int MIN_TIMEOUT_LIMIT = 60;
  
  // default to 100
  public static final int DEFAULT_ENTRY_LIMIT = 100;
      
  public static final int MIN_RATE_LIMIT = 10;
  public static final int MAX_RATE_LIMIT = 32768;
  public static final int DEFAULT_RATE_LIMIT = 16384;
 
  public ArpConfig(ConfigObject owner)
  {
    super(owner);
    arpTimeout = DEFAULT_TIMEOUT;  
    rateLimit = DEFAULT_RATE_LIMIT;
  }
  
  public ArpConfig()
  {
    arpTimeout = DEFAULT_TIMEOUT;  
    rateLimit = DEFAULT_RATE_LIMIT;
  }
  
  public int getArpTimeout()
  {
    return arpTimeout;
  }
  
  public void setArpTimeout(int timeout)
  {
    // Any non-zero code rejects the value before the field is touched, so an invalid timeout
    // leaves the stored value and the modified flag unchanged.
    if (0 != validateArpTimeout(timeout))
      throw new IllegalArgumentException();

    if (arpTimeout != timeout)
    {
      arpTimeout = timeout;
      setModified();
    }
  }
  
  public int getRateLimit()
  {
    return rateLimit;
  }
  
  /**
   * No range check here, unlike setArpTimeout; 0 is accepted, and generateDelta renders it as the
   * "no" form.
   */
  public void setRateLimit(int limit)
  {
    if (rateLimit != limit)
    {
      rateLimit = limit;
      setModified();
    }
  }
  
  public static boolean isValidArpTimeout(String timeout)
  {
    try
    {
      // Non-numeric text such as "abc" fails parseInt and yields false instead of an exception.
      int val = Integer.parseInt(timeout);
      return (0 == validateArpTimeout(val));
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
  }
  
  public static int validateArpTimeout(int timeout)
  {
    // The int is passed as text to the inherited range check, bounded by MIN_TIMEOUT_LIMIT and
    // MAX_TIMEOUT.
    return validateMinMaxValue(timeout + "", 
        MIN_TIMEOUT_LIMIT, MAX_TIMEOUT);
  }
  
  public static boolean isValidRateLimit(String limit)
  {
    try
    {
      int val = Integer.parseInt(limit);
      return (0 == validateRateLimit(val));
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
  }
  
  public static int validateRateLimit(int limit)
  {
    // Same check as for the timeout, but with the bounds MIN_RATE_LIMIT and MAX_RATE_LIMIT.
    return validateMinMaxValue(limit + "", 
        MIN_RATE_LIMIT, MAX_RATE_LIMIT);
  }
  
  public boolean isPermitNonConnected()
  {
    return permitNonConnected;
  }
  
  public void setPermitNonConnected(boolean permit)
  {
    if (permitNonConnected != permit)
    {
      permitNonConnected = permit;
      setModified();
    }
  }
    
  public ArpEntry addEntry(ArpEntry newEntry)
  {
    return super.addEntry(newEntry);
  }
  
  public void removeEntry(ArpEntry e)
  {
    if (e != null)
      removeObject(e);
  }
  
  @Override
  public void generateDelta(ConfigObject prev, Vector<ConfigSetting> cmds)
  {
    // A null previous config is rejected, because every field is compared against the baseline's
    // values.
    if (prev == null || !(prev instanceof ArpConfig))
      throw new IllegalArgumentException();
    setResponseParser(ResponseParser.filterParser);
    
    ArpConfig prevConfig = (ArpConfig) prev;
    
    if (prevConfig.arpTimeout != arpTimeout)
    {
      String command = "arp timeout " + arpTimeout;
      addLine(cmds, command);
    }
    
    if (prevConfig.permitNonConnected != permitNonConnected)
    { 
      String command = "arp permit-nonconnected";
      // Turning the flag off emits "no arp permit-nonconnected"; turning it on emits the plain
      // command.
      if (permitNonConnected == false)
        command = "no " + command;
      
      addLine(cmds, command);
    }
    
    if (prevConfig.rateLimit != rateLimit)
    {      
      String command = "arp rate-limit ";
      String fullCommand = command + rateLimit;
      
      // A limit of 0 becomes "no arp rate-limit " with no number. For example, 16384 to 0 yields
      // the "no" form, while 0 to 500 yields "arp rate-limit 500".
      if (rateLimit == 0)
        fullCommand = "no " +  command;
      
      addLine(cmds, fullCommand);
    }
    
    // Entry additions and removals come after the scalar lines, so the settings commands precede
    // the entry commands in cmds.
    super.generateDelta(prev, cmds);
  }
    
  public boolean hasEntry(String staticIP, IpAddress staticMAC)
  {
    // The key is the IP text, a space, then the MAC object's text, so this finds only entries
    // whose key was formed the same way.
    String key = staticIP + " " + staticMAC;
    return containsKey(key); 
  }
  
  public boolean containsEntryPair(String ip, String mac)
  {
    // Scans every key and returns true at the first entry whose interface-name text equals ip and
    // whose getMacAddress equals mac; an empty collection returns false.
    Enumeration keys = getKeyEnumeration();
    while (keys.hasMoreElements()) {
      ArpEntry newItem = get((String) keys.nextElement());
      if ((newItem.getInterfaceName().toString().equals(ip)) && (newItem.getMacAddress().equals(mac))) {
        return true;
      }
    }
    return false;
  }
}


// END ArpConfig
