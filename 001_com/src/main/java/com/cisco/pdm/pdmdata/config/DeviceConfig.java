/*
 * Keeps a keyed collection of PrivilegeCommand entries and refuses any entry whose key is already
 * present. fetchRunningConfig sends the privilege query through a CliResponseHandler and records
 * that it was sent. populateData then passes each line of the reply to the active
 * ComponentRegistry's parser, marks the registry loaded and calls restoreGeneralSettings on the
 * firewall. getEntries assembles and caches a reference list chosen from the firewall's state and
 * feature flags. applyPdmProfile and isProfileCurrent match each reference entry against this
 * table by object key, to copy or compare privilege levels.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.pdmdata.CliResponseHandler;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.StringTokenizer;

/** Table containing mapping between commands
    and the access privilege associated with them.
 */
public final class DeviceConfig extends SortedCollection<PrivilegeCommand> {

  /**
   * Set once the privilege query has been answered. Only resetDataRequested clears it.
   */
  private boolean dataRequested;

  /**
   * Holds the reference entries from the first getEntries call that yields any entries. Once set,
   * it is returned on every later call and nothing in this class resets it, so it reflects the
   * firewall state and feature flags at that first build.
   */
  private PrivilegeCommand[] _cachedEntries;

  /**
   * Shared static instances reused by every baseEntries call while feature 220 is enabled; the
   * other reference entries are created fresh on each call. Changing either of these objects
   * affects every table that holds it.
   */
  private static final PrivilegeCommand
      vpnSessionDbLevel2 = new PrivilegeCommand("vpn-sessiondb",
                                       2,
                                       PrivilegeCommand.MODE_EXEC,
                                       3),
      vpnSessionDbLevel1 = new PrivilegeCommand("vpn-sessiondb",
                                       1,
                                       PrivilegeCommand.MODE_EXEC,
                                       3);

  /**
   * Parentless constructor; getEntries uses it for a scratch table that checks for duplicate keys
   * and produces the array.
   */
  public DeviceConfig() {

    super();
  }

  public DeviceConfig(ConfigObject parent) {

    super(parent);
  }

  /** Adds a new record into the table.
      @param cmd command's prefix
      @param level assigned privilege
      @param mode mode (exec or config) of the command
      @param variant variant of the command 
    */
  public PrivilegeCommand addCommand(String cmd, int level, int mode, int variant) {

    // The entry is created with this table as its parent, unlike the reference entries in the
    // lists below, which use the parentless constructor.
    PrivilegeCommand entry = new PrivilegeCommand(this, cmd, level, mode, variant);

    return addEntry(entry);
  }

  @Override
  public synchronized PrivilegeCommand addEntry(PrivilegeCommand entry) {

    // Adding a second entry with the same object key throws instead of replacing the first, so
    // callers must check containsKey or remove the old entry beforehand.
    if (containsKey(entry.getObjectKey())) {

      throw new IllegalArgumentException("Entry already exists!");
    }

    return super.addEntry(entry);
  }

  @Override
  public synchronized PrivilegeCommand putEntry(String key, PrivilegeCommand value) {

    if (containsKey(key)) {

      throw new IllegalArgumentException("Entry already exists!");
    }

    // The key passed in must equal the entry's own object key, so that lookups by getObjectKey in
    // applyPdmProfile and isProfileCurrent find entries stored through this path; a mismatch
    // throws IllegalArgumentException.
    if (!key.equals(value.getObjectKey())) {

      throw new IllegalArgumentException();
    }

    return super.putEntry(key, value);
  }

  /** Sends the privilege query to the firewall.
      @return null if the query was already sent and ignoreCachedData is set.
   */
  public synchronized String fetchRunningConfig(boolean ignoreCachedData, CliResponseHandler crh) throws InterruptedException {

    // With ignoreCachedData false the query is always sent again, even after an earlier answer.
    // With it true the query is sent only until the first answer has arrived.
    if (dataRequested && ignoreCachedData) {

      return null;
    }

    // The method holds this object's lock while waiting for the reply, so other synchronized calls
    // on the table, such as addEntry, block until handleWithTimeout returns.
    String cmd = "show running-config all privilege";

    // Set only after the answer, so it stays false if handleWithTimeout is interrupted or throws.
    String response = crh.handleWithTimeout(cmd);
    dataRequested = true;
    return response;
  }

  /** Fills the table with data. 
      @param response privilege configuration text, one command per line
   */
  public void populateData(String response) {

    // A null response returns before setLoaded and restoreGeneralSettings, so the registry is not
    // marked loaded in that case.
    if (response == null) {

      System.out.println("PrivilegeTable.populateData: privilege data is null");

      return;
    }

    Firewall fw = getFirewall();

    // StringTokenizer treats consecutive newlines as one delimiter, so blank lines never reach the
    // parser; a carriage return before a newline stays on the line.
    StringTokenizer s = new StringTokenizer(response, "\n");

    while (s.hasMoreElements()) {

      String line = s.nextToken();

      // An exception from parsing or recording a line is swallowed and the loop continues with the
      // next line, so one malformed line does not stop the rest from being parsed.
      try {

        // Lines the parser does not claim (a false return) are kept on the firewall as messages
        // rather than discarded.
        if (!ComponentRegistry.getActive().parseLine(fw, line)) {

          fw.addMessage(line);
        }
      }
      catch (Exception ex) {

      }
    }

    // Loaded is set before the callback, so code run by restoreGeneralSettings already sees the data
    // as loaded.
    ComponentRegistry.getActive().setLoaded(true);

    // restoreGeneralSettings runs only after every line has been offered to the parser.
    fw.restoreGeneralSettings();
  }

  /** Sets the privilege level of commands to that specified
      in the profile.
   */
  public void applyPdmProfile() {

    /* only entries found in the profile can be updated
     */
    for (PrivilegeCommand refEntry : getEntries()) {

      // getEntries returns a separate reference list, so each reference entry is looked up in this
      // table by object key. The table's own entry gets the privilege copied to it, and the
      // reference entry is left unchanged.
      PrivilegeCommand tgtEntry = getEntry(refEntry.getObjectKey());

      if (tgtEntry != null) {

        tgtEntry.setPrivilege(refEntry.getPrivilege());
      }
      else {

        // A reference entry with no counterpart here is only logged, and the loop goes on with the
        // remaining entries.
        String msg = "PrivilegeTable.applyPDMPrivilegeProfile: cannot find cmd: "
                   + refEntry.getCommand() 
                   + ", of variant: " 
                   + PrivilegeCommand.variantName(refEntry.getVariantIndex());

        System.out.println(msg);
      }
    }
  }   
    
  /** Returns whether the data request has been sent already.
    */
  public boolean isDataRequested() {

    return dataRequested;
  }

  /** Resets the dataRequested flag.
   */
  public void resetDataRequested() {

    // Clearing the flag lets fetchRunningConfig send the query again even when ignoreCachedData is
    // true.
    dataRequested = false;
  }

  /** Checks whether this table reflects the profile selected by the user. 
    @return true if the table's privileges match the profile's privileges.
    */
  public boolean isProfileCurrent() {

    /* only entries found in the profile are compared
     */
    for (PrivilegeCommand refEntry : getEntries()) {

      PrivilegeCommand tgtEntry = getEntry(refEntry.getObjectKey());

      // Reference entries missing from this table are skipped rather than counted as mismatches,
      // so a table holding none of them reports true. The first differing privilege returns false.
      if ((tgtEntry != null) && (tgtEntry.getPrivilege() != refEntry.getPrivilege())) {

        return false;
      }
    }

    return true;
  }   

  /** Returns an array of PrivilegeCommand entries impacted by current
      feature set, or null if there are none.
   */
  public PrivilegeCommand[] getEntries() {

    // The list is built only while no cache exists. An empty build returns null without caching,
    // so the next call tries again.
    if (_cachedEntries == null) {

      PrivilegeCommand[] baseEntries = baseEntries();
      PrivilegeCommand[] changeToEntries = null;
      PrivilegeCommand[] vpnClientEntries = null;

      Firewall fw = getFirewall();

      // Primary state takes a routed list and secondary state a transparent list, with isPhaseOne
      // choosing between the longer list and the short changeto list. When the firewall is in
      // neither state, no extra list is added.
      if (fw.isPrimaryState()) {

        changeToEntries = fw.isPhaseOne() ? routedContextEntries() : routedChangeToEntries();
      }
      else if (fw.isSecondaryState()) {

        changeToEntries = fw.isPhaseOne() ? transparentEntries() : transparentChangeToEntries();
      }
        
      // Inside mode adds the vpnclient entry regardless of the state choice above.
      if (fw.isInsideMode()) {

        vpnClientEntries = vpnClientEntries();
      }

      PrivilegeCommand[] arr =  null;

      // A scratch table without a parent collects the entries. Its addEntry rejects repeated keys,
      // so the combined lists must never yield two entries with the same object key, or this
      // method throws IllegalArgumentException.
      DeviceConfig pt = new DeviceConfig();

      for (PrivilegeCommand e: baseEntries) {

        // Null slots come from baseEntries when feature 210 or 220 is off, and are skipped here.
        if (e != null) {

          pt.addEntry(e);
        }
      }

      if (changeToEntries != null) {

        for (PrivilegeCommand e: changeToEntries) {

          if (e != null) {

            pt.addEntry(e);
          }
        }
      }

      if (vpnClientEntries != null) {

        for (PrivilegeCommand e: vpnClientEntries) {

          if (e != null) {

            pt.addEntry(e);
          }
        }
      }

      if (!pt.hasNoEntries()) {

        // The array is sized from the entry count and filled in the scratch table's order.
        arr = pt.toEntryArray(new PrivilegeCommand[pt.getEntryCount()]);

        _cachedEntries = arr;
      }
      else {

        return null;
      }
    }

    return _cachedEntries;
  }

  /**
   * Returns the list used in every state. Apart from the two shared vpn-sessiondb objects, every
   * entry is newly created on each call, and the array may contain up to three nulls for disabled
   * features.
   */
  private PrivilegeCommand[] baseEntries() {

    PrivilegeCommand servicePolicyEntry = null;
    PrivilegeCommand sessDb2Entry = null;
    PrivilegeCommand sessDb1Entry = null;

    // Feature 210 decides whether the service-policy entry is present; otherwise its slot stays
    // null.
    if (getFirewall().isFeatureEnabled(210)) {

      servicePolicyEntry = new PrivilegeCommand("service-policy",
                                       2,
                                       PrivilegeCommand.MODE_EXEC,
                                       3);
    }

    // Feature 220 adds both vpn-sessiondb entries together, one with level argument 2 and one with
    // 1.
    if (getFirewall().isFeatureEnabled(220)) {

      sessDb2Entry = vpnSessionDbLevel2;
      sessDb1Entry = vpnSessionDbLevel1;
    }

    return new PrivilegeCommand[] {
      new PrivilegeCommand("curpriv",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           0),
      new PrivilegeCommand("version",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           0),
      new PrivilegeCommand("aaa",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("aaa",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("aaa-server",
                           0,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("aaa-server",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("aaa-server",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("aaa-server",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("access-list",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("access-list",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("arp",
                           0,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("arp",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("arp",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("arp",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("asp",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("blocks",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("clock",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("crypto",
                           0,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("crypto",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("crypto",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("crypto",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("cpu",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dhcpd",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("dhcpd",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dns-hosts",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dns-hosts",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dynamic-filter",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dynamic-filter",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("failover",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("interface",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("interface",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("ipv6",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("firewall",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("logging",
                           0,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("logging",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("logging",
                           0,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("logging",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("mode",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("module",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("packet-tracer",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("ping",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("perfmon",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("asdm",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("reload",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("route",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("route",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      servicePolicyEntry,
      new PrivilegeCommand("ssh",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("ssh",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("uauth",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      sessDb2Entry,
      sessDb1Entry,
      new PrivilegeCommand("wccp",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("who",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("privilege",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           5),
      new PrivilegeCommand("asdm",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           5),
      new PrivilegeCommand("running-config",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           5),
      new PrivilegeCommand("more",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           5)
      };
  }

  /**
   * Used by getEntries only in primary state when isPhaseOne is true, together with baseEntries.
   * Several commands here, such as failover and logging, also appear in baseEntries with other
   * levels or modes, and they must still produce distinct object keys for the combined list to be
   * built.
   */
  private PrivilegeCommand[] routedContextEntries() {

    return new PrivilegeCommand[] {
      new PrivilegeCommand("clock",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("compression",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("eigrp",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("failover",
                           1,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("failover",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("failover",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("ip",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("ip",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("logging",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("ospf",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("vlan",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("vpn",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("webvpn",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("dir",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           5),
      new PrivilegeCommand("import",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           5),
      new PrivilegeCommand("export",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           5)
    };
  }

  /**
   * Used by getEntries only in secondary state when isPhaseOne is true. Its mac-address-table
   * entries repeat those in transparentChangeToEntries, but the conditional picks exactly one of
   * the two lists, so they never meet in one build.
   */
  private PrivilegeCommand[] transparentEntries() {

    return new PrivilegeCommand[] {
      new PrivilegeCommand("failover",
                           1,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("failover",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("failover",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("ip",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("ip",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("local-host",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("logging",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("mac-address-table",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("mac-address-table",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("vlan",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3)
    };
  }

  /**
   * Used in primary state when isPhaseOne is false, in place of routedContextEntries rather than
   * in addition to it.
   */
  private PrivilegeCommand[] routedChangeToEntries() {

    return new PrivilegeCommand[] {
      new PrivilegeCommand("changeto",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3)
      };
  }

  /**
   * Used in secondary state when isPhaseOne is false. It repeats changeto from
   * routedChangeToEntries, but the two are never combined, because primary and secondary state are
   * handled by exclusive if/else branches.
   */
  private PrivilegeCommand[] transparentChangeToEntries() {

    return new PrivilegeCommand[] {
      new PrivilegeCommand("changeto",
                           1,
                           PrivilegeCommand.MODE_EXEC,
                           3),
      new PrivilegeCommand("mac-address-table",
                           2,
                           PrivilegeCommand.MODE_CONFIGURE,
                           3),
      new PrivilegeCommand("mac-address-table",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3)
      };
  }

  /**
   * Added in inside mode on top of whichever lists the state chose.
   */
  private PrivilegeCommand[] vpnClientEntries() {

    return new PrivilegeCommand[] {
      new PrivilegeCommand("vpnclient",
                           2,
                           PrivilegeCommand.MODE_EXEC,
                           3)
    };
  }

}
