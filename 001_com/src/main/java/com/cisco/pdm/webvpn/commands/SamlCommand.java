package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassList;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;

/**
 * Provides command line parsing for the following commands;
 * 
 * <pre>
 * Config:
 * saml 
 * saml idp <value>
 * </pre>
 */
public class SamlCommand extends StateMachine
{
   private CommandStack stack;

   private CommandNode node;

   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================
   private static int idCounter = 0;

   private static final int SAML_KEYWORD = idCounter++;

   private static final int IDP_KEYWORD = idCounter++;

   private static final int SERVER_NAME_ID = idCounter++;

   private static final int ROOT_ID = idCounter++;

   /**
    * This is static, so all instances share it, and each processCommand call overwrites it with
    * the last name parsed.
    */
   public static String serverName;

   //=========================================================================
   // Argument indexes
   //=========================================================================

   // server name argument
   private static final int DEFAULT_ARG = 0;

   /**
    * @param webvpn
    */
   public SamlCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      this.stack = webvpn.getSink();
      // The holder node carries the entry that later sub-commands are pointed at through the
      // stack.
      this.node = webvpn.createHolder();

      defineSyntax();
      registerSamlName();
   }

   private void registerSamlName()
   {
      this.webvpn.registerHandler("saml", this);
   }

   /*=========================================================================
    * Public Methods
    =========================================================================*/

   public void setConfigValue(final String attrName,
                              final CommandCallback node)
   {
      // Handlers registered here hang off the holder node, not off webvpn.
      this.node.registerHandler(attrName, node);
   }

   /**
    * Return the SamlServerEntry object held by the node.
    * 
    * @return SamlServerEntry, returns null if no object has been set.
    */
   public SamlServerEntry getSamlServer()
   {
      // The value is set only when processCommand adds a new entry; until then this returns null.
      return (SamlServerEntry) this.node.getValue();
   }

   /**
    * Adds a new SAML server entry when the named server is not yet known.
    */
   @Override
   public Object execute(final CommandArgs args)
   {
      this.webvpn.getConfig();

      ProxyBypassList samlList = args.getConfig().getWebVpnConfig().getProxyBypassList(); // the SAML IdP server list (SamlServerEntry by name)
      // The server name is captured at DEFAULT_ARG (0), after "saml idp".
      SamlCommand.serverName = args.getString(DEFAULT_ARG);

      // If no name was captured, nothing changes and the stack keeps its current node.
      if (SamlCommand.serverName == null)
      {
         return null;
      }

      // For a name already in the list, no entry is created and the stack is not restored, so the
      // node keeps the entry it held before.
      if (!samlList.containsKey(SamlCommand.serverName))
      {
         // create a new SamlServerEntry to be populated downstream
         SamlServerEntry store = new SamlServerEntry();
         store.setName(SamlCommand.serverName);
         store.setName(SamlCommand.serverName);

         samlList.getByTarget(store);
         this.node.setValue(store);

         // Causes any command down the chain to reference the node containing
         // the new SamlServerEntry object.
         this.stack.restore(this.node);

      }

      return null;
   }

   //=========================================================================
   //=========================================================================
   //=========================================================================

   /**
    * Defines the syntax for saml statements.
    */
   private void defineSyntax()
   {
      resetToEmpty(ROOT_ID);

      addNot(SERVER_NAME_ID, ROOT_ID, -1, DEFAULT_ARG, " Server Name");
      addLiteral(IDP_KEYWORD, SERVER_NAME_ID, -1, "idp", "idp"); // saml server
      addLiteral(SAML_KEYWORD, IDP_KEYWORD, -1, "saml", "keyword sso-server");
   }

}
