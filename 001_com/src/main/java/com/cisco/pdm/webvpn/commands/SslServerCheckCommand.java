/*
 * Parses ssl-server-check followed by one of two mode keywords and passes the numeric code that
 * keyword leaves in argument slot 1 straight to the trust-pool configuration's mode.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

/**
 * Provides command line parsing for the following commands:
 * <pre>
 * ssl-server-check deny-on-failure
 * ssl-server-check warn-on-failure
 * </pre>
 */
public class SslServerCheckCommand extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;

   private static final int SSL_SERVER_CHECK_KEYWORD = idCounter++;
   private static final int DENY_ON_FAILURE_KEYWORD = idCounter++;
   private static final int WARN_ON_FAILURE_KEYWORD = idCounter++;
   private static final int ROOT_ID = idCounter++;

   /**
    * Constructor
    * 
    * @param webvpn webvpnCommand
    */
   public SslServerCheckCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      defineSyntax();
      registerName();
   }

   private void registerName()
   {
      this.webvpn.registerHandler("ssl-server-check", this);
   }

   /**
    * Sets the server check mode: 1 for deny-on-failure, 2 for warn-on-failure.
    */
   @Override
   public Object execute(final CommandArgs args) throws ConfigException
   {
      // No range check happens here; the grammar only lets 1 or 2 reach this slot.
      args.getConfig().getTrustPoolConfig().setMode(args.getInt(1));
      return null;
   }

   public void defineSyntax()
   {
      resetToEmpty(ROOT_ID);
      // Built first because deny-on-failure names it as its alternative; both mode words lead
      // straight to ROOT_ID, so the mode word ends the command.
      addLiteralRange(WARN_ON_FAILURE_KEYWORD, ROOT_ID, -1, 1, 2,
            "warn-on-failure", "ssl-server-check warn-on-failure");
      addLiteralRange(DENY_ON_FAILURE_KEYWORD, ROOT_ID, WARN_ON_FAILURE_KEYWORD,
            1, 1, "deny-on-failure", "ssl-server-check deny-on-failure");
      addLiteral(SSL_SERVER_CHECK_KEYWORD, DENY_ON_FAILURE_KEYWORD, -1,
            "ssl-server-check", "ssl-server-check");
   }
}
