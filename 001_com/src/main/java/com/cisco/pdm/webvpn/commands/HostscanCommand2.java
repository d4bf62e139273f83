/*
 * Handles the hostscan command under webvpn: the constructor builds the token graph and registers
 * the instance with the parent WebvpnCommand under "hostscan", and execute later reads the parsed
 * argument slots. Only a parse that leaves the image keyword's code in slot 1 changes anything,
 * copying the captured path into the WebvpnConfig hostscan image; any other value in that slot
 * leaves the configuration untouched.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Provides support to modify the webvpn hostscan image.
 */

@Deprecated
public class HostscanCommand2 extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;

   /**
    * Token ids are numbered in declaration order from 0, so ROOT_ID ends one past the last token,
    * at 4.
    */
   private static final int HOSTSCAN_KEYWORD = idCounter++;
   private static final int IMAGE_KEYWORD = idCounter++;
   private static final int PATH_VALUE = idCounter++;
   private static final int PRIORITY_VALUE = idCounter++;
   private static final int ROOT_ID = idCounter++;

   //=========================================================================
   // Argument indexes
   //=========================================================================
   private static final int NO_ARG = 0;
   private static final int IMAGE_ARG = 1;
   private static final int PATH_ARG = 2;
   private static final int PRIORITY_ARG = 3;

   /**
    * Constructor
    * 
    * @param webvpn webvpnCommand
    */
   public HostscanCommand2(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      defineSyntax();
      registerName();
   }

   private void registerName()
   {
      this.webvpn.registerHandler("hostscan", this);
   }

   //=========================================================================
   // Methods to process input
   //=========================================================================

   @Override
   public Object execute(final CommandArgs args)
   {
      WebvpnConfig vcfg = this.webvpn.getConfig();

      // the image keyword stores 3 in argument 1
      if (args.getInt(IMAGE_ARG) == PRIORITY_ARG)
      {
         // Slot 0 holds the path token that PATH_VALUE captured after the image keyword.
         vcfg.setHostScanImage(args.getString(0));
      }
      return null;
   }

   public void defineSyntax()
   {
      resetToEmpty(ROOT_ID);

      // hostscan priority
      addCapture(PRIORITY_VALUE, ROOT_ID, -1, "priority", 2, 80,
            "priority value");

      // hostscan image path
      addNot(PATH_VALUE, ROOT_ID, -1, 0, "path value");
      // Stores PRIORITY_ARG (3) into slot IMAGE_ARG (1), the value execute tests; PRIORITY_VALUE
      // is the alternative tried when the word after hostscan is not image.
      addLiteralRange(IMAGE_KEYWORD, PATH_VALUE, PRIORITY_VALUE, IMAGE_ARG,
            PRIORITY_ARG, "image", "keyword image");
      addLiteral(HOSTSCAN_KEYWORD, IMAGE_KEYWORD, -1, "hostscan",
            "keyword hostscan");
   }
}
