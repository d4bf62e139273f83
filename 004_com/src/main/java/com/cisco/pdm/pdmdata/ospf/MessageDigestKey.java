/*
 * Represents one OSPF MD5 key on an interface. The constructor resolves the interface in the
 * current firewall to set the 'interface ...' object name. diffAgainst writes the key line for a
 * new key. For a changed key it writes the removal line first and then the new key line.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

// Class containing arguments of the command:
// 'ospf message-digest-key' (used to configure ospf  MD5 key) for interface
// in OSPF routing config
public final class MessageDigestKey extends OspfMd5Key {

  public MessageDigestKey(String interfaceName, int seq, String key) {
    super(interfaceName, seq, key);

    FirewallConfig firewall = FirewallConfig.getCurrentFirewall();
    // A name that has no matching interface leaves iface null, and the next line then throws
    // NullPointerException.
    Interface iface = firewall.findInterfaceByNameliteral(interfaceName);

    setObjectName("interface " + iface.getObjectName());
  }

  public String enableCommand() {
    // Example: seq 1 and key k1 give 'ospf message-digest-key 1 md5 k1'.
    return("ospf message-digest-key " + seq + " md5 " + key);
  }

  public String disableCommand() {
    // The removal line carries only the sequence number and no key text.
    return("no ospf message-digest-key " + seq);
  }

  public void collectChanges(Vector changes) {
    addNewMessage(changes, disableCommand());
  }

  public void diffAgainst(ValidatorBase b1, Vector changes) {
    if (b1 != null && !(b1 instanceof MessageDigestKey)) {
      throw new IllegalArgumentException();
    }
    MessageDigestKey b2 = (MessageDigestKey)b1;
    if (b2 == null) {
      addNewMessage(changes, enableCommand());
    }
    else if (!equals(b1)) {
      collectChanges(changes);
      addNewMessage(changes, enableCommand());
    }
  }

}
