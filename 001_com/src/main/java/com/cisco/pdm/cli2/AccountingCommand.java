/*
 * Parses the AAA server host settings accounting-mode, reactivation-mode, max-failed-attempts,
 * interim-accounting-update, merge-dacl, ad-agent-mode, authorize-only and dynamic-authorization.
 * It writes each parsed value onto the server group returned by the registry's getServerSettings.
 * Each keyword passes 1 and its operation code to addLiteralRange, and execute reads that code
 * back from slot 1. String values arrive in slot 0 and numbers in slots 2 and 3.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.AaaServerCommand;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;

public class AccountingCommand extends StateMachine {
   /**
    * The object to notify when we have data to set.
    */
   AaaServerCommand registry;

   /**
    * Tagging constants.
    */

   public static final int opSetString = 1;

   public static final int opSetWithArg = 2;

   public static final int opSetInt = 3;

   public static final int opSetSub = 4;

   public static final int opSetList = 5;

   public static final int opSetFlag = 6;

   public static final int opSetFlagTrue = 7;

   public static final int opSetMaxValue = 8;

   public static final int defaultOp = opSetString;

   /**
    * Shared counter that hands out node indices in declaration order, so accountingMode is 0 and
    * rootNode is 18; inserting a field shifts every later index.
    */
   static int nextIndex = 0;

   private static final int accountingMode = nextIndex++;

   private static final int accountingRoot = nextIndex++;

   private static final int reactivationMode = nextIndex++;

   private static final int deadtimeArg = nextIndex++;

   private static final int deadtime = nextIndex++;

   private static final int deadtimeMinutes = nextIndex++;

   private static final int maxFailedAttempts = nextIndex++;

   private static final int maxFailedCount = nextIndex++;

   private static final int interimAccounting = nextIndex++;

   private static final int periodicRoot = nextIndex++;

   private static final int periodicKeyword = nextIndex++;

   private static final int mergeDacl = nextIndex++;

   private static final int mergeDaclArg = nextIndex++;

   private static final int adAgentMode = nextIndex++;

   private static final int authorizeOnly = nextIndex++;

   private static final int dynamicAuth = nextIndex++;

   private static final int portKeyword = nextIndex++;

   private static final int portValue = nextIndex++;

   private static final int rootNode = nextIndex++;

   /**
    * Instantiate accounting command parse object.
    */
   public AccountingCommand(AaaServerCommand reg) {
      registry = reg;
      // The tree is built before registration, so it is complete by the time the registry can
      // route a line here.
      defineTree();
      registerKeywords();
   }

   /**
    * Register our keywords with the parser.
    */
   public void registerKeywords() {
      registry.putHostSetting("accounting-mode", this);
      registry.putHostSetting("reactivation-mode", this);
      registry.putHostSetting("max-failed-attempts", this);
      registry.putHostSetting("interim-accounting-update", this);
      registry.putHostSetting("merge-dacl", this);
      registry.putHostSetting("ad-agent-mode", this);
      registry.putHostSetting("authorize-only", this);
      registry.putHostSetting("dynamic-authorization", this);
   }

   @Override
   public Object execute(CommandArgs args) {
      // The code in slot 1 selects the setting to write; any code outside 1 to 8 falls to default
      // and changes nothing.
      int op = args.getInt(1);
      AaaServerGroup slot = registry.getServerSettings();

      switch (op) {
      case opSetString:
         slot.setAccountingMode(args.getString(0));
         break;

      case opSetWithArg:
         slot.setReactivationMode(args.getString(0));
         // Slot 2 is 1 only when the optional deadtime keyword matched. For "reactivation-mode
         // <mode> deadtime 10", slot 0 holds the mode, slot 2 is 1 and slot 3 is 10 minutes,
         // limited to 0 through 1440.
         if (args.getInt(2) == 1)
            slot.setDeadtime(args.getInt(3));
         break;

      case opSetInt:
         slot.setMaxFailedAttempts(args.getInt(2));
         break;

      case opSetFlagTrue:
         slot.getAuthorizeOnlySetting().setValue(true);
         break;

      case opSetMaxValue:
         // The port range starts at 1, so a 0 in slot 2 cannot come from a matched port and falls
         // back to the setting's initial value.
         slot.getDynamicAuthPortSetting().setValue(
               (args.getInt(2) == 0 ? slot.getDynamicAuthPortSetting().getInitialValue()
                     : args.getInt(2)));
         break;

      case opSetSub:
         slot.getInterimUpdateSetting().setValue(args.getInt(2));
         break;

      case opSetList:
         slot.setMergeDacl(args.getString(0));
         break;

      case opSetFlag:
         // ad-agent-mode carries no value of its own; the boolean comes from args.isFlag().
         slot.setAdAgentMode(args.isFlag());
         break;

      default:
         break;
      }
      return null;
   }

   /**
    * Start building the descent tree for accounting-mode.
    */
   public void defineTree() {
      resetToEmpty(rootNode);

      addRange(portValue, rootNode, rootNode, 2, 1, 65535,
            null);
      addLiteral(portKeyword, portValue, rootNode, "port", null);
      // Each keyword names the keyword added just before it as its third argument, chaining
      // dynamic-authorization up to accounting-mode. The calls therefore run leaf-first, so every
      // referenced node already exists.
      addLiteralRange(dynamicAuth, portKeyword, -1, defaultOp, opSetMaxValue,
            "dynamic-authorization", null);
      addLiteralRange(authorizeOnly, rootNode, dynamicAuth, defaultOp,
            opSetFlagTrue, "authorize-only", null);
      addLiteralRange(adAgentMode, rootNode, authorizeOnly, defaultOp,
            opSetFlag, "ad-agent-mode", "Enter this keyword to specify ad-agent mode");
      addNot(mergeDaclArg, rootNode, -1, 0, "");
      addLiteralRange(mergeDacl, mergeDaclArg, adAgentMode, defaultOp,
            opSetList, "merge-dacl", "");
      addRange(periodicRoot, rootNode, rootNode, 2, 1, Integer.MAX_VALUE,
      null);
addLiteral(periodicKeyword, periodicRoot,
      rootNode, "periodic", null);
      addLiteralRange(interimAccounting, periodicKeyword, mergeDacl, defaultOp,
            opSetSub, "interim-accounting-update", "");
      
      addRange(maxFailedCount, rootNode, rootNode, 2, 1, 5, "");
      addLiteralRange(maxFailedAttempts, maxFailedCount, interimAccounting,
            defaultOp, opSetInt, "max-failed-attempts", "");

      addRange(deadtimeMinutes, rootNode, -1, 3, 0, 1440, "");
      // The deadtime keyword writes 1 into slot 2, which is the marker execute tests before
      // reading the minutes.
      addLiteralRange(deadtime, deadtimeMinutes, rootNode, 2, 1,
            "deadtime", "");

      addNot(deadtimeArg, deadtime, -1, 0, "");
      addLiteralRange(reactivationMode, deadtimeArg, maxFailedAttempts,
            defaultOp, opSetWithArg, "reactivation-mode", "");

      addNot(accountingRoot, rootNode, -1, 0, "");
      addLiteralRange(accountingMode, accountingRoot, reactivationMode,
            defaultOp, opSetString, "accounting-mode", "");
   }
}
