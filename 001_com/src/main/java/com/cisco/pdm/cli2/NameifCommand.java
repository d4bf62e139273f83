package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.config.HttpRedirect;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRule;

public class NameifCommand extends StateMachine {
   // top level command parser for nameif
   // cli: nameif <interface_name>

   private InterfaceCommand parser;

   static int tokenCounter = 0;

   public final static int KEYWORD_TOKEN = tokenCounter++;
   public final static int VALUE_TOKEN = tokenCounter++;
   public final static int TOKEN_COUNT = tokenCounter++;

   public NameifCommand(InterfaceCommand parser) {
      this.parser = parser;
      defineSyntax();
      registerCallback();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    /**
		     * Declaration order makes NAMEIF_KEYWORD_NODE 0 (the entry), the value node 1 and the root 2.
		     */
		    static int constantCounter = 0;
		    public static final int NAMEIF_KEYWORD_NODE = constantCounter++;
		    public static final int NAMEIF_VALUE_NODE = constantCounter++;
		    public static final int ROOT_NODE = constantCounter++;
		
		    private void registerCommand()
		    {
		
		        parser.addChild("nameif", this);
		    }
		
		    public String getDescription()
		    {
		        return null;
		    }
		
		    public Object execute(TokenReader reader)
		    {
		        Interface iface = parser.getInterfaceConfig();
		        String nifName = reader.getString(0);
		
		        // The interface name is set even when null or empty, but only a non-empty name is added to
		        // the name-if list and table.
		        iface.setNameIf(nifName);
		
		        if (nifName != null && !nifName.equals(""))
		        {
		            reader.config.getReferences().getNameIfList().addNameIf(nifName);
		            reader.config.getReferences().getNameIfTable().registerNameIf(nifName);
		        }
		
		        return null;
		    }
		
		    private void buildGrammar()
		    {
		        //create root node
		        initRootNode(ROOT_NODE);
		
		        // Both targets are the root, so the walk reaches execute from the value node either way.
		        addElseNode(NAMEIF_VALUE_NODE, ROOT_NODE, ROOT_NODE, 0, "nameif  value");
		        // NAMEIF node
		        // ----------
		        addHelpNode(NAMEIF_KEYWORD_NODE, NAMEIF_VALUE_NODE, -1,
		                    "nameif", " key-word nameif ");
		
		    }

			{
		
		        buildGrammar();
		        registerCommand();
			}
		};
	}

   private void registerCallback() {
      parser.addChildCommand("nameif", this);
   }

   public String getHelpText() {
      return null;
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      InterfaceBase intf = parser.getSystemConfig();

      String name = cmd_args.getString(0);
      boolean nameWasSet = intf.isNameSet();
      intf.setNameIf(name);

      // An empty or absent name is still stored above, but it skips every per-name registration
      // below.
      if (name == null || name.equals("")) {
         return null;
      }

      Firewall fwConfig = cmd_args.getConfig();

      // The indexes, name rules, track index and address book are filled only when isNameSet()
      // reported false before the name was stored.
      if (!nameWasSet) {
         fwConfig.getInterfaceNameIndex().getInterfaceIndex().addEntry(name);
         fwConfig.getInterfaceNameIndex().getRouteIndex().addEntry(name);

         fwConfig.getInterfaceNameIndex().getNameRules().addName(name);
         fwConfig.getInterfaceNameIndex().getTrackIndex().addEntry(name);

         // Inserted at position 0, so this interface's display name heads the address book.
         fwConfig.getInterfaceNameIndex().getAddressBook().insertEntry(0,
                  intf.getDisplayName());

         fwConfig.getInterfaceNameIndex().setInterfaceName(name);
         // the multicast tables (IGMP, PIM, boundary) hold an entry for each named interface
         fwConfig.getMulticastRouting().registerName(name);
         // so do RIP's interface settings and passive-interface flags
         fwConfig.getRipConfig().getInterfaces().getOrCreateInterface(name);
         fwConfig.getRipConfig().addPassiveInterface(name);

         // setup HTTP redirection
         HttpRedirect redirect = (HttpRedirect) fwConfig.getExtraSettings()
                  .getLoggingMessageList().get3(name);
         // An existing redirect for this name is reused and one is added only when missing, so
         // repeated nameif lines create no duplicates.
         if (redirect == null) {
            redirect = new HttpRedirect(name);
            fwConfig.getExtraSettings().getLoggingMessageList().addEntry(redirect);
         }

         // setup classify table if not available
         // default ClassifyRules group name is "Global (All Interfaces)"
         // for global classifyRule and setting up interface classifyRule
         ClassifyRule classifyRule = (ClassifyRule) fwConfig.getExtraSettings()
                  .getClassifyRules().get3("Global (All Interfaces)");
         if (classifyRule == null) {
            classifyRule = new ClassifyRule("Global (All Interfaces)");
            fwConfig.getExtraSettings().getClassifyRules().addEntry(classifyRule);
         }

         // The interface's own classify group is created in the same way, after the global group
         // exists.
         classifyRule = (ClassifyRule) fwConfig.getExtraSettings()
                  .getClassifyRules().get3(name);
         if (classifyRule == null) {
            classifyRule = new ClassifyRule(name);
            fwConfig.getExtraSettings().getClassifyRules().addEntry(classifyRule);
         }

         HttpRedirection redirObj = new HttpRedirection(name);
         if (null != redirObj) {
            fwConfig.getFeatureConfig().getContextManager().add2(redirObj);
         }

      }

      return null;
   }

   private void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);

      // literal
      addNot(VALUE_TOKEN, TOKEN_COUNT, TOKEN_COUNT, 0, "nameif  value");
      // The value token above has alternative TOKEN_COUNT, so "nameif" may end without a name, and
      // execute must cope with a null or empty slot 0.
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "nameif", " key-word nameif ");
   }
}
