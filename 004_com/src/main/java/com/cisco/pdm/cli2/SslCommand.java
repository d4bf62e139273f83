/*
 * Handles "ssl" lines that set server or client versions, list up to five cipher suites, or name a
 * trust point globally or per interface. execute switches on int slot 1. Int slot 2 indexes
 * SSL_VERSIONS, int slots 3 onward index CIPHER_SUITES, and string slots 0 to 2 hold the trust
 * point, the interface and an optional keyword. initAvailableEncryptions runs before every action.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.SslConfig;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import java.util.Vector;

public class SslCommand extends CommandTree {
  private HandlerChain registry;

  public SslCommand(HandlerChain registry) {
    this.registry = registry;
    buildTree();
    registerSsl();
  }

  // ----------------------------------------------------------
  private void registerSsl() {
    registry.addHandler("ssl", this);
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {
    FirewallConfig fcw = reader.getConfig();
    SslConfig sc = fcw.getReferences().getSslConfig();

    sc.initAvailableEncryptions();

    switch (reader.getInt(1)) {

      // Code 0 sets the server version and code 1 the client version, whatever the constant names
      // suggest. In buildTree, server-version passes 1, 0 and client-version passes 1, 1.
      case ACTION_SET_ANY:
        // Indexes SSL_VERSIONS, so int slot 2 equal to 2 gives "tlsv1". A value outside 0 to 4
        // throws ArrayIndexOutOfBoundsException.
        sc.setServerVersion(SSL_VERSIONS[reader.getInt(2)]);
        break;

      case ACTION_SET_SERVER:
        sc.setClientVersion(SSL_VERSIONS[reader.getInt(2)]);
        break;

      case ACTION_CIPHERS:
        Vector encryptions = sc.getEncryptions();
        // Cipher indexes start at int slot 3, which is ACTION_CIPHERS+1, and the loop stops at the
        // first slot holding 0. Index 0 of CIPHER_SUITES is the empty entry, so 0 serves as the
        // terminator. For example, slots 3 to 5 holding 1, 5, 0 add "3des-sha1" and "rc4-md5".
        int j = 3;
        while (true) {
          int i = reader.getInt(j);
          if (i == 0) break;
          encryptions.add(CIPHER_SUITES[i]);
          j++;
        }
        break;

      case ACTION_TRUSTPOINT:
        String trustPoint = reader.getString(0);
        String interfaceName = reader.getString(1);
        String keyword = reader.getString(2);

        // A null or empty interface name sets the global trust point. Otherwise the per-interface
        // entry is looked up by name, and when none exists a new one is made and passed to
        // findMatchingObject.
        if (interfaceName == null || interfaceName.length() == 0) {
          sc.setTrustPoint(trustPoint);
        } else {
          SslTrustPoint sp = sc.getObjectByKey(interfaceName);
          if (sp == null) {
            sp = new SslTrustPoint(interfaceName);
            sc.findMatchingObject(sp);
          }
          // With no keyword, the interface trust point is set. With "vpnlb-ip", compared
          // case-insensitively, the vpnlb trust point is set instead. Any other keyword sets
          // nothing.
          if (keyword == null) {
            sp.setTrustPoint(trustPoint);
          } else {
            if (keyword.equalsIgnoreCase("vpnlb-ip")) {
              sp.setVpnlbTrustPoint(trustPoint);
            }
          }
        }
        break;

    } //switch
    return null;
  }

  // ----------------------------------------------------------
  static int counter = 0;
  public static final int sslNode = counter++;
  public static final int serverVersionNode = counter++;
  public static final int clientVersionNode = counter++;
  public static final int sslVersionsNode = counter++;
  public static final int encryptionNode = counter++;
  public static final int firstCipherNode = counter++;
  public static final int secondCipherNode = counter++;
  public static final int thirdCipherNode = counter++;
  public static final int fourthCipherNode = counter++;
  public static final int fifthCipherNode = counter++;
  public static final int trustpointNode = counter++;
  public static final int trustpointNameNode = counter++;
  public static final int interfaceNameNode = counter++;
  public static final int interfaceNameOuterNode = counter++;
  public static final int rootNode = counter++;

  // ----------------------------------------------------------
  public static final String[] SSL_VERSIONS = {
      "any", "sslv3", "tlsv1", "sslv3-only", "tlsv1-only"
    };

  // ----------------------------------------------------------
  public static final String[] CIPHER_SUITES = {
      "", "3des-sha1", "aes128-sha1", "aes256-sha1", "des-sha1", "rc4-md5"
    };

  // ----------------------------------------------------------
  public static final int ACTION_SET_ANY = 0;
  public static final int ACTION_SET_SERVER = 1;
  public static final int ACTION_CIPHERS = 2;
  public static final int ACTION_TRUSTPOINT = 3;

  // ----------------------------------------------------------
  private void buildTree() {
    initRootNode(rootNode);

    // The three trust-point else nodes pass 2, 1 and 0, the same numbers execute passes to
    // getString for keyword, interface and trust point.
    addElseNode(interfaceNameOuterNode, rootNode, rootNode, ACTION_CIPHERS, "interface name");
    addElseNode(interfaceNameNode, interfaceNameOuterNode, rootNode, ACTION_SET_SERVER, "interface name");
    addElseNode(trustpointNameNode, interfaceNameNode, -1, ACTION_SET_ANY, "trustpoint name");
    // The trust-point keyword passes 1 and 3, which pairs int slot 1 with ACTION_TRUSTPOINT as
    // read by the switch.
    addRangeHelpNode(trustpointNode, trustpointNameNode, -1, ACTION_SET_SERVER, ACTION_TRUSTPOINT, "trust-point", "trustpoint");

    // The cipher nodes are added fifth to first, so each can name the next one. They pass
    // ACTION_CIPHERS+5 down to +1, that is 7 down to 3, which are the int slots the cipher loop
    // reads from slot 3 upward.
    addArrayNode(fifthCipherNode, rootNode, rootNode, ACTION_CIPHERS+5, CIPHER_SUITES, "5th encryption algorithm");
    addArrayNode(fourthCipherNode, fifthCipherNode, rootNode, ACTION_CIPHERS+4, CIPHER_SUITES, "4th encryption algorithm");
    addArrayNode(thirdCipherNode, fourthCipherNode, rootNode, ACTION_CIPHERS+3, CIPHER_SUITES, "3rd encryption algorithm");
    addArrayNode(secondCipherNode, thirdCipherNode, rootNode, ACTION_CIPHERS+2, CIPHER_SUITES, "2nd encryption algorithm");
    addArrayNode(firstCipherNode, secondCipherNode, rootNode, ACTION_CIPHERS+1, CIPHER_SUITES, "1st encryption algorithm");
    addRangeHelpNode(encryptionNode, firstCipherNode, trustpointNode, ACTION_SET_SERVER, ACTION_CIPHERS, "encryption", "encryption");

    // This node passes 2, the int slot that the version cases use to index SSL_VERSIONS.
    addArrayNode(sslVersionsNode, rootNode, -1, ACTION_CIPHERS, SSL_VERSIONS, "possible ssl versions");
    addRangeHelpNode(clientVersionNode, sslVersionsNode, encryptionNode, ACTION_SET_SERVER, ACTION_SET_SERVER, "client-version", "client ssl version");

    addArrayNode(sslVersionsNode, rootNode, -1, ACTION_CIPHERS, SSL_VERSIONS, "possible ssl versions");
    addRangeHelpNode(serverVersionNode, sslVersionsNode, clientVersionNode, ACTION_SET_SERVER, ACTION_SET_ANY, "server-version", "server ssl version");
    // sslNode, id 0, is added last and leads to the server-version keyword.
    addHelpNode(sslNode, serverVersionNode, -1, "ssl", "ssl settings");
  }
}
