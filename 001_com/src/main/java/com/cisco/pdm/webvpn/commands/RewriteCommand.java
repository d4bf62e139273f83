/*
 * Parses one rewrite line of the form rewrite order <n> enable|disable resource-mask <text> [name
 * <text>] and appends a RewriteRule built from it to the general settings of the parent's
 * WebvpnConfig. defineSyntax decides which argument slot each token lands in and execute reads
 * those slots back, so both sides must agree on the numbers; several constants share values across
 * unrelated names, so trace them by value.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 *Provides command line parsing for the following commands: rewrite
 */

public class RewriteCommand extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================
   private static int idCounter = 0;

   private static final int REWRITE_KEYWORD = idCounter++;

   private static final int PROXY_ENABLE_KEYWORD = idCounter++;

   private static final int PROXY_DISABLE_KEYWORD = idCounter++;

   private static final int RESOURCE_MASK_KEYWORD = idCounter++;

   private static final int URI_VALUE = idCounter++;

   private static final int ORDER_KEYWORD = idCounter++;

   private static final int ORDER_VALUE = idCounter++;

   private static final int NAME_KEYWORD = idCounter++;

   private static final int RULE_NAME_VALUE = idCounter++;

   private static final int ROOT_ID = idCounter;

   private static final int RULE_NAME_ARG = 1;

   private static final int URI_ARG = 2;

   private static final int DISABLE_ARG = 3;

   private static final int ENABLE_ARG = 4;

   private static final int ORDER_ARG = 5;

   private static final int ORDER_VALUE_ARG = 6;

   private static final int PROXY_ARG = 7;

   private static final int DISABLE_FLAG = 1;

   private static final int ENABLE_FLAG = 2;

   /**
    * Constructor
    * 
    * @param webvpn An object of WebvpnCommand, that provide access for webvpn
    */
   public RewriteCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      defineSyntax();
      registerName();

   }

   @Override
   public Object execute(final CommandArgs args)
   {
      WebvpnConfig vcfg = this.webvpn.getConfig();

      // Slot PROXY_ARG (7) is where ORDER_VALUE stores the order token.
      String order = args.getString(PROXY_ARG);
      // enable leaves ENABLE_FLAG (2) in slot 1 and disable leaves DISABLE_ARG (3), so only enable
      // gives true.
      boolean enable = args.getInt(RULE_NAME_ARG) == ENABLE_FLAG ? true
            : false;
      String resource = "";
      String name = "";
      // Read as text, slot 1 is the resource-mask token that URI_VALUE captured.
      name = args.getString(RULE_NAME_ARG);
      // Slot 2 carries the text after the optional name keyword; when it is absent the resource
      // stays the empty string rather than null.
      if (args.getString(URI_ARG) != null)
      {
         resource = args.getString(URI_ARG);
      }
      // Integer.parseInt throws NumberFormatException when the order token is not a decimal
      // integer, since ORDER_VALUE captures any word without a range check.
      RewriteRule bypassRewrite = new RewriteRule(Integer.parseInt(order), enable, name,
            resource);
      vcfg.getGeneralSettings().add2(bypassRewrite);
      
      return null;
   }

   private void registerName()
   {
      this.webvpn.registerHandler("rewrite", this);
   }

   //=========================================================================
   // Methods to build up the state machine
   //=========================================================================

   public void defineSyntax()
   {
      resetToEmpty(ROOT_ID);

      // rewrite name
      addNot(RULE_NAME_VALUE, ROOT_ID, ROOT_ID, ENABLE_FLAG, "rule name value");
      // ROOT_ID as the alternative lets the command end after the resource-mask text, so the name
      // part is optional.
      addLiteral(NAME_KEYWORD, RULE_NAME_VALUE, ROOT_ID, "name",
            "content rewrite name");

      // rewrite resource-mask (as some text/pattern)
      addNot(URI_VALUE, NAME_KEYWORD, -1, DISABLE_FLAG, "uri value");
      addLiteral(RESOURCE_MASK_KEYWORD, URI_VALUE, -1, "resource-mask",
            "content rewrite uri");

      // disable stores 3 in slot 1 and is the alternative tried when enable does not match.
      addLiteralRange(PROXY_DISABLE_KEYWORD, RESOURCE_MASK_KEYWORD, -1,
            RULE_NAME_ARG, DISABLE_ARG, "disable", "proxy bypass disable");

      // Both enable and disable continue with the mandatory resource-mask keyword.
      addLiteralRange(PROXY_ENABLE_KEYWORD, RESOURCE_MASK_KEYWORD,
            PROXY_DISABLE_KEYWORD, RULE_NAME_ARG, ENABLE_FLAG, "enable",
            "proxy bypass enable");

      // rewrite order
      addNot(ORDER_VALUE, PROXY_ENABLE_KEYWORD, -1, PROXY_ARG, "order value");

      addLiteral(ORDER_KEYWORD, ORDER_VALUE, -1, "order",
            "content rewrite order");

      // rewrite command ( the real command)
      addLiteral(REWRITE_KEYWORD, ORDER_KEYWORD, -1, "rewrite",
            "keyword rewrite");
   }

}
