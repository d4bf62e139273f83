/*
 * Models one OSPF MD5 message-digest key on a firewall interface and turns it into interface-mode
 * CLI lines. The constructor looks up the interface through the Firewall singleton to build the
 * "interface <name>" mode command. A new key produces an add line, and a changed key produces a
 * remove line followed by an add line.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public final class InterfaceMd5Key extends Md5Key
{
  public InterfaceMd5Key(String interfaceName, int sequence, String key) {
    super(interfaceName, sequence, key);
    
    Firewall firewall = Firewall.getInstance();
    // The lookup result is used directly, so the interface must already be known to the Firewall
    // under this key.
    FirewallInterface firewallInterface = firewall.getInterfaceByKey(interfaceName);
    setModeCommand("interface " + firewallInterface.getDisplayNameRaw());
  }
  
  public String getAddCommand() { return "ospf message-digest-key " + sequence + " md5 " + key; }
  public String getRemoveCommand() { return "no ospf message-digest-key " + sequence; }
  
  @Override
  public void generateDelete(Vector<CliCommand> commands)
  {
    addLine(commands, getRemoveCommand());
  }
  
  @Override
  public void generateDelta(AbstractDMObject previous, Vector<CliCommand> commands) {
    if ((previous != null) && (!(previous instanceof InterfaceMd5Key)))
      throw new IllegalArgumentException();
    InterfaceMd5Key oldKey = (InterfaceMd5Key)previous;
    // For example, an old key with sequence 5 and text "abc" against a current key with sequence 5
    // and text "xyz" gives "no ospf message-digest-key 5" then "ospf message-digest-key 5 md5
    // xyz". Equal keys add nothing.
    if (oldKey == null)
      addLine(commands, getAddCommand());
    else if (!equals(previous))
    {
      generateDelete(commands);
      addLine(commands, getAddCommand());
    }
  }
}
