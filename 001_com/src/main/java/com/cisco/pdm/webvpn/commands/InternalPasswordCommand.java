package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

/**
 * Provides support to modify the webvpn internal-password setting.
 */

public class InternalPasswordCommand extends StateMachine
{

   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;

   private static final int INTERNAL_PASSWORD_KEYWORD = idCounter++;

   private static final int ENABLE_VALUE = idCounter++;

   /**
    * ROOT_ID is taken without incrementing, so it is 2: one past the last token, and still
    * distinct.
    */
   private static final int ROOT_ID = idCounter;

   /**
    * Constructor
    * 
    * @param webvpn webvpnCommand
    */
   public InternalPasswordCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;

      defineSyntax();
      registerName();
   }

   //=========================================================================
   // Methods to process input
   //=========================================================================

   /**
    * CLI to set the value
    */
   @Override
   public Object execute(final CommandArgs args) throws ConfigException
   {
      // Only the exact, case-sensitive text "enable" turns the setting on. Any other value, or
      // null, turns it off.
      this.webvpn.getConfig().setInternalPasswordEnabled("enable".equals(args
            .getString(ENABLE_VALUE)));
      return null;
   }

   /**
    * register the internal password
    */
   private void registerName()
   {
      this.webvpn.registerHandler("internal-password", this);
   }

   private void defineSyntax()
   {
      resetToEmpty(ROOT_ID);
      // The value is stored at index ENABLE_VALUE (1), the same index processCommand reads.
      addNot(ENABLE_VALUE, ROOT_ID, -1, ENABLE_VALUE, "enable");
      addLiteral(INTERNAL_PASSWORD_KEYWORD, ENABLE_VALUE, -1,
            "internal-password", "keyword internal-password");
   }
}
