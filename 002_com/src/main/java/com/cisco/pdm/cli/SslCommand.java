/*
 * Parses the "ssl" configuration lines into the firewall's SslSettings: server and client version,
 * encryption list, cipher level, trust points, DH and ECDH groups and certificate authentication.
 * buildSyntax links each sub-keyword as the alternative of the one before it. Every keyword stores
 * a mode number in int slot 1, and execute switches on that number, reading further values from
 * int and string slots. Each case in execute names the keyword that sets its number. The settings
 * object is reset before each line is handled.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.settings.SslChildConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import java.util.Vector;

public class SslCommand extends StateMachine
{
  private CommandStack registry;

  /**
   * Numbers the tokens 0 to 38 in declaration order. sslRootToken is declared last, so it is 38
   * and ends every path.
   */
  static int constantCounter = 0;

  // Prefix
  private static final int sslKeyword = constantCounter++;

  // SSL Versions
  private static final int serverVersionKeyword = constantCounter++;

  private static final int clientVersionKeyword = constantCounter++;

  private static final int sslVersionsArgument = constantCounter++;

  private static final int dtlsVersionsGroup = constantCounter++;
  // Encryption algorithms
  private static final int encryptionKeyword = constantCounter++;

  private static final int firstEncryptionArgument = constantCounter++;

  private static final int secondEncryptionArgument = constantCounter++;

  private static final int thirdEncryptionArgument = constantCounter++;

  private static final int fourthEncryptionArgument = constantCounter++;

  private static final int fifthEncryptionArgument = constantCounter++;

  private static final int sixthEncryptionArgument = constantCounter++;

  private static final int seventhEncryptionArgument = constantCounter++;

  private static final int eighthEncryptionArgument = constantCounter++;

  private static final int ninthEncryptionArgument = constantCounter++;

  // Trust point
  private static final int trustPointKeyword = constantCounter++;

  private static final int trustPointNameArgument = constantCounter++;

  // Domain
  private static final int domainKeyword = constantCounter++;

  private static final int domainNameArgument = constantCounter++;

  private static final int loadBalancingInterfaceArgument = constantCounter++;

  private static final int loadBalancingKeyword = constantCounter++;

  // DH Group
  private static final int dhGroupKeyword = constantCounter++;

  private static final int dhGroupNameArgument = constantCounter++;

  // ECDH Group
  private static final int ecdhGroupKeyword = constantCounter++;

  private static final int ecdhGroupNameArgument = constantCounter++;

  // Certificate authentication
  private static final int certificateAuthKeyword = constantCounter++;

  // Interface
  private static final int interfaceKeyword = constantCounter++;

  private static final int interfaceNameArgument = constantCounter++;

  // Port
  private static final int portKeyword = constantCounter++;

  private static final int portValueArgument = constantCounter++;

  // FCA timeout
  private static final int fcaTimeoutKeyword = constantCounter++;

  private static final int fcaTimeoutValueArgument = constantCounter++;

  // Cipher
  private static final int cipherKeyword = constantCounter++;

  private static final int cipherVersionKeyword = constantCounter++;

  private static final int cipherLevelArgument = constantCounter++;

  private static final int customKeyword = constantCounter++;

  private static final int customAlgorithmsArgument = constantCounter++;

  private static final int dtlsVersionsArgument = constantCounter++;

  // Root Token
  private static final int sslRootToken = constantCounter++;

  // SSL/TLS version names
  private static final String[] sslVersionNames = new String[] { "any", "sslv3", "tlsv1",
      "sslv3-only", "tlsv1-only", "tlsv1.1", "tlsv1.2" };

  /**
   * The index into this array comes from int slot 3, which the optional DTLS list fills.
   */
  private static final String[] dtlsVersionNames = new String[] { "dtlsv1", "dtlsv1.2" };                
  
  /**
   * Index 0 is the empty name, which the encryption loop takes as the end of the list, so real
   * algorithms are indexes 1 to 9.
   */
  private static final String[] cipherAlgorithmNames = new String[] { "", "aes256-sha1",
      "aes128-sha1", "3des-sha1", "rc4-sha1", "des-sha1", "rc4-md5", "dhe-aes256-sha1",
      "dhe-aes128-sha1", "null-sha1" };

  // Secondary modes
  private static final int sslVersionMode = 0;

  /**
   * The mode numbers below are the values keywords store in int slot 1. The exceptions are
   * domainMode and customMode, which are stored in int slot 2.
   */
  private static final int cipherAlgorithmMode = 1;

  private static final int cipherListMode = 2;

  private static final int trustPointMode = 3;

  private static final int domainMode = 4;

  private static final int certAuthMode = 5;

  private static final int dhGroupMode = 6;

  private static final int interfaceMode = 7;

  private static final int customMode = 8;
  
  private static final int loadBalancingMode = 9;
  
  private static final int serverCertMode = 10;

  private static final int defaultVersion = 0;

  private static final int altVersion = 1;

  private static final int argumentLimit = 3;

  /**
   * Constructor. Builds the syntax tree and registers the command.
   * 
   * @param registry Registry instance to hold the command handler in
   */
  public SslCommand(CommandStack registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeyword();
  }

  /**
   * Associate the keyword 'ssl' with the ssl command handler.
   */
  private void registerKeyword()
  {
    registry.register("ssl", this);
  }

  /**
   * executes a ssl command
   * 
   * @param args Arguments object containing command parse state
   * 
   * @return null top-level marker
   */
  @Override
  public Object execute(CommandArgs args)
  {
    Firewall firewall = args.getConfig();
    SslSettings sslConfig = firewall.getConfig().getSslConfig();

    // Runs on every line, before the mode is known.
    sslConfig.reset();
    // Example: "ssl dh-group <name>" stores 9 in slot 1, which is loadBalancingMode.
    switch (args.getInt(1))
    {
      case sslVersionMode:
        // server version, plus the DTLS version when the device supports it
        sslConfig.setServerVersion(sslVersionNames[args.getInt(2)]);
        // The DTLS version is read only when the device reports this feature as enabled. Otherwise
        // slot 3 is ignored.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(417)){
          sslConfig.setDtlsVersion(dtlsVersionNames[args.getInt(3)]);
        }        
        break;

      // Value 1 is stored by client-version, so this case sets the client version from the list
      // index in slot 2.
      case cipherAlgorithmMode:
        sslConfig.setClientVersion(sslVersionNames[args.getInt(2)]);
        break;

      case cipherListMode:
        // items: encryption algorithm list, stops at the first duplicate
        Vector list = sslConfig.getCiphers();
        // Encryption names occupy int slots 3 through 11, one slot per list token.
        int currentArgumentIndex = 3;
        // Besides a duplicate, a slot holding 0 (the empty name) also ends the loop. Example: "ssl
        // encryption aes128-sha1 3des-sha1" fills slots 3 and 4 with 2 and 3 and adds both names,
        // and slot 5, if it holds 0, stops the loop.
        while (args.getInt(currentArgumentIndex) != 0
            && list.contains(cipherAlgorithmNames[args.getInt(currentArgumentIndex)]) == false)
        {
          list.add(cipherAlgorithmNames[args.getInt(currentArgumentIndex)]);
          currentArgumentIndex++;
        }
        break;

      // Value 3 is stored by trust-point, and the trust-point name is in string slot 0.
      case trustPointMode:
        String trustPoint = args.getString(0);
        // The domain keyword stores domainMode (4) in int slot 2, and the domain name then sits in
        // string slot 1. The map keeps one trust point per domain, so repeating a domain replaces
        // the earlier entry.
        if (args.getInt(2) == domainMode)
        {
          String domain = args.getString(1);
          sslConfig.getDomainTrustPoints().put(domain, trustPoint);
        }
        else
        {
          // Without domain, string slot 1 holds the optional interface name and string slot 2
          // holds the optional word after it.
          String interfaceName = args.getString(1);
          String argument = args.getString(2);
          if (interfaceName == null || interfaceName.length() == 0)
          {
            // ssl trust-point name
            sslConfig.setTrustpoint(trustPoint);
          }
          else
          {
            // ssl trust-point name interface [vpnlb-ip]
            SslChildConfig sslChild = sslConfig.getChildConfig(interfaceName);
            // Child configs are kept per interface. The first trust-point line for an interface
            // creates and adds one, and later lines reuse it.
            if (sslChild == null)
            {
              sslChild = new SslChildConfig(interfaceName);
              sslConfig.addChildConfig(sslChild);
            }
            // With no word after the interface, the trust point applies to the interface itself.
            // "vpnlb-ip" sets the load-balancing trust point instead. Any other word sets neither,
            // but the child config stays added.
            if ( argument == null)
            {
              sslChild.setTrustpoint(trustPoint);
              break;
            }
            else if(argument.equalsIgnoreCase("vpnlb-ip"))
            {
              sslChild.setVpnlbTrustpoint(trustPoint);
            }            
          }
        }
        break;

      // Value 5 comes from "certificate-authentication interface <name> port <n>". The interface
      // name is string slot 2 and the port is int slot 2, and both are read from index 2 here.
      // Example: "... interface outside port 444" adds an entry for outside with port 444.
      case certAuthMode:
        String authType = args.getString(2);
        int mode = args.getInt(2);
        NameIndexedList entry = args.getConfig().getCommandRegistry().getCertAuthInterfaces();
        HttpRedirection trustInterface = new HttpRedirection(authType);
        trustInterface.setPort(mode);
        entry.addEntry(trustInterface);
        break;

      // Value 6 is stored by fca-timeout, which overwrites the 5 that certificate-authentication
      // had placed in slot 1. Int slot 2 holds a value in 1..65535.
      case dhGroupMode:
        sslConfig.getFcaTimeout().setValue(args.getInt(2));
        break;

      // Value 7 is stored by cipher. The variable named interfaceName holds the cipher version
      // from string slot 0.
      case interfaceMode: // ssl cipher version level | custom "algorithms"
        String interfaceName = args.getString(0);
        // custom stores customMode (8) in int slot 2 and the quoted list in string slot 3, and the
        // list's double quotes are removed before it is stored. Otherwise string slot 1 holds the
        // level word.
        if (args.getInt(2) == customMode)
        {
          String customCihpherAlgorithms = args.getString(3);
          sslConfig.setLevel(interfaceName, "custom"); 
          sslConfig.setCustomCipher(interfaceName, customCihpherAlgorithms.replace("\"", ""));          
        }
        else
          sslConfig.setLevel(interfaceName, args.getString(1));
        break;                    
      // Value 9 is stored by dh-group, and the group name is string slot 0.
      case loadBalancingMode:
        sslConfig.setDhGroup(args.getString(0));
        break;               
        
      // Value 10 is stored by ecdh-group, and the group name is string slot 0.
      case serverCertMode:
        sslConfig.setEcdhGroup(args.getString(0));
        break;
        
    }
    return null;
  }

  /**
   * Builds the syntax tree
   */
  private void buildSyntax()
  {
    // Each block below adds one path, from its last token back to its keyword, and sslRootToken
    // ends every path.
    resetToEmpty(sslRootToken);

    // --------------------  1. FCA timeout ------------------
    addRange(fcaTimeoutValueArgument, sslRootToken, -1, 2, 1, 65535, null);
    // fca-timeout is not reached from "ssl" directly. It is the alternative of the interface
    // literal under certificate-authentication.
    addKeyword(fcaTimeoutKeyword, fcaTimeoutValueArgument, -1, 1, 6, "fca-timeout", null);

    // -------------------  2. port  ----------------
    addRange(portValueArgument, sslRootToken, -1, 2, 1, 65535, "port value");
    // port is reached only after "interface <name>" on the certificate-authentication path.
    addLiteral(portKeyword, portValueArgument, -1, "port", "port");

    // -------------------  3. Interface ----------------           
    addNot(interfaceNameArgument, portKeyword, -1, 2, "interface name");
    addLiteral(interfaceKeyword, interfaceNameArgument, fcaTimeoutKeyword, "interface", "interface"); 

    // ------------------  4. Certificate authentication -----------------
    addKeyword(certificateAuthKeyword, interfaceKeyword, -1, 1, 5, "certificate-authentication",
       "certificate-authentication keyowrd");

    // ------------------  5.  ECDH and DH Group ---------------
    addNot(ecdhGroupNameArgument, sslRootToken, -1, 0, "ecdhgroup name");
    addKeyword(ecdhGroupKeyword, ecdhGroupNameArgument, certificateAuthKeyword, 1, 10, "ecdh-group",
       "This is the ECDH group to be used used with SSL.");
    
    addNot(dhGroupNameArgument, sslRootToken, -1, 0, "dhgroup name");
    addKeyword(dhGroupKeyword, dhGroupNameArgument, ecdhGroupKeyword, 1, 9, "dh-group",
       "This is the DH group to be used used with SSL.");
    
    // ----------------- 6.  Domain -----------------------------
    addNot(loadBalancingKeyword, sslRootToken, sslRootToken, 2, "load balancing keyword");
    // After the trust-point name, the path branches to either domain or an interface name. The
    // interface name and the word after it are both optional, since each has sslRootToken as its
    // alternative.
    addNot(loadBalancingInterfaceArgument, loadBalancingKeyword, sslRootToken, 1, "interface name");
    addNot(domainNameArgument, sslRootToken, -1, 1, "domain name");
    addKeyword(domainKeyword, domainNameArgument, loadBalancingInterfaceArgument, 2, 4, "domain", "domain");

    // ----------------- 7. Trust point -------------------------
    addNot(trustPointNameArgument, domainKeyword, -1, 0, "trustpoint name");
    addKeyword(trustPointKeyword, trustPointNameArgument, dhGroupKeyword, 1, 3, "trust-point",
       "trustpoint");

    // ----------------- 8. Cipher ---------------------
    addNot(cipherLevelArgument, sslRootToken, -1, 1, "cipher level");
    // The quoted custom list takes string slot 3. The level word is the alternative of custom and
    // takes string slot 1.
    addQuotedArgument(customAlgorithmsArgument, sslRootToken, -1, 3, "", 0, "custom algorithms");
    addKeyword(customKeyword, customAlgorithmsArgument, cipherLevelArgument, 2, 8, "custom", "custom");
    addNot(cipherVersionKeyword, customKeyword, -1, 0, "cipher version");
    addKeyword(cipherKeyword, cipherVersionKeyword, trustPointKeyword, 1, 7, "cipher", "cipher");

    // ---------------- 9.  Encryption ------------------------
    addList(ninthEncryptionArgument, sslRootToken, sslRootToken, 11, cipherAlgorithmNames,
        "9th encryption algorithm");
    // Every list token has sslRootToken as its alternative, so the command can end after any of
    // them. That accepts 1 to 9 names, in int slots 3 to 11.
    addList(eighthEncryptionArgument, ninthEncryptionArgument, sslRootToken, 10, cipherAlgorithmNames,
        "8th encryption algorithm");
    addList(seventhEncryptionArgument, eighthEncryptionArgument, sslRootToken, 9, cipherAlgorithmNames,
        "7th encryption algorithm");
    addList(sixthEncryptionArgument, seventhEncryptionArgument, sslRootToken, 8, cipherAlgorithmNames,
        "6th encryption algorithm");
    addList(fifthEncryptionArgument, sixthEncryptionArgument, sslRootToken, 7, cipherAlgorithmNames,
        "5th encryption algorithm");
    addList(fourthEncryptionArgument, fifthEncryptionArgument, sslRootToken, 6, cipherAlgorithmNames,
        "4th encryption algorithm");
    addList(thirdEncryptionArgument, fourthEncryptionArgument, sslRootToken, 5, cipherAlgorithmNames,
        "3rd encryption algorithm");
    addList(secondEncryptionArgument, thirdEncryptionArgument, sslRootToken, 4, cipherAlgorithmNames,
        "2nd encryption algorithm");
    addList(firstEncryptionArgument, secondEncryptionArgument, sslRootToken, 3, cipherAlgorithmNames,
        "1st encryption algorithm");
    addKeyword(encryptionKeyword, firstEncryptionArgument, cipherKeyword, 1, 2, "encryption", "encryption");

    // ------------------- 10 Client version ---------------
    // client and server version
    addList(sslVersionsArgument, sslRootToken, -1, 2, sslVersionNames, "possible ssl versions");
    addKeyword(clientVersionKeyword, sslVersionsArgument, encryptionKeyword, 1, 1, "client-version",
       "client ssl version");
    
    // optional server dtls version
    addList(dtlsVersionsArgument, sslRootToken, -1, 3, dtlsVersionNames, "possible server dtls versions");
    // The DTLS list is wrapped in an optional group placed after the server version list, so "ssl
    // server-version <v>" is accepted with or without a DTLS version.
    addOptionalGroup(dtlsVersionsGroup,sslRootToken,dtlsVersionsArgument );     
     
    addList(sslVersionsArgument, dtlsVersionsGroup, -1, 2, sslVersionNames,
        "possible ssl versions");
    addKeyword(serverVersionKeyword, sslVersionsArgument, clientVersionKeyword, 1, 0, "server-version",
       "server ssl version");

    // "ssl" leads to server-version, and its alternatives chain on through client-version,
    // encryption, cipher, trust-point, dh-group, ecdh-group and certificate-authentication.
    addLiteral(sslKeyword, serverVersionKeyword, -1, "ssl", "ssl settings");
  }

}
