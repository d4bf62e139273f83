/*
 * Parses "zonelabs-integrity" lines and applies them to the ZonelabsIntegrity settings that the
 * configuration returns from getInspectionEngine. Each subcommand literal stores a code in slot 1,
 * and its argument goes into slot 2. "server-address" instead captures its text into string slot
 * 5. execute applies the server list whenever slot 5 is set and then switches on the slot 1 code.
 * The constants named by number are both slot indices and these codes, so defineCommands and
 * execute must use the same ones.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;
import java.util.Vector;

/**
This class handles configuration of Zonelabs Integrity parameters.
*/

public class ZonelabsIntegrityCommand extends StateMachine{
  
  //A reference to the CommandStack instance.
  private CommandStack registry;

  //State machine configuration values

  static int nextIndex = 0;

  public static final int zonelabsIntegrityNode = nextIndex++,
                          serverAddressNode = nextIndex++,
                          addressOptionNode = nextIndex++,
                          serverPortNode = nextIndex++,
                          interfaceNameNode = nextIndex++,
                          interfaceNode = nextIndex++,
                          serverPortSpec = nextIndex++,
                          sslCertificatePortNode = nextIndex++,
                          sslCertificatePortSpec = nextIndex++,
                          failTimeoutNode = nextIndex++,
                          failTimeoutSpec = nextIndex++,
                          failCloseNode = nextIndex++,
                          failOpenNode = nextIndex++,
                          reservedAfterFailOpen = nextIndex++,
                          reservedBeforeSslClientAuth = nextIndex++,
                          sslClientAuthNode = nextIndex++,
                          enableNode = nextIndex++,
                          disableNode = nextIndex++,
                          rootNode = nextIndex;
  
  public static final int zeroValue = 0,
                          oneValue = 1,
                          twoValue = 2,
                          threeValue = 3,
                          fourValue = 4,
                          fiveValue = 5,
                          sixValue = 6,
                          sevenValue = 7,
                          eightValue = 8,
                          nineValue = 9,
                          tenValue = 10,
                          elevenValue = 11;  

  /**
  Class constructor.
  @param reference - a reference to the CommandStack class.
  */
  public ZonelabsIntegrityCommand(CommandStack reference){
    registry = reference;
    defineCommands();
    registerCommand();
  }
  
  /**
  This function registers the command handler with the matcher.
  */
  private void registerCommand(){
    registry.register("zonelabs-integrity", this);
  }  

  /**
  Configures zonelabs-integrity.
  */  
  @Override
  public Object execute(CommandArgs commandArgs) {
    com.cisco.pdm.pdmdata.ZonelabsIntegrity zonelabsIntegrity =
      commandArgs.getConfig().getInspectionEngine();

    // The codes in slot 1 are 1 for port, 2 for fail-timeout, 3 for fail-close, 4 for fail-open, 5
    // for ssl-client-authentication, 10 for interface and 11 for ssl-certificate-port. Any other
    // code changes nothing apart from the server list.
    int command = commandArgs.getInt(oneValue);

    //First setup the server address.
    String serverAddresses = commandArgs.getString(fiveValue);
    // The captured text is trimmed and split on whitespace, so "a b" becomes a two-element Vector
    // in the order given. Text made only of spaces gives an empty Vector.
    if(serverAddresses != null){
      StringTokenizer st = new StringTokenizer(serverAddresses.trim());
      Vector vector = new Vector();
      while(st.hasMoreTokens())
        vector.add(st.nextToken());
      zonelabsIntegrity.setServerAddresses(vector);
    }

    switch(command){
      case oneValue:
        zonelabsIntegrity.setPort(commandArgs.getInt(twoValue));
        break;
      case twoValue:
        zonelabsIntegrity.setFailTimeout(commandArgs.getInt(twoValue));
        break;
      case threeValue:
        zonelabsIntegrity.setFailClose(true);
        break;
      case fourValue:
        zonelabsIntegrity.setFailClose(false);
        break;
      case fiveValue:
        // enable stores 8 and disable stores 9 in slot 2. For "zonelabs-integrity
        // ssl-client-authentication enable", slot 1 is 5 and slot 2 is 8, so client authentication
        // is turned on.
        int value = commandArgs.getInt(twoValue);
        if(value == eightValue)
          zonelabsIntegrity.setSslClientAuthentication(true);
        else if(value == nineValue)
          zonelabsIntegrity.setSslClientAuthentication(false);
        break;
      case tenValue :
        // The interface name is read as a string from slot 2, which interfaceNode captures. The
        // numeric cases read slot 2 as an int.
        zonelabsIntegrity.setInterfaceName(commandArgs.getString(twoValue));
        break;
      case elevenValue :
        zonelabsIntegrity.setSslCertificatePort(commandArgs.getInt(twoValue));
        break;
    }
    return null;
  }
  
  /**
  Creates the parser's tree.
  */
  public void defineCommands(){
    // The tree is built back to front. The subcommand literals chain as alternatives in the order
    // server-address, port, ssl-certificate-port, interface, fail-timeout, fail-close, fail-open
    // and ssl-client-authentication, and the last of these lists rootNode as its alternative.
    resetToEmpty (rootNode);
    addLiteralRange(disableNode, rootNode, -1, twoValue, nineValue, "disable", "");
    addLiteralRange(enableNode, rootNode, disableNode, twoValue, eightValue, 
      "enable", "");
    addLiteralRange(sslClientAuthNode, enableNode, rootNode,
      oneValue, fiveValue, 
      "ssl-client-authentication", "");
    addLiteralRange(failOpenNode, rootNode, sslClientAuthNode,
      oneValue, fourValue, "fail-open", "");
    addLiteralRange(failCloseNode, rootNode, failOpenNode,
      oneValue, threeValue, "fail-close", "");
    // fail-timeout accepts values from ZonelabsIntegrity.MIN_FAIL_TIMEOUT to MAX_FAIL_TIMEOUT.
    // Both port forms below use MIN_DELAY and MAX_DELAY as their bounds.
    addRange(failTimeoutSpec, rootNode, -1, twoValue,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MIN_FAIL_TIMEOUT,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MAX_FAIL_TIMEOUT,
      "fail-timeout");
    addLiteralRange(failTimeoutNode, failTimeoutSpec, failCloseNode,
      oneValue, twoValue, "fail-timeout", "");
    addNot(interfaceNode, rootNode, -1, twoValue, "");
    addLiteralRange(interfaceNameNode, interfaceNode, failTimeoutNode, 
      oneValue, tenValue, "interface", "");
    addRange(sslCertificatePortSpec, rootNode, -1, twoValue,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MIN_DELAY,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MAX_DELAY,
      "ssl-certificate-port");
    addLiteralRange(sslCertificatePortNode, sslCertificatePortSpec,
      interfaceNameNode,
      oneValue, elevenValue, "ssl-certificate-port", "");
    addRange(serverPortSpec, rootNode, -1, twoValue,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MIN_DELAY,
      com.cisco.pdm.pdmdata.ZonelabsIntegrity.MAX_DELAY, 
      "server port");
    addLiteralRange(serverPortNode, serverPortSpec, sslCertificatePortNode, 
      oneValue, oneValue, "port", "");  
    // server-address stores its text in string slot 5 instead of writing a code into slot 1, and
    // it leads straight to the end of the command.
    addCapture(serverAddressNode, rootNode, serverPortNode,
      "server-address", fiveValue, 200, "ip address");
    addLiteral(zonelabsIntegrityNode, serverAddressNode, -1, 
      "zonelabs-integrity", "zonelabs-integrity");
  }
}
