/*
 * Turns a parsed 'match [not] ...' ESMTP inspection clause into one rule object (body, commands,
 * EHLO-reply, invalid recipients, header, MIME or sender address) and passes it to
 * parsePolicyMapKeyword. defineKeywords builds a grammar whose literal nodes store numeric codes
 * in selector slots, a number in long slot 0, a regex name in string slot 0 and a word list in
 * string slot 1. execute reads typeSelector to choose the rule kind, then a second selector for
 * the subfield. Word lists are split on spaces and checked against the allowed-word array of the
 * target rule class before the rule is built.
 */
package com.cisco.pdm.esmtp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.esmtp.BodyRule;
import com.cisco.pdm.pdmdata.esmtp.Commands;
import com.cisco.pdm.pdmdata.esmtp.EhloReplyRule;
import com.cisco.pdm.pdmdata.esmtp.HeaderRule;
import com.cisco.pdm.pdmdata.esmtp.InvalidRecipients;
import com.cisco.pdm.pdmdata.esmtp.MimeRule;
import com.cisco.pdm.pdmdata.esmtp.SenderAddress;

import java.util.Vector;

public class EsmtpSubfieldParser extends InspectionCommand {
   // Node ids of the keyword grammar, numbered in declaration order
   private static int keywordIdCounter = 0;
   private static final int matchKeyword4 = keywordIdCounter++;
   private static final int notKeyword5 = keywordIdCounter++;
   private static final int lengthKeyword3 = keywordIdCounter++;
   private static final int countKeyword2 = keywordIdCounter++;
   private static final int gtKeyword2 = keywordIdCounter++;
   private static final int lengthOrCountValue = keywordIdCounter++;
   private static final int regexKeyword4 = keywordIdCounter++;
   private static final int classKeyword4 = keywordIdCounter++;
   private static final int regexClassName = keywordIdCounter++;
   private static final int commandArgument = keywordIdCounter++;
   private static final int bodyKeyword = keywordIdCounter++;
   private static final int lineLengthKeyword = keywordIdCounter++;
   private static final int lineKeyword = keywordIdCounter++;
   private static final int cmdKeyword = keywordIdCounter++;
   private static final int lineCommandKeyword = keywordIdCounter++;
   private static final int verbKeyword = keywordIdCounter++;
   private static final int reservedKeywordW = keywordIdCounter++;
   private static final int rcptKeyword = keywordIdCounter++;
   private static final int ehloReplyParameterKeyword = keywordIdCounter++;
   private static final int reservedKeywordK = keywordIdCounter++;
   private static final int headerKeyword = keywordIdCounter++;
   private static final int toFieldsKeyword = keywordIdCounter++;
   private static final int lineOfToKeyword = keywordIdCounter++;
   private static final int lengthOfLineKeyword = keywordIdCounter++;
   private static final int invalidRecipientsKeyword = keywordIdCounter++;
   private static final int mimeKeyword = keywordIdCounter++;
   private static final int filenameKeyword = keywordIdCounter++;
   private static final int filetypeKeyword = keywordIdCounter++;
   private static final int encodingKeyword = keywordIdCounter++;
   private static final int reservedKeywordO = keywordIdCounter++;
   private static final int senderAddressKeyword = keywordIdCounter++;
   private static final int regexUnderSenderKeyword = keywordIdCounter++;
   private static final int lengthOfRegexKeyword = keywordIdCounter++;
   /**
    * Reads the counter without advancing it, so the root gets id 33, one past the last keyword
    * node.
    */
   private static final int typeCountRoot = keywordIdCounter;
   // Indices of the selector values set while parsing
   private static int subtypeCounter = 1;
   private static final int notSelector = subtypeCounter++;
   private static final int countSelector = subtypeCounter++;
   private static final int classSelector = subtypeCounter++;
   private static final int typeSelector = subtypeCounter++;
   private static final int lineSelector = subtypeCounter++;
   private static final int commandSelector = subtypeCounter++;
   private static final int lineCommandSelector = subtypeCounter++;
   private static final int lengthSelector = subtypeCounter++;
   private static final int mimeSelector = subtypeCounter++;
   private static final int noneSubtype = 0;
   private static final int exactSubtype = 1;
   private static final int exactSubtypeAlt = 1;
   private static final int orSubtype = 2;
   private static final int oneSubtype = 1;
   private static final int twoSubtype = 2;
   private static final int oneSubtypeAlt = 1;
   private static final int twoSubtypeAlt = 2;
   private static final int threeSubtype = 3;
   private static final int fourSubtype = 4;
   private static final int fiveSubtype = 5;
   private static final int sixSubtype = 6;
   private static final int sevenSubtype = 7;
   private static final int oneMimeSubtype = 1;
   private static final int twoMimeSubtype = 2;
   private static final int oneLineSubtype = 1;
   private static final int twoLineSubtype = 2;
   private static final int threeLineSubtype = 3;
   private static final int oneCommandSubtype = 1;
   private static final int twoCommandSubtype = 2;
   private static final int threeCommandSubtype = 3;
   private static final int oneVerbSubtype = 1;
   private static final int twoVerbSubtype = 2;
   private static final int threeVerbSubtype = 3;
   private static final int oneBodySubtype = 1;
   private static final int twoBodySubtype = 2;
   // Indices of the string arguments
   private static int stringIdCounter = 0;
   private static final int regexStringIndex = stringIdCounter++;
   private static final int commandStringIndex = stringIdCounter++;

   public EsmtpSubfieldParser(PolicyMapHandler handler) {
      super("esmtp", handler);
   }

   @Override
   public Object execute(CommandArgs args) {
      // false when the "not" keyword was given
      boolean isMatch = args.getInt(notSelector) != 1;
      // typeSelector holds the code stored by the keyword after 'match [not]': body 1, cmd 2,
      // ehlo-reply-parameter 3, invalid-recipients 4, header 5, mime 6, sender-address 7.
      switch(args.getInt(typeSelector)) {
      case 1: {
         // Long slot 0 is the number after gt, limited by the grammar to 0..4294967295; e.g.
         // 'match body length gt 1000' gives lineSelector 1 and BodyRule(1000, true, true), while
         // 'body line length gt 998' gives lineSelector 2 and the false form.
         long length = args.getLong(0);
         BodyRule bodyRule;
         switch(args.getInt(lineSelector)) {
         case 1:
            bodyRule = new BodyRule(length, true, isMatch);
            break;
         case 2:
            bodyRule = new BodyRule(length, false, isMatch);
            break;
         default:
            return "Invalid subfield.";
         }

         return this.parsePolicyMapKeyword(bodyRule);
      }
      case 2: {
         Commands commands;
         switch(args.getInt(commandSelector)) {
         case 1:
            // The emptiness check runs before splitting, so splitParameters never returns null
            // here; e.g. 'cmd verb A  B' yields [A, B], and each word must equal a COMMAND_NAMES
            // entry exactly.
            String parameters = args.getString(commandStringIndex);
            if (parameters == null || parameters.length() == 0) {
               return "No ESMTP commands specified";
            }

            Vector values = this.splitParameters(parameters);
            if (!this.allParametersValid(values, Commands.COMMAND_NAMES)) {
               return "ESMTP commands are not valid";
            }

            commands = new Commands(values, isMatch);
            break;
         case 2:
            // RCPT count and line length share one constructor; its boolean is true for the RCPT
            // count and false for the line length.
            int count = (int)args.getLong(0);
            commands = new Commands(count, true, isMatch);
            break;
         case 3:
            long lineLength = args.getLong(0);
            commands = new Commands((int)lineLength, false, isMatch);
            break;
         default:
            return "Invalid subfield.";
         }

         return this.parsePolicyMapKeyword(commands);
      }
      case 3: {
         String parameters = args.getString(commandStringIndex);
         if (parameters == null || parameters.length() == 0) {
            return "No ESMTP EHLO-Reply parameters specified";
         }

         // Same split-and-check path as the verb list, but against EHLO_PARAMETERS.
         Vector values = this.splitParameters(parameters);
         if (!this.allParametersValid(values, EhloReplyRule.EHLO_PARAMETERS)) {
            return "ESMTP EHLO-Reply parameters are not valid";
         }

         return this.parsePolicyMapKeyword(new EhloReplyRule(values, isMatch));
      }
      case 4: {
         // Reached by 'invalid-recipients count gt N'; the count keyword's own selector value is
         // not read here.
         int count = (int)args.getLong(0);
         return this.parsePolicyMapKeyword(new InvalidRecipients(count, isMatch));
      }
      case 5: {
         HeaderRule headerRule;
         switch(args.getInt(lineCommandSelector)) {
         // The middle HeaderRule argument codes the subfield: 2 for to-fields count, 0 for 'header
         // length', 1 for 'header line length'.
         case 1:
            int count = (int)args.getLong(0);
            headerRule = new HeaderRule(count, 2, isMatch);
            break;
         case 2:
            long lineCount = args.getLong(0);
            headerRule = new HeaderRule(lineCount, 0, isMatch);
            break;
         case 3:
            long length = args.getLong(0);
            headerRule = new HeaderRule(length, 1, isMatch);
            break;
         default:
            return "Invalid subfield.";
         }

         return this.parsePolicyMapKeyword(headerRule);
      }
      case 6: {
         MimeRule mimeRule;
         switch(args.getInt(mimeSelector)) {
         case 1:
            String name = args.getString(regexStringIndex);
            // Under filetype, 'regex' stores 1 in classSelector and an optional 'class' that
            // follows stores 2, so any value other than 1 is looked up as a regex class.
            if (args.getInt(classSelector) == 1) {
               Object expression = args.getConfig().getPolicyObjects().getRegularExpressions().findByName(name);
               mimeRule = new MimeRule((RegularExpression)expression, isMatch);
            } else {
               Object regexClass = args.getConfig().getPolicyObjects().getRegexClasses().findByName(name);
               mimeRule = new MimeRule((RegexClass)regexClass, isMatch);
            }
            break;
         case 2:
            // Encodings use string slot 1 and must each match a MimeRule.ENCODINGS entry.
            String parameters = args.getString(commandStringIndex);
            if (parameters == null || parameters.length() == 0) {
               return "No ESMTP Mime encodings specified";
            }

            Vector values = this.splitParameters(parameters);
            if (!this.allParametersValid(values, MimeRule.ENCODINGS)) {
               return "ESMTP Mime encodings are not valid";
            }

            mimeRule = new MimeRule(values, isMatch);
            break;
         case 3:
            // Reached by 'mime filename length gt N'.
            long length = args.getLong(0);
            mimeRule = new MimeRule((int)length, isMatch);
            break;
         default:
            return "Invalid subfield.";
         }

         return this.parsePolicyMapKeyword(mimeRule);
      }
      case 7: {
         SenderAddress senderAddress;
         switch(args.getInt(lengthSelector)) {
         case 1:
            String name = args.getString(regexStringIndex);
            Object pattern;
            // Under sender-address the 'regex' node writes lengthSelector instead of
            // classSelector, so only 'class' sets classSelector (to 2); that is why this branch
            // tests for 2 and treats everything else as a plain regex.
            if (args.getInt(classSelector) == 2) {
               pattern = args.getConfig().getPolicyObjects().getRegexClasses().findByName(name);
               senderAddress = new SenderAddress((RegexClass)pattern, isMatch);
            } else {
               pattern = args.getConfig().getPolicyObjects().getRegularExpressions().findByName(name);
               senderAddress = new SenderAddress((RegularExpression)pattern, isMatch);
            }
            break;
         case 2:
            long length = args.getLong(0);
            senderAddress = new SenderAddress((int)length, isMatch);
            break;
         default:
            // Neither regex nor length was parsed under sender-address.
            return "Invalid subfield.";
         }

         return this.parsePolicyMapKeyword(senderAddress);
      }
      default:
         return "Invalid type.";
      }
   }

   // Splits a space separated list; null for an empty input
   private static Vector splitParameters(String text) {
      if (text != null && text.length() != 0) {
         // Splits on runs of spaces only, not tabs; a leading space gives an empty first element,
         // e.g. ' A B' becomes ['', 'A', 'B'], which isValidParameter then rejects.
         String[] parts = text.split("( )+");
         Vector values = new Vector(parts.length);

         for(int index = 0; index < parts.length; ++index) {
            values.add(parts[index]);
         }

         return values;
      } else {
         return null;
      }
   }

   private static boolean allParametersValid(Vector values, String[] allowed) {
      // Stops at the first word that is not allowed; an empty vector passes.
      for(int index = 0; index < values.size(); ++index) {
         if (!isValidParameter((String)values.elementAt(index), allowed)) {
            return false;
         }
      }

      return true;
   }

   private static boolean isValidParameter(String value, String[] allowed) {
      // Matching is exact and case-sensitive; a null or empty word, or a null or empty allowed
      // array, is rejected.
      if (value != null && value.length() != 0) {
         if (allowed != null && allowed.length != 0) {
            for(int index = 0; index < allowed.length; ++index) {
               if (value.equals(allowed[index])) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public void defineKeywords() {
      // Each call refers only to node ids defined by earlier calls, so the grammar is built from
      // the final value back to 'match'. Tail nodes are shared: every length or count path ends in
      // gt and then the value node; lengthKeyword3 follows line, filename and header line;
      // countKeyword2 follows invalid-recipients, to-fields and RCPT.
      this.resetToEmpty(typeCountRoot);
      // The numeric value goes to long slot 0, the slot every numeric branch of execute reads.
      this.addLongRange(lengthOrCountValue, typeCountRoot, -1, 0, 0L, 4294967295L, "length or count value");
      this.addLiteral(gtKeyword2, lengthOrCountValue, -1, "gt", "keyword gt");
      this.addLiteralRange(countKeyword2, gtKeyword2, -1, countSelector, 2, "count", "keyword count");
      this.addLiteralRange(lengthKeyword3, gtKeyword2, -1, countSelector, 1, "length", "keyword length");
      // The word list goes to string slot 1, which execute splits for verb, ehlo-reply-parameter
      // and encoding.
      this.addLookahead(commandArgument, typeCountRoot, -1, commandStringIndex, "", 1000, "<><>");
      // The free-text name goes to string slot 0 for filetype and sender-address regex lookups.
      this.addNot(regexClassName, typeCountRoot, -1, regexStringIndex, "regex or regex-class name");
      this.addLiteralRange(classKeyword4, regexClassName, regexClassName, classSelector, 2, "class", "keyword class");
      this.addLiteralRange(regexKeyword4, classKeyword4, -1, classSelector, 1, "regex", "keyword regex");
      this.addLiteralRange(lengthOfRegexKeyword, gtKeyword2, -1, lengthSelector, 2, "length", "keyword length");
      this.addLiteralRange(regexUnderSenderKeyword, classKeyword4, lengthOfRegexKeyword, lengthSelector, 1, "regex", "keyword regex");
      this.addLiteralRange(senderAddressKeyword, regexUnderSenderKeyword, -1, typeSelector, 7, "sender-address", "keyword sender-address");
      this.addLiteralRange(filenameKeyword, lengthKeyword3, -1, mimeSelector, 3, "filename", "keyword filename");
      this.addLiteralRange(encodingKeyword, commandArgument, filenameKeyword, mimeSelector, 2, "encoding", "keyword encoding");
      this.addLiteralRange(filetypeKeyword, regexKeyword4, encodingKeyword, mimeSelector, 1, "filetype", "keyword filetype");
      this.addLiteralRange(mimeKeyword, filetypeKeyword, senderAddressKeyword, typeSelector, 6, "mime", "keyword mime");
      this.addLiteralRange(invalidRecipientsKeyword, countKeyword2, mimeKeyword, typeSelector, 4, "invalid-recipients", "keyword invalid-recipients");
      this.addLiteralRange(lengthOfLineKeyword, gtKeyword2, -1, lineCommandSelector, 2, "length", "keyword length");
      this.addLiteralRange(lineOfToKeyword, lengthKeyword3, lengthOfLineKeyword, lineCommandSelector, 3, "line", "keyword line");
      this.addLiteralRange(toFieldsKeyword, countKeyword2, lineOfToKeyword, lineCommandSelector, 1, "to-fields", "keyword to-fields");
      this.addLiteralRange(headerKeyword, toFieldsKeyword, invalidRecipientsKeyword, typeSelector, 5, "header", "keyword header");
      this.addLiteralRange(ehloReplyParameterKeyword, commandArgument, headerKeyword, typeSelector, 3, "ehlo-reply-parameter", "keyword ehlo-reply-parameter");
      this.addLiteralRange(lineCommandKeyword, lengthKeyword3, -1, commandSelector, 3, "line", "keyword line");
      this.addLiteralRange(rcptKeyword, countKeyword2, lineCommandKeyword, commandSelector, 2, "RCPT", "keyword RCPT");
      this.addLiteralRange(verbKeyword, commandArgument, rcptKeyword, commandSelector, 1, "verb", "keyword verb");
      this.addLiteralRange(cmdKeyword, verbKeyword, ehloReplyParameterKeyword, typeSelector, 2, "cmd", "keyword cmd");
      this.addLiteralRange(lineLengthKeyword, gtKeyword2, -1, lineSelector, 1, "length", "keyword length");
      this.addLiteralRange(lineKeyword, lengthKeyword3, lineLengthKeyword, lineSelector, 2, "line", "keyword line");
      this.addLiteralRange(bodyKeyword, lineKeyword, cmdKeyword, typeSelector, 1, "body", "keyword body");
      // 'not' stores 1 in notSelector, which execute turns into isMatch false; both of its node
      // references lead to body.
      this.addLiteralRange(notKeyword5, bodyKeyword, bodyKeyword, notSelector, 1, "not", "keyword not");
      this.addLiteral(matchKeyword4, notKeyword5, -1, "match", "keyword match");
   }
}
