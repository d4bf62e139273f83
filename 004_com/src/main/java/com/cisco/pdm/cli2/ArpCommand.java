/*
 * Handles the arp configuration command. The constructor builds the command's syntax tree and
 * registers the object with the handler chain under "arp". execute then applies a parsed command
 * to the device's ARP configuration, either setting the cache timeout or adding one static entry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.config.ArpConfig;
import com.cisco.pdm.pdmdata.config.ArpEntry;

public class ArpCommand extends CommandTree {
  private HandlerChain registry;
  public static final int ALIAS_PERMANENT = 1;

  public ArpCommand(HandlerChain reg) {
    registry = reg;
    defineSyntax();
    registerArp();
  }  

  private void registerArp() { registry.addHandler("arp", this); }

  public Object execute(TokenReader tr) {
    ArpConfig arpConfig = tr.getContext().getReferences().getArpConfig();
    // Path choice: a null interface name in string slot 0 means the timeout form was parsed. Any
    // exception while reading or setting the timeout is swallowed, which leaves the configuration
    // unchanged.
    if (tr.getString(0) == null) {
      // no interface given: only the cache timeout is set
      try {
        int timeout = tr.getInt(1);
        arpConfig.setArpTimeout(timeout);
      } catch (Exception e) { }
      
    } else {
      String name = tr.getString(0);
      IpAddress ipaddr = tr.getValue(0);
      MacAddress macaddr = (MacAddress)tr.getObject(0);
      boolean alias = tr.getInt(2) == 1 ? true : false;
      ArpEntry entry = null;
      // A failure here leaves entry null, so nothing is added. This includes a missing MAC
      // address, because its toString call is inside the try.
      try {
        entry = new ArpEntry(name, ipaddr, macaddr.toString(), alias);
      } catch (Exception e) { }
      if (entry != null)
        arpConfig.addEntry(entry);
    }
    return null;
  }
  
  public void defineSyntax() {
    // The fourth argument of each value node matches the slot execute reads. For example, the
    // range node uses 1 for getInt(1), bounded 0 to Integer.MAX_VALUE, and the alias node uses 2
    // for getInt(2).
    initRootNode(8);
    addRangeHelpNode(7, 8, 8, 2, 1, "alias", "make entry permanent");
    addEnumNode(6, 7, -1, 0, "mac address");
    addLongNode(5, 6, -1, 0, "ip address");
    addStringNode(4, 5, -1, 0, "interface name");
    addSkipNode(3, 4, 1, -1);
    addRangeNode(2, 8, -1, 1, 0, Integer.MAX_VALUE, "in seconds");
    addHelpNode(1, 2, 3, "timeout", "arp cache timeout");
    addHelpNode(0, 1, -1, "arp", "change arp cache");
  }
}
