/*
 * Parses zonelabs-integrity settings, one option per line, and applies each to the Zonelabs
 * integrity object of the firewall in the arguments. Each option keyword writes a code into int
 * slot 1, and its value goes to slot 2. Execute switches on the code: 1 port, 2 fail-timeout, 3
 * fail-close, 4 fail-open, 5 ssl-client-authentication, 10 interface and 11 ssl-certificate-port.
 * The server-address list is handled outside that switch, since its text arrives in string slot 5.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ZonelabsIntegrity;

import java.util.StringTokenizer;
import java.util.Vector;

public class ZonelabsIntegrityCommand extends CliCommand {

  private CommandRegistry service;

  // internal token counter
  static int counter = 0;

  public static final int ZONELABS_INTEGRITY_TOKEN = counter++;
  public static final int SERVER_ADDRESS_TOKEN = counter++;
  public static final int SERVER_TOKEN = counter++;
  public static final int PORT_TOKEN = counter++;
  public static final int INTERFACE_TOKEN = counter++;
  public static final int INTERFACE_NAME_TOKEN = counter++;
  public static final int SERVER_PORT_TOKEN = counter++;
  public static final int SSL_CERTIFICATE_PORT_TOKEN = counter++;
  public static final int SSL_CERTIFICATE_PORT_VALUE_TOKEN = counter++;
  public static final int FAIL_TIMEOUT_TOKEN = counter++;
  public static final int FAIL_TIMEOUT_VALUE_TOKEN = counter++;
  public static final int FAIL_CLOSE_TOKEN = counter++;
  public static final int FAIL_OPEN_TOKEN = counter++;
  public static final int ZONELABS_SERVER_TOKEN = counter++;
  public static final int CONFIG_TOKEN = counter++;
  public static final int SSL_CLIENT_AUTH_TOKEN = counter++;
  public static final int ENABLE_TOKEN = counter++;
  public static final int DISABLE_TOKEN = counter++;
  /**
   * Ids run from 0 to 17, and ROOT_TOKEN reuses 18.
   */
  public static final int ROOT_TOKEN = counter;

  public static final int ARG_INDEX_0 = 0;
  public static final int ARG_INDEX_1 = 1;
  public static final int ARG_INDEX_2 = 2;
  public static final int ARG_INDEX_3 = 3;
  public static final int ARG_INDEX_4 = 4;
  public static final int ARG_INDEX_5 = 5;
  public static final int ARG_INDEX_6 = 6;
  public static final int ARG_INDEX_7 = 7;
  public static final int ARG_INDEX_8 = 8;
  public static final int ARG_INDEX_9 = 9;
  public static final int ARG_INDEX_10 = 10;
  public static final int ARG_INDEX_11 = 11;



  public ZonelabsIntegrityCommand(CommandRegistry service) {
    this.service = service;

    // Define the command grammar
    defineGrammar();

    registerWithContext();
  }

  /**
   * Register the command with the CommandRegistry
   */
  private void registerWithContext() {
    service.register("zonelabs-integrity", this);
  }


  @Override
  public Object execute(CommandArgs args) {

    ZonelabsIntegrity zonelabsIntegrity = args.getFirewall().getInspectionEngine();
    int subCommand = args.getInt(ARG_INDEX_1);
    String serverAddress = args.getString(ARG_INDEX_5);

    // The address list text is trimmed, split on whitespace and passed as a new Vector to
    // setServerAddresses. When no list was parsed, setServerAddresses is not called.
    if (serverAddress != null) {
      StringTokenizer tokenizer = new StringTokenizer(serverAddress.trim());
      Vector v = new Vector();

      while (tokenizer.hasMoreTokens()) {
        v.add(tokenizer.nextToken());
      }

      zonelabsIntegrity.setServerAddresses(v);
    }

      // No keyword on the server-address path writes slot 1, and codes not listed here leave the
      // object unchanged.
      switch(subCommand){
        case 1:
          zonelabsIntegrity.setPort(args.getInt(ARG_INDEX_2));
          break;

        case 2:
          zonelabsIntegrity.setFailTimeout(args.getInt(ARG_INDEX_2));
          break;

        case 3:
          zonelabsIntegrity.setFailClose(true);
          break;

        case 4:
          zonelabsIntegrity.setFailClose(false);
          break;         
          
        case 5:

          // Slot 2 holds 8 after enable and 9 after disable, so zonelabs-integrity
          // ssl-client-authentication enable turns client authentication on. Any other value
          // leaves the setting as it was.
          int k = args.getInt(ARG_INDEX_2);
          if (k == 8) {
            (zonelabsIntegrity).setSslClientAuthentication(true);
          } else if (k == 9) {
              (zonelabsIntegrity).setSslClientAuthentication(false);
          }
          break;

        case 10:
              // Interface names are read from string slot 2, while the port, timeout and enable
              // codes use int slot 2.
              zonelabsIntegrity.setInterfaceName(args.getString(ARG_INDEX_2));
              break;

        case 11:
              zonelabsIntegrity.setSslCertificatePort(args.getInt(ARG_INDEX_2));
              break;

      }

    return null;
  }

  /**
   * Defines the command grammar
   */
  public void defineGrammar() {

      // root node
    defineRoot(ROOT_TOKEN);

    // Nodes are added leaf-first. Enable and disable are the two choices after
    // ssl-client-authentication, and each sets int slot 2.
    defineKeyword(DISABLE_TOKEN, ROOT_TOKEN, -1, 2, 9, "disable", "");
    defineKeyword(ENABLE_TOKEN, ROOT_TOKEN, DISABLE_TOKEN, 2, 8, "enable", "");

    defineKeyword(SSL_CLIENT_AUTH_TOKEN, ENABLE_TOKEN, ROOT_TOKEN, 1, 5, "ssl-client-authentication", "");

    defineKeyword(FAIL_OPEN_TOKEN,  ROOT_TOKEN, SSL_CLIENT_AUTH_TOKEN, 1, 4, "fail-open", "");
    defineKeyword(FAIL_CLOSE_TOKEN,  ROOT_TOKEN, FAIL_OPEN_TOKEN, 1, 3, "fail-close", "");

    // fail timeout
    defineInt(FAIL_TIMEOUT_VALUE_TOKEN, ROOT_TOKEN, -1, 2, ZonelabsIntegrity.MIN_FAIL_TIMEOUT,
	      ZonelabsIntegrity.MAX_FAIL_TIMEOUT, "fail-timeout");
    // The fail timeout and both port values are bounded by limits on ZonelabsIntegrity and go to
    // int slot 2.
    defineKeyword(FAIL_TIMEOUT_TOKEN, FAIL_TIMEOUT_VALUE_TOKEN, FAIL_CLOSE_TOKEN, 1, 2, "fail-timeout", "");

    // interface
    defineString(INTERFACE_NAME_TOKEN, ROOT_TOKEN, -1, 2, "");
    defineKeyword(INTERFACE_TOKEN, INTERFACE_NAME_TOKEN, FAIL_TIMEOUT_TOKEN, 1, 10, "interface", "");

    // ssl certificate port
    defineInt(SSL_CERTIFICATE_PORT_VALUE_TOKEN, ROOT_TOKEN, -1, 2, ZonelabsIntegrity.MIN_PORT,
                      ZonelabsIntegrity.MAX_PORT, "ssl-certificate-port");
    defineKeyword(SSL_CERTIFICATE_PORT_TOKEN, SSL_CERTIFICATE_PORT_VALUE_TOKEN,
                INTERFACE_TOKEN, 1, 11, "ssl-certificate-port", "");

    // server port
    defineInt(SERVER_PORT_TOKEN, ROOT_TOKEN, -1, 2, ZonelabsIntegrity.MIN_PORT,
		ZonelabsIntegrity.MAX_PORT, "server port");
    defineKeyword(PORT_TOKEN, SERVER_PORT_TOKEN, SSL_CERTIFICATE_PORT_TOKEN, 1, 1, "port", "");

    // server address
    defineAddressList(SERVER_ADDRESS_TOKEN, ROOT_TOKEN, PORT_TOKEN,
		      "server-address", 5, 200, "ip address");

    // The address list is tried first after zonelabs-integrity, with the port keyword and the
    // chain of other options behind it. The 5 given to defineAddressList matches the string slot
    // that execute reads.
    defineLiteral(ZONELABS_INTEGRITY_TOKEN, SERVER_ADDRESS_TOKEN, -1, "zonelabs-integrity", "zonelabs-integrity");
  }
}
