/*
 * Handles sip-map <name>. execute creates a SipMap with that name, adds it to the Firewall config,
 * and stores it as the submode value. It then restores the submode that the constructor took from
 * the parser's snapshot, so registered subcommands can reach the map through getSipMap.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.SipMap;

public class SipMapCommand extends StateMachine {
   // top level command parser
   // cli: sip-map <name>

   private CommandStack parser;
   private CommandNode submode;
   /**
    * These are instance fields, initialised in declaration order, so the ids are 0, 1 and 2 for
    * every instance.
    */
   private int tokenCounter = 0;
   private final int KEYWORD_TOKEN = tokenCounter++;
   private final int VALUE_TOKEN = tokenCounter++;
   private final int TOKEN_COUNT = tokenCounter++;

   public SipMapCommand(CommandStack parser) {
      this.parser = parser;
      submode = parser.snapshot();
      defineSyntax();
      registerCommand();
      // This is created last, after the submode, grammar and registration exist, and is handed
      // this object.
      new SipMapSubcommands(this);
   }

   private void registerCommand() {
      parser.register("sip-map", this);
   }

   public void addSubcommand(String keyword, CommandCallback callback) {
      submode.registerHandler(keyword, callback);
   }

   public SipMap getSipMap() {
      return (SipMap) submode.getValue();
   }

   public CommandNode copySubmode() {
      return new CommandNode(submode);
   }

   public CommandStack getParser() {
      return parser;
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      Firewall fwConfig = cmd_args.getConfig();
      String name = cmd_args.getString(0);
      SipMap sipMap = new SipMap(name);
      fwConfig.getSipMaps().add2(sipMap);
      submode.setValue(sipMap);
      parser.restore(submode);
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addNot(VALUE_TOKEN, TOKEN_COUNT, -1, 0, "sip-map name");
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "sip-map", "");
   }
}
