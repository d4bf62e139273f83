package com.cisco.pdm.cli2;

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
      intf.setNameIf(name);

      // An empty or absent name is still stored above, but it skips every per-name registration
      // below.
      if (name == null || name.equals("")) {
         return null;
      }

      Firewall fwConfig = cmd_args.getConfig();

      // The indexes, name rules, track index and address book are filled only when isNameSet()
      // reports false.
      if (!intf.isNameSet()) {
         fwConfig.getDeviceConfig().getInterfaceIndex().addEntry(name);
         fwConfig.getDeviceConfig().getRouteIndex().addEntry(name);

         fwConfig.getPrivacy().getNameRules().addName(name);
         fwConfig.getPolicyConfig().getTrackIndex().addEntry(name);

         // Inserted at position 0, so this interface's display name heads the address book.
         fwConfig.getDeviceConfig().getAddressBook().insertEntry(0,
                  intf.getDisplayName());

         fwConfig.getPrivacy().setInterfaceName(name);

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
