/*
 * Parses the drop subcommand of a GTP map, in the forms drop message <length>, drop apn <name> and
 * drop version <value>, and records the parsed value on the map the host is currently editing. The
 * constructor builds the grammar before it registers the command under the key drop. Each keyword
 * writes its own code into int slot 1 and its value goes to a slot of its own, and execute picks
 * the slot to read by that code.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

/**
 * Implements "drop" command.
 */
class DropCommand extends StateMachine {


  private GtpMapCommand host;

  // internal token counter
  static int counter = 0;

  /**
   * Token ids come from the class counter in declaration order, 0 through 6, and ROOT_TOKEN takes
   * the next value, 7, without advancing the counter.
   */
  private static final int DROP_TOKEN = counter++;
  private static final int MESSAGE_TOKEN = counter++;
  private static final int MESSAGE_LENGTH_TOKEN = counter++;
  private static final int APN_TOKEN = counter++;
  private static final int APN_NAME_TOKEN = counter++;
  private static final int VERSION_TOKEN = counter++;
  private static final int DROP_VERSION_VALUE_TOKEN = counter++;
  private static final int ROOT_TOKEN = counter;

  static final int FIXED_ARG_ONE = 1;
  static final int MAX_MESSAGE_LENGTH = 256;
  static final int MIN_MESSAGE_LENGTH = 0;
  static final int MAX_DROP_VERSION = 255;
  static final int MIN_DROP_VERSION = 0;


  // get configuration variables according to the grammar

  static final int APN_SUBCOMMAND = 1;
  static final int VERSION_SUBCOMMAND = 2;



  /**
   * Constructor
   */
  public DropCommand(GtpMapCommand host) {
    this.host = host;

    // Define command's grammar
    defineGrammar();

    // Register the command with the command host
    registerWithContext();
  }


  /**
   * Registers "drop" command.
   */
  private void registerWithContext() {
    host.registerMap("drop", this);
  }


  /**
   * Performs execution of the "drop" command.
   *
   * @param args
   * @return Null
   */
  @Override
  public Object execute(CommandArgs args) throws CodedException {

    // When no map is being edited, the command does nothing and returns null.
    GtpMap dropSettings = host.currentMap();
    if(dropSettings == null){
        return null;
    }

    // Get the configuration variable according to the grammar
    int subcommand = args.getInt(FIXED_ARG_ONE);

    // Slot 1 holds 0, 1 or 2, as written by the message, apn and version keywords, and any other
    // value leaves the map unchanged. For drop message 100, slot 1 is 0 and int slot 2 is 100, so
    // addMessage receives the text 100.
    switch (subcommand) {

      case 0:
        dropSettings.addMessage(String.valueOf(args.getInt(FIXED_ARG_ONE + 1)));
        break;

      case APN_SUBCOMMAND:
        dropSettings.addApn(args.getString(FIXED_ARG_ONE));
        break;

      case VERSION_SUBCOMMAND:
        dropSettings.addVersion(String.valueOf(args.getInt(FIXED_ARG_ONE + 2)));
        break;
    }

    return null;
  }


  /**
   * Defines the command grammar.
   */
  public void defineGrammar() {

    // Root node
    resetToEmpty(ROOT_TOKEN);

    // Nodes are added leaf-first, so each token a node points to already exists. The version
    // value, from 0 to 255, goes to int slot 3, which execute reads as FIXED_ARG_ONE + 2.
    addRange(DROP_VERSION_VALUE_TOKEN, ROOT_TOKEN, -1, 3,
              MIN_DROP_VERSION, MAX_DROP_VERSION, "drop version value");

    addLiteralRange(VERSION_TOKEN, DROP_VERSION_VALUE_TOKEN, ROOT_TOKEN, 1, 2, "version", "version keyword");

    // APN
    addNot(APN_NAME_TOKEN, ROOT_TOKEN, VERSION_TOKEN, 1, "apn name value");

    addLiteralRange(APN_TOKEN, APN_NAME_TOKEN, VERSION_TOKEN, 1, 1, "apn", "apn keyword");

    // Message
    addRange(MESSAGE_LENGTH_TOKEN, ROOT_TOKEN, -1, 2, 1, MAX_MESSAGE_LENGTH,
            "message length to be dropped");

    addLiteralRange(MESSAGE_TOKEN, MESSAGE_LENGTH_TOKEN, APN_TOKEN, FIXED_ARG_ONE, 0,
            "message", "message keyword");

    addLiteral(DROP_TOKEN, MESSAGE_TOKEN, -1, "drop", "drop keyword");

  }

}
