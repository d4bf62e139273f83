/*
 * Parses the interface sub-command ospf with any one of its options and writes the result into
 * per-interface OSPF settings. defineSyntax builds a graph of keyword and value nodes: each option
 * keyword writes its option code into int slot 1 and its values into the int or string slots that
 * execute reads. The third argument of each keyword links it to the next option tried. execute
 * switches on slot 1, fetches or creates the interface's OSPF object keyed by the interface's
 * string form, and updates either that object or its InterfaceSettings. Codes and slot numbers
 * must stay matched between the two methods.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.InterfaceSettings;

public class OspfInterfaceCommand extends StateMachine {
   // interface sub-command parser
   // cli: interface ... ospf

   private InterfaceCommand parser;

   static int tokenCounter = 0;

   /**
    * Node ids are numbered from 0 in declaration order; TOKEN_COUNT ends up at 33, one past the
    * last node, and serves as grammar size and end target.
    */
   public final static int OSPF_KEYWORD = tokenCounter++;
   public final static int RETRANSMIT_INTERVAL_KEYWORD = tokenCounter++;
   public final static int RETRANSMIT_INTERVAL_SECONDS = tokenCounter++;

   public final static int TRANSMIT_DELAY_KEYWORD = tokenCounter++;
   public final static int TRANSMIT_DELAY_SECONDS = tokenCounter++;
   public final static int HELLO_INTERVAL_KEYWORD = tokenCounter++;
   public final static int HELLO_INTERVAL_SECONDS = tokenCounter++;

   public final static int DEAD_INTERVAL_KEYWORD = tokenCounter++;
   public final static int DEAD_INTERVAL_VALUE = tokenCounter++;

   public final static int HELLO_MULTIPLIER_KEYWORD = tokenCounter++;
   public final static int MINIMAL_KEYWORD = tokenCounter++;
   public final static int DEAD_INTERVAL_SECONDS = tokenCounter++;

   public final static int AUTHENTICATION_KEY_VALUE = tokenCounter++;
   public final static int AUTHENTICATION_KEY_GROUP = tokenCounter++;

   public final static int MESSAGE_DIGEST_KEY_KEYWORD = tokenCounter++;
   public final static int MESSAGE_DIGEST_KEY_ID = tokenCounter++;
   public final static int MD5_KEY_VALUE = tokenCounter++;
   public final static int MD5_KEY_SPARE = tokenCounter++;

   public final static int AUTHENTICATION_KEYWORD = tokenCounter++;
   public final static int MESSAGE_DIGEST_GROUP = tokenCounter++;

   public final static int MESSAGE_DIGEST_KEYWORD = tokenCounter++;
   public final static int NULL_KEYWORD = tokenCounter++;

   public final static int DATABASE_FILTER_KEYWORD = tokenCounter++;
   public final static int ALL_KEYWORD = tokenCounter++;
   public final static int OUT_KEYWORD = tokenCounter++;
   public final static int MTU_IGNORE_KEYWORD = tokenCounter++;

   public final static int COST_KEYWORD = tokenCounter++;
   public final static int COST_VALUE = tokenCounter++;

   public final static int PRIORITY_KEYWORD = tokenCounter++;
   public final static int PRIORITY_VALUE = tokenCounter++;

   public final static int NETWORK_KEYWORD = tokenCounter++;
   public final static int POINT_TO_POINT_KEYWORD = tokenCounter++;
   public final static int NON_BROADCAST_KEYWORD = tokenCounter++;

   public final static int TOKEN_COUNT = tokenCounter;

   /**
    * These are int slot indexes and option codes for execute; every option path in defineSyntax
    * writes its code into slot 1.
    */
   final int CMD_ARG_1 = 1;
   final int CMD_ARG_2 = 2;
   final int CMD_ARG_3 = 3;
   final int CMD_ARG_4 = 4;
   final int CMD_ARG_5 = 5;
   final int CMD_ARG_6 = 6;
   final int CMD_ARG_7 = 7;
   final int CMD_ARG_8 = 8;
   final int CMD_ARG_9 = 9;
   final int CMD_ARG_10 = 10;
   final int CMD_ARG_11 = 11;
   final int CMD_ARG_12 = 12;
   final int CMD_ARG_13 = 13;

   final int OPTION_1 = 1;
   final int OPTION_2 = 2;
   final int OPTION_3 = 3;
   final int OPTION_4 = 4;
   final int OPTION_5 = 5;

   public OspfInterfaceCommand(InterfaceCommand parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.addChildCommand("ospf", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      FirewallInterface iface = parser.getDeviceConfig();
      // Without a string form there is no key for the OSPF object, so the message is returned
      // instead of null.
      if (iface.toString() == null) {
         return "Interface is not known in submode.";
      }

      InterfaceConfig iface_cfg = cmd_args.getConfig().getExtraSettings()
               .getObjectCollection().getOrCreateObject(iface.toString());

      InterfaceSettings settings = iface_cfg.getSettings();

      // Example: ospf cost 10 leaves 11 in slot 1 and 10 in slot 17, so case 11 calls setCost(10).
      switch (cmd_args.getInt(CMD_ARG_1)) {
         case OPTION_1: // ospf retransmit interval ospf_retransmit_interval
            settings.setRetransmitInterval(cmd_args.getInt(CMD_ARG_2));
            break;

         // Any value in slot 3 other than 5 leaves the interface unchanged.
         case OPTION_2: { // ospf network-type
            // 5 is the value set by the non-broadcast keyword
            if (cmd_args.getInt(CMD_ARG_3) == 5) {
               iface_cfg.setPointToPoint(false);
               iface_cfg.setInterfaceFlag(true);
            }
         }
            break;

         case OPTION_3: // ospf transmit delay ospf_transmit_delay
            settings.setTransmitDelay(cmd_args.getInt(CMD_ARG_4));
            break;

         case OPTION_4: // ospf hello interval ospf_hello_interval
            settings.setHelloInterval(cmd_args.getInt(CMD_ARG_6));
            break;

         case OPTION_5: // ospf dead interval ospf_dead_interval
            settings.setDeadInterval(cmd_args.getInt(CMD_ARG_8));
            break;

         // authentication writes 1 into slot 13, and message-digest or null overwrites it with 2
         // or 3, so authentication message-digest stores 2.
         case 6: // authentication [message-digest | null]
            iface_cfg.setAuthType(cmd_args.getInt(CMD_ARG_13));
            break;

         // String slot 1 is separate from int slot 1, which holds the code 7 here.
         case 7: // authentication-key <key>
            iface_cfg.setAuthKey(cmd_args.getString(CMD_ARG_1));
            break;

         // The key id comes from int slot 11 and the key text from string slot 2.
         case 8: // message-digest-key <id> md5 <key>
            iface_cfg.getMd5Keys().addNewKey(cmd_args.getInt(CMD_ARG_11),
                     cmd_args.getString(CMD_ARG_2));
            break;

         case 9: // database-filter all out
            iface_cfg.setDatabaseFilter(true);
            break;

         case 10: // mtu-ignore
            iface_cfg.setMtuIgnore(true);
            break;

         case 11: // cost value
            iface_cfg.setCost(cmd_args.getInt(17));
            break;

         case 12: // priority value
            iface_cfg.setPriority(cmd_args.getInt(19));
            break;
            
         // Reached via dead-interval minimal hello-multiplier <n>: dead-interval first writes 5
         // into slot 1, hello-multiplier then overwrites it with 13, and n lands in slot 10.
         case 13: // hello multiplier value
            settings.setHelloMultiplier(cmd_args.getInt(CMD_ARG_10));
            settings.setMinimalDeadInterval(true);
            break;
         default:
            // Codes not produced by defineSyntax are reported on standard error and leave the
            // configuration untouched.
            System.err.println("Unhandled OSPF parser type: "
                               + cmd_args.getInt(CMD_ARG_1));
            break;
      }

      return null;
   }

   private void defineSyntax() {
      // Nodes are added from the end of each phrase back to its keyword, and each node is added
      // after every node it refers to.
      resetToEmpty(TOKEN_COUNT);

      // network { point-to-point | non-broadcast }
      addLiteralRange(NON_BROADCAST_KEYWORD, TOKEN_COUNT, -1, 3, 5,
                      "non-broadcast", "non-broadcast keyword");
      addLiteralRange(POINT_TO_POINT_KEYWORD, NON_BROADCAST_KEYWORD, -1, 2, 4,
                      "point-to-point", "point-to-point keyword");
      // network writes code 2 into slot 1; point-to-point writes 4 into slot 2, and non-broadcast
      // writes 5 into slot 3.
      addLiteralRange(NETWORK_KEYWORD, POINT_TO_POINT_KEYWORD, -1, 1, 2,
                      "network", "network keyword");

      // priority <value>
      addRange(PRIORITY_VALUE, TOKEN_COUNT, -1, 19, 0, Integer.MAX_VALUE,
               "ospf priority number");
      // priority stores code 12 in slot 1 and its value, 0 to Integer.MAX_VALUE, in slot 19.
      addLiteralRange(PRIORITY_KEYWORD, PRIORITY_VALUE, NETWORK_KEYWORD, 1, 12,
                      "priority", "priority keyword");

      // cost <value>
      addRange(COST_VALUE, TOKEN_COUNT, -1, 17, 0, Integer.MAX_VALUE,
               "ospf interface cost");
      // cost stores code 11, with its value in slot 17.
      addLiteralRange(COST_KEYWORD, COST_VALUE, PRIORITY_KEYWORD, 1, 11,
                      "cost", "cost keyword");

      // mtu-ignore
      addLiteralRange(MTU_IGNORE_KEYWORD, TOKEN_COUNT, COST_KEYWORD, 1, 10,
                      "mtu-ignore", "mtu-ignore keyword");

      // database-filter all out
      addLiteral(OUT_KEYWORD, TOKEN_COUNT, TOKEN_COUNT, "out", "out keyword");
      addLiteral(ALL_KEYWORD, OUT_KEYWORD, -1, "all", "all keyword");
      // database-filter stores code 9; all and out take no slot.
      addLiteralRange(DATABASE_FILTER_KEYWORD, ALL_KEYWORD, MTU_IGNORE_KEYWORD,
                      1, 9, "database-filter", "database-filter keyword");

      // authentication [message-digest | null]
      addLiteralRange(NULL_KEYWORD, TOKEN_COUNT, TOKEN_COUNT, 13, 3, "null",
                      "null keyword");
      addLiteralRange(MESSAGE_DIGEST_KEYWORD, TOKEN_COUNT, NULL_KEYWORD, 13, 2,
                      "message-digest", "message-digest keyword");
      // Sets slot 1 to 6 after authentication has written 1 into slot 13 and before message-digest
      // or null is tried.
      addSetValue(MESSAGE_DIGEST_GROUP, MESSAGE_DIGEST_KEYWORD, 1, 6);
      addLiteralRange(AUTHENTICATION_KEYWORD, MESSAGE_DIGEST_GROUP,
                      DATABASE_FILTER_KEYWORD, 13, 1, "authentication",
                      "authentication keyword");

      // message-digest-key <id> md5 <key>
      addLiteralText(MD5_KEY_VALUE, TOKEN_COUNT, -1, "md5", 2, 32767,
                     "md5 key");
      // The key id goes to int slot 11; the md5 node then puts its text into string slot 2.
      addRange(MESSAGE_DIGEST_KEY_ID, MD5_KEY_VALUE, -1, 11, 0,
               Integer.MAX_VALUE, "message digest key id");
      // message-digest-key stores code 8.
      addLiteralRange(MESSAGE_DIGEST_KEY_KEYWORD, MESSAGE_DIGEST_KEY_ID,
                      AUTHENTICATION_KEYWORD, 1, 8, "message-digest-key",
                      "message-digest-key keyword");

      // authentication-key <key>
      addSetValue(AUTHENTICATION_KEY_GROUP, TOKEN_COUNT, 1, 7);
      // The key text goes to string slot 1 before the group node sets int slot 1 to 7.
      addLiteralText(AUTHENTICATION_KEY_VALUE, AUTHENTICATION_KEY_GROUP,
                     MESSAGE_DIGEST_KEY_KEYWORD, "authentication-key", 1,
                     32767, "authentication_key keyword");

      // dead-interval { <seconds> | minimal hello-multiplier <value> }
      addRange(DEAD_INTERVAL_SECONDS, TOKEN_COUNT, -1, 10, 0,
               Integer.MAX_VALUE, "dead interval in seconds");
      addLiteralRange(HELLO_MULTIPLIER_KEYWORD, DEAD_INTERVAL_SECONDS, -1, 1,
                      13, "hello-multiplier", "hello multipler keyword");
      addLiteral(MINIMAL_KEYWORD, HELLO_MULTIPLIER_KEYWORD, -1, "minimal",
                 "minimal keyword");
      // A plain number goes to slot 8 under code 5; minimal is the alternative path.
      addRange(DEAD_INTERVAL_VALUE, TOKEN_COUNT, MINIMAL_KEYWORD, 8, 0,
               Integer.MAX_VALUE, "dead interval in seconds");
      addLiteralRange(DEAD_INTERVAL_KEYWORD, DEAD_INTERVAL_VALUE,
                      AUTHENTICATION_KEY_VALUE, 1, 5, "dead-interval",
                      "dead-interval keyword");

      // hello-interval <seconds>
      addRange(HELLO_INTERVAL_SECONDS, TOKEN_COUNT, -1, 6, 0,
               Integer.MAX_VALUE, "hello interval in seconds");
      // hello-interval stores code 4, with the seconds in slot 6.
      addLiteralRange(HELLO_INTERVAL_KEYWORD, HELLO_INTERVAL_SECONDS,
                      DEAD_INTERVAL_KEYWORD, 1, 4, "hello-interval",
                      "hello interval keyword");

      // transmit-delay <seconds>
      addRange(TRANSMIT_DELAY_SECONDS, TOKEN_COUNT, -1, 4, 0,
               Integer.MAX_VALUE, "transmit delay in seconds");
      // transmit-delay stores code 3, with the seconds in slot 4.
      addLiteralRange(TRANSMIT_DELAY_KEYWORD, TRANSMIT_DELAY_SECONDS,
                      HELLO_INTERVAL_KEYWORD, 1, 3, "transmit-delay",
                      "transmit-delay keyword");

      // retransmit-interval <seconds>
      addRange(RETRANSMIT_INTERVAL_SECONDS, TOKEN_COUNT, -1, 2, 0,
               Integer.MAX_VALUE, "retransmit interval in seconds");
      // retransmit-interval stores code 1, with the seconds in slot 2; it heads the chain of
      // options.
      addLiteralRange(RETRANSMIT_INTERVAL_KEYWORD, RETRANSMIT_INTERVAL_SECONDS,
                      TRANSMIT_DELAY_KEYWORD, 1, 1, "retransmit-interval",
                      "retransmit_interval keyword");

      // The ospf keyword leads to the first option keyword, retransmit-interval.
      addLiteral(OSPF_KEYWORD, RETRANSMIT_INTERVAL_KEYWORD, -1, "ospf",
                 "ospf keyword");
   }
}
