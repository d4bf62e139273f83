/*
 * Parses "isakmp" configuration lines and applies them either to one ISAKMP policy or to the
 * firewall's global ISAKMP settings. buildTree lays out the grammar as numbered nodes. Keyword
 * nodes store fixed numbers into argument slots, and value nodes store parsed integers, strings or
 * lists. execute switches on slot 1 to pick the command and then reads the other slots it needs.
 * Policy lines go through applyIsakmpSetting, which switches on slot 3 to pick the policy
 * attribute.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.vpn.IsakmpSettings;
import java.util.Vector;

public class IsakmpCommands
extends CliCommand {
  private CommandRegistry registry;
  static int nextNodeId;
  public static final int isakmpKeyword;
  public static final int policyKeyword;
  public static final int policyPriorityValue;
  public static final int authenticationKeyword;
  public static final int encryptionKeyword;
  public static final int hashKeyword;
  public static final int groupKeyword;
  public static final int lifetimeKeyword;
  public static final int noneKeyword;
  public static final int enableKeyword;
  public static final int reservedNode;
  public static final int preShareKeyword;
  public static final int rsaSigKeyword;
  public static final int dsaSigKeyword;
  public static final int encryptionValue;
  public static final int md5Keyword;
  public static final int shaKeyword;
  public static final int group1Keyword;
  public static final int group2Keyword;
  public static final int group5Keyword;
  public static final int group7Keyword;
  public static final int lifetimeValue;
  public static final int identityKeyword;
  public static final int addressKeyword;
  public static final int hostnameKeyword;
  public static final int automaticKeyword;
  public static final int keyIdKeyword;
  public static final int keyIdValue;
  public static final int interfaceNameValue;
  public static final int reservedKeyword;
  public static final int natTraversalKeyword;
  public static final int natKeepaliveValue;
  public static final int amDisableKeyword;
  public static final int disconnectNotifyKeyword;
  public static final int reservedNodeId;
  public static final int reloadWaitKeyword;
  public static final int portValue;
  public static final int portKeyword;
  public static final int ipsecOverTcpKeyword;
  public static final int ipsecOverTcpNode;
  public static final int nodeIsakmpSetting;
  /**
   * This is one past the last token id, so it equals the node count of 40.
   */
  public static final int rootNode;
  public static final int ISAKMP_OPTION_1 = 1;
  public static final int ISAKMP_OPTION_2 = 2;
  public static final int ISAKMP_OPTION_3 = 3;
  public static final int ISAKMP_OPTION_4 = 4;
  public static final int ISAKMP_OPTION_5 = 5;
  public static final int ISAKMP_OPTION_6 = 6;
  public static final int ISAKMP_OPTION_7 = 7;
  public static final int ISAKMP_OPTION_8 = 8;
  public static final int ISAKMP_OPTION_9 = 9;
  public static final int ISAKMP_OPTION_10 = 10;
  public static final int ISAKMP_OPTION_11 = 11;
  public static final int ISAKMP_OPTION_12 = 12;
  public static final int ISAKMP_OPTION_13 = 13;
  public static final int ISAKMP_OPTION_14 = 14;
  public static final int ISAKMP_OPTION_15 = 15;
  public static final int ISAKMP_OPTION_16 = 16;
  public static final int ISAKMP_OPTION_17 = 17;
  public static final int ISAKMP_OPTION_18 = 18;

  public IsakmpCommands(CommandRegistry commandRegistry) {
    this.registry = commandRegistry;
    this.buildTree();
    this.registerKeywords();
  }

  private void registerKeywords() {
    this.registry.registerCommand("isakmp", (CliCommand)this);
  }

  @Override
  public Object execute(CommandArgs commandArgs) {
    Firewall firewall = commandArgs.getFirewall();
    // Global flags such as nat-traversal and ipsec-over-tcp go to these shared settings. Only
    // "policy" lines touch a per-priority policy object.
    IsakmpSettings isakmpSettings = commandArgs.getFirewall().getCommandRegistry().getIsakmpSettings();
    // Slot 1 holds the command number stored by the top-level keyword: 1 for policy, 2 for
    // identity, 8 for enable, 10 for ipsec-over-tcp, 11 for am-disable, 12 for disconnect-notify,
    // 13 for nat-traversal and 16 for reload-wait. Any other value changes nothing.
    switch (commandArgs.getInt(1)) {
      case 1: {
        // The priority comes from slot 2, which accepts 1 to 65535, and selects the policy. Slots
        // 3, 4 and 5 then carry the attribute number, its value and the "none" marker used by
        // lifetime.
        int n = commandArgs.getInt(2);
        IsakmpPolicy isakmpPolicy = firewall.getCommandRegistry().getIsakmpPolicies().getPolicy(n);
        this.applyIsakmpSetting(commandArgs.getInt(3), commandArgs.getInt(4), commandArgs.getInt(5), isakmpPolicy);
        break;
      }
      case 2: {
        // Slot 4 selects the identity form: 1 for address, 2 for hostname, 3 for auto and 4 for
        // key-id. Any other value stores an empty identity string.
        int n = commandArgs.getInt(4);
        String string2 = "";
        if (n == 1) {
          string2 = "address";
        } else if (n == 2) {
          string2 = "hostname";
        } else if (n == 3) {
          string2 = "auto";
        } else if (n == 4) {
          string2 = "key-id";
          // Only the key-id form reads string slot 2, which holds the key-id text. The other forms
          // leave the stored key id as it was.
          isakmpSettings.setKeyId(commandArgs.getString(2));
        }
        isakmpSettings.setIdentity(string2);
        break;
      }
      case 8: {
        // The interface name comes from string slot 4. An unknown name changes nothing and raises
        // no error.
        FirewallInterface firewallInterface = firewall.getInterfaceByKey(commandArgs.getString(4));
        if (firewallInterface == null) break;
        firewallInterface.setMapped(true);
        break;
      }
      case 10: {
        isakmpSettings.setIpsecOverTcp(true);
        // The port list is read from object slot 0 as a Vector and handed to the settings. Each
        // port was parsed in the range 1 to 65535.
        isakmpSettings.setIpsecOverTcpPorts((Vector)commandArgs.getObject(0));
        break;
      }
      case 11: {
        isakmpSettings.setAmDisable(true);
        break;
      }
      case 12: {
        isakmpSettings.setDisconnectNotify(true);
        break;
      }
      case 13: {
        // The keepalive in seconds comes from slot 2, which the tree accepts only from 10 to 3600.
        // For example, "isakmp nat-traversal 20" stores 20 and turns NAT traversal on.
        int n = commandArgs.getInt(2);
        isakmpSettings.setNatTraversal(true);
        isakmpSettings.setNatKeepalive(n);
        break;
      }
      case 16: {
        // This is the last case, so leaving out break still ends the switch.
        isakmpSettings.setReloadWait(true);
      }
    }
    return null;
  }

  /**
   * n selects the attribute: 3 for authentication, 4 for hash, 5 for encryption, 6 for group and 7
   * for lifetime. n2 is the attribute's value, and n3 is 17 only when "none" was given. Any other
   * n leaves the policy untouched.
   */
  private void applyIsakmpSetting(int n, int n2, int n3, IsakmpPolicy isakmpPolicy) {
    switch (n) {
      case 3: {
        switch (n2) {
          // These values come from the rsa-sig (14), dsa-sig (15) and pre-share (18) keywords. Any
          // other value leaves the authentication name unchanged.
          case 14: {
            isakmpPolicy.setAuthenticationName("rsa-sig");
            break;
          }
          case 15: {
            isakmpPolicy.setAuthenticationName("dsa-sig");
            break;
          }
          case 18: {
            isakmpPolicy.setAuthenticationName("pre-share");
          }
        }
        break;
      }
      case 4: {
        // The md5 keyword stores 1 and sha stores 2. Every value other than 1 therefore selects
        // sha.
        if (n2 == 1) {
          isakmpPolicy.setHashName("md5");
          break;
        }
        isakmpPolicy.setHashName("sha");
        break;
      }
      case 5: {
        // The number stored is whatever the cipher keyword-list node put in slot 4, with no
        // mapping applied here.
        isakmpPolicy.setEncryptionValue(n2);
        break;
      }
      case 6: {
        // Each group keyword stores its own number, so "group 5" stores 5. The only values are 1,
        // 2, 5 and 7.
        isakmpPolicy.setDhGroupValue(n2);
        break;
      }
      case 7: {
        // For "lifetime none", slot 5 holds 17 and the lifetime is disabled. For "lifetime 86400",
        // slot 5 does not hold 17, so 86400 is stored; the range node accepts 120 up to
        // Integer.MAX_VALUE.
        if (n3 == 17) {
          isakmpPolicy.disableLifetime(true);
          break;
        }
        isakmpPolicy.setLifetimeValue(n2);
        break;
      }
    }
  }

  /**
   * Nodes are added from the deepest tokens up to "isakmp". In each value-keyword call, the fourth
   * and fifth arguments match the slot and the number that execute reads. For example, "policy"
   * passes 1 and 1, which matches case 1 of the switch on slot 1.
   */
  public void buildTree() {
    this.initTree(rootNode);
    this.addBranchNode(nodeIsakmpSetting, rootNode, portValue);
    this.addDefaultNode(ipsecOverTcpNode, nodeIsakmpSetting, 0, 2, 0);
    this.addIntRangeNode(portValue, ipsecOverTcpNode, -1, 2, 1, 65535, "port value");
    this.addValueKeywordNode(portKeyword, portValue, -1, 1, 10, "port", "port keyword");
    this.addValueKeywordNode(ipsecOverTcpKeyword, portKeyword, -1, 1, 10, "ipsec-over-tcp", "ipsec-over-tcp keyword");
    this.addValueKeywordNode(reloadWaitKeyword, rootNode, ipsecOverTcpKeyword, 1, 16, "reload-wait", "reload-wait keyword");
    this.addValueKeywordNode(amDisableKeyword, rootNode, reloadWaitKeyword, 1, 11, "am-disable", "am-disable keyword");
    this.addValueKeywordNode(disconnectNotifyKeyword, rootNode, amDisableKeyword, 1, 12, "disconnect-notify", "disconnect-notify keyword");
    this.addIntRangeNode(natKeepaliveValue, rootNode, -1, 2, 10, 3600, "nat keepalive in secs");
    this.addValueKeywordNode(natTraversalKeyword, natKeepaliveValue, disconnectNotifyKeyword, 1, 13, "nat-traversal", "nat-traversal keyword");
    this.addStringNode(interfaceNameValue, rootNode, -1, 4, "interface name");
    this.addValueKeywordNode(enableKeyword, interfaceNameValue, natTraversalKeyword, 1, 8, "enable", "enable keyword");
    this.addStringNode(keyIdValue, rootNode, -1, 2, "key-id string");
    this.addValueKeywordNode(keyIdKeyword, keyIdValue, -1, 4, 4, "key-id", "key-id keyword");
    this.addValueKeywordNode(automaticKeyword, rootNode, keyIdKeyword, 4, 3, "auto", "automatic");
    this.addValueKeywordNode(hostnameKeyword, rootNode, automaticKeyword, 4, 2, "hostname", "Hostname");
    this.addValueKeywordNode(addressKeyword, rootNode, hostnameKeyword, 4, 1, "address", "Address");
    this.addValueKeywordNode(identityKeyword, addressKeyword, enableKeyword, 1, 2, "identity", "identity keyword");
    this.addValueKeywordNode(noneKeyword, rootNode, -1, 5, 17, "none", "none keyword");
    this.addIntRangeNode(lifetimeValue, rootNode, noneKeyword, 4, 120, Integer.MAX_VALUE, "lifetime in secs");
    this.addValueKeywordNode(lifetimeKeyword, lifetimeValue, -1, 3, 7, "lifetime", "lifetime keyword");
    this.addValueKeywordNode(group7Keyword, rootNode, -1, 4, 7, "7", "7 keyword");
    this.addValueKeywordNode(group5Keyword, rootNode, group7Keyword, 4, 5, "5", "5 keyword");
    this.addValueKeywordNode(group2Keyword, rootNode, group5Keyword, 4, 2, "2", "2 keyword");
    this.addValueKeywordNode(group1Keyword, rootNode, group2Keyword, 4, 1, "1", "1 keyword");
    this.addValueKeywordNode(groupKeyword, group1Keyword, lifetimeKeyword, 3, 6, "group", "group keyword");
    this.addValueKeywordNode(shaKeyword, rootNode, -1, 4, 2, "sha", "sha keyword");
    this.addValueKeywordNode(md5Keyword, rootNode, shaKeyword, 4, 1, "md5", "md5 keyword");
    this.addValueKeywordNode(hashKeyword, md5Keyword, groupKeyword, 3, 4, "hash", "hash keyword");
    // The accepted cipher names come from IpsecTransformSet.CIPHER_KEYWORDS. The help text only
    // shows examples.
    this.addKeywordListNode(encryptionValue, rootNode, -1, 4, IpsecTransformSet.CIPHER_KEYWORDS, "des|3des|aes..");
    this.addValueKeywordNode(encryptionKeyword, encryptionValue, hashKeyword, 3, 5, "encryption", "encryption keyword");
    this.addValueKeywordNode(dsaSigKeyword, rootNode, -1, 4, 15, "dsa-sig", "dsa-sig keyword");
    this.addValueKeywordNode(rsaSigKeyword, rootNode, dsaSigKeyword, 4, 14, "rsa-sig", "rsa-sig keyword");
    this.addValueKeywordNode(preShareKeyword, rootNode, rsaSigKeyword, 4, 18, "pre-share", "pre-share keyword");
    // Under a policy, the third arguments chain the attribute keywords in this order:
    // authentication, encryption, hash, group, lifetime.
    this.addValueKeywordNode(authenticationKeyword, preShareKeyword, encryptionKeyword, 3, 3, "authentication", "authentication keyword");
    this.addIntRangeNode(policyPriorityValue, authenticationKeyword, -1, 2, 1, 65535, "policy priority");
    // The third arguments chain the words allowed after "isakmp" in this order: policy, identity,
    // enable, nat-traversal, disconnect-notify, am-disable, reload-wait, ipsec-over-tcp.
    this.addValueKeywordNode(policyKeyword, policyPriorityValue, identityKeyword, 1, 1, "policy", "policy keyword");
    this.addKeywordNode(isakmpKeyword, policyKeyword, -1, "isakmp", "isakmp keyword");
  }

  static {
    nextNodeId = 0;
    isakmpKeyword = nextNodeId++;
    policyKeyword = nextNodeId++;
    policyPriorityValue = nextNodeId++;
    authenticationKeyword = nextNodeId++;
    encryptionKeyword = nextNodeId++;
    hashKeyword = nextNodeId++;
    groupKeyword = nextNodeId++;
    lifetimeKeyword = nextNodeId++;
    noneKeyword = nextNodeId++;
    enableKeyword = nextNodeId++;
    reservedNode = nextNodeId++;
    preShareKeyword = nextNodeId++;
    rsaSigKeyword = nextNodeId++;
    dsaSigKeyword = nextNodeId++;
    encryptionValue = nextNodeId++;
    md5Keyword = nextNodeId++;
    shaKeyword = nextNodeId++;
    group1Keyword = nextNodeId++;
    group2Keyword = nextNodeId++;
    group5Keyword = nextNodeId++;
    group7Keyword = nextNodeId++;
    lifetimeValue = nextNodeId++;
    identityKeyword = nextNodeId++;
    addressKeyword = nextNodeId++;
    hostnameKeyword = nextNodeId++;
    automaticKeyword = nextNodeId++;
    keyIdKeyword = nextNodeId++;
    keyIdValue = nextNodeId++;
    interfaceNameValue = nextNodeId++;
    reservedKeyword = nextNodeId++;
    natTraversalKeyword = nextNodeId++;
    natKeepaliveValue = nextNodeId++;
    amDisableKeyword = nextNodeId++;
    disconnectNotifyKeyword = nextNodeId++;
    // not incremented: shares its id with reloadWaitKeyword
    reservedNodeId = nextNodeId;
    reloadWaitKeyword = nextNodeId++;
    portValue = nextNodeId++;
    portKeyword = nextNodeId++;
    ipsecOverTcpKeyword = nextNodeId++;
    ipsecOverTcpNode = nextNodeId++;
    nodeIsakmpSetting = nextNodeId++;
    // This line does not increment, so rootNode is 40, one past nodeIsakmpSetting.
    rootNode = nextNodeId;
  }
}
