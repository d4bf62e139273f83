/*
 * Applies one ESMTP parameter line to the policy entry currently open in the ParametersCommand
 * registry. The constructor builds a keyword grammar in the inherited StateMachine and then
 * registers this handler under four esmtp keywords. Parsing fills integer selector slots and
 * string slot 0, and execute reads them back. execute picks the setting from the parameter-type
 * selector (1 mask-banner, 2 mail-relay, 3 special-character, 4 allow-tls). It returns null on
 * success or an error message string.
 */
package com.cisco.pdm.esmtp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.esmtp.EsmtpPolicy;

public class EsmtpOptionHandler extends StateMachine {
   private ParametersCommand registry;
   // Node ids of the keyword grammar, numbered in declaration order
   private static int keywordIdCounterC = 0;
   private static final int maskBannerKeyword = keywordIdCounterC++;
   private static final int specialCharacterKeyword = keywordIdCounterC++;
   private static final int allowTlsKeyword = keywordIdCounterC++;
   private static final int mailRelayKeyword = keywordIdCounterC++;
   private static final int mailRelayDomainKeyword = keywordIdCounterC++;
   private static final int actionKeyword = keywordIdCounterC++;
   private static final int dropConnectionKeyword = keywordIdCounterC++;
   private static final int logKeyword = keywordIdCounterC++;
   private static final int logSelectorRoot = keywordIdCounterC++;
   private static final int esmtpRoot = keywordIdCounterC++;
   // Indices of the selector values set while parsing
   private static int actionCounter = 1;
   private static final int parameterTypeSelector = actionCounter++;
   private static final int hasValueSelector = actionCounter++;
   private static final int enabledSelector = actionCounter++;
   private static final int disabledSelector = 1;
   private static final int typeTwoSelector = 2;
   private static final int typeThreeSelector = 3;
   private static final int typeFourSelector = 4;
   private static final int oneSelector = 1;
   private static final int oneValueSelector = 1;
   private static final int zeroSelector = 0;

   public EsmtpOptionHandler(ParametersCommand registry) {
      this.registry = registry;
      // The grammar is built before the handler is handed to the registry, so it is already
      // complete when the registry first holds this handler.
      this.registerKeywords();
      this.registerRelayCommands();
   }

   private void registerRelayCommands() {
      this.registry.configure("esmtp", "mail-relay", this);
      this.registry.configure("esmtp", "mask-banner", this);
      this.registry.configure("esmtp", "special-character", this);
      this.registry.configure("esmtp", "allow-tls", this);
   }

   @Override
   public Object execute(CommandArgs args) {
      // Int slot 0 equal to 0 marks the negated form; only case 1 reads this flag.
      boolean negated = args.getInt(0) == 0;
      EsmtpPolicy policy = (EsmtpPolicy)this.registry.getCurrentEntry();
      switch(args.getInt(parameterTypeSelector)) {
      case 1:
         policy.setEnabled(!negated);
         break;
      case 2:
         policy.setMailRelay(args.getString(0));
         // hasValueSelector 1 comes from drop-connection or the optional node and enabledSelector
         // 1 from log; e.g. 'mail-relay NAME action drop-connection log' sets the flag true, while
         // 'action log' alone resets it.
         if (args.getInt(hasValueSelector) == 1) {
            policy.setMailRelayFlag(args.getInt(enabledSelector) == 1);
         } else if (args.getInt(enabledSelector) == 1) {
            policy.resetMailRelayFlag();
         }
         break;
      case 3:
         if (args.getInt(hasValueSelector) == 1) {
            policy.setSpecialCharacterFlag(args.getInt(enabledSelector) == 1);
         } else {
            // With neither drop-connection nor log there is nothing to apply, so the type number,
            // which is always 3 here, is reported back.
            if (args.getInt(enabledSelector) != 1) {
               return "Type " + args.getInt(parameterTypeSelector) + " has no action.";
            }

            policy.resetSpecialCharacterAction();
         }
         break;
      case 4:
         // log additionally switches TLS logging on.
         policy.setTlsAllow(true);
         if (args.getInt(enabledSelector) == 1) {
            policy.setTlsLogging(true);
         }
         break;
      default:
         return "Illegal ESMTP parameter";
      }

      return null;
   }

   /**
    * Each call refers only to node ids added by earlier calls, so nodes are defined from the end
    * of a command back toward its first keyword; the number after a selector index is the value
    * execute later reads, e.g. mail-relay stores 2 in parameterTypeSelector.
    */
   public void registerKeywords() {
      this.resetToEmpty(esmtpRoot);
      this.addOptional(logSelectorRoot, esmtpRoot, hasValueSelector, 1);
      this.addLiteralRange(logKeyword, esmtpRoot, logSelectorRoot, enabledSelector, 1, "log", "keyword log");
      this.addLiteralRange(dropConnectionKeyword, logKeyword, logKeyword, hasValueSelector, 1, "drop-connection", "keyword drop-connection");
      this.addLiteral(actionKeyword, dropConnectionKeyword, -1, "action", "keyword action");
      // The free-text domain name goes to string slot 0, which case 2 of execute passes to
      // setMailRelay.
      this.addNot(mailRelayDomainKeyword, actionKeyword, -1, 0, "mail-relay domain name");
      this.addLiteralRange(mailRelayKeyword, mailRelayDomainKeyword, -1, parameterTypeSelector, 2, "mail-relay", "keyword mail-relay");
      this.addLiteralRange(allowTlsKeyword, actionKeyword, mailRelayKeyword, parameterTypeSelector, 4, "allow-tls", "keyword allow tls");
      this.addLiteralRange(specialCharacterKeyword, actionKeyword, allowTlsKeyword, parameterTypeSelector, 3, "special-character", "keyword  special-character");
      this.addLiteralRange(maskBannerKeyword, esmtpRoot, specialCharacterKeyword, parameterTypeSelector, 1, "mask-banner", "keyword mask-banner");
   }
}
