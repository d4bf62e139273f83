package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Provides support to modify the webvpn cache-fs limit.
 */

public class CacheFsCommand extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;

   private static final int CACHE_FS_KEYWORD = idCounter++;
   private static final int LIMIT_KEYWORD = idCounter++;
   private static final int LIMIT_VALUE = idCounter++;
   /**
    * ROOT_ID is 3, one past the last token id.
    */
   private static final int ROOT_ID = idCounter;

   //=========================================================================
   // Argument indexes
   //=========================================================================

   private static final int LIMIT_VALUE_ARG = 0;

   /**
    * Constructor
    * 
    * @param webvpn webvpnCommand
    */
   public CacheFsCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;

      defineSyntax();
      registerName();
   }

   //=========================================================================
   // Methods to process input
   //=========================================================================

   /**
    * CLI to set the cache-fs limit value
    */
   @Override
   public Object execute(final CommandArgs args)
   {

      // The limit comes from argument 0. The parser only accepts 1 to 64 there.
      this.webvpn.getConfig().setCacheFsLimit(args.getInt(LIMIT_VALUE_ARG));

      return null;
   }

   /**
    * register the cache-fs name
    */
   private void registerName()
   {
      this.webvpn.registerHandler("cache-fs", this);
   }

   //=========================================================================
   // Methods to build up the state machine
   //=========================================================================
   public void defineSyntax()
   {
      // Tokens are added after the token they lead to: value first, then limit, then cache-fs.
      resetToEmpty(ROOT_ID);

      // cache-fs limit x
      addRange(LIMIT_VALUE, ROOT_ID, -1, LIMIT_VALUE_ARG, 1, 64,
            "cache-fs limit <value>");
      addLiteral(LIMIT_KEYWORD, LIMIT_VALUE, -1, "limit", "limit keyword");

      addLiteral(CACHE_FS_KEYWORD, LIMIT_KEYWORD, -1, "cache-fs",
            "cache-fs keyword");

   }
}
