/*
 * Handles the interface sub-command allow-ssc-mgmt, a lone keyword registered with the interface
 * parser under that name. Running it calls setAllowSscMgmt(true) on the object that the parser's
 * getSystemConfig returns, so the command only ever turns the setting on.
 */
package com.cisco.pdm.cli2;

public class AllowSscMgmtCommand extends StateMachine {
   // interface sub-command parser
   // cli: allow-ssc-mgmt

   private InterfaceCommand parser;
   static int tokenCounter;
   public static final int KEYWORD_TOKEN;
   public static final int TOKEN_COUNT;

   static {
      tokenCounter = 0;
      KEYWORD_TOKEN = tokenCounter++;
      // Post-increment leaves TOKEN_COUNT at 1, one past the keyword node; it sizes the grammar
      // and marks its end.
      TOKEN_COUNT = tokenCounter++;
   }

   public AllowSscMgmtCommand(InterfaceCommand parser) {
      this.parser = parser;
      defineSyntax();
      registerCallback();
   }

   private void registerCallback() {
      parser.addChildCommand("allow-ssc-mgmt", this);
   }

   public String getHelpText() {
      return null;
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      parser.getSystemConfig().setAllowSscMgmt(true);
      return null;
   }

   private void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addLiteral(KEYWORD_TOKEN, TOKEN_COUNT, -1, "allow-ssc-mgmt",
                 " key-word allow-ssc-mgmt");
   }
}
