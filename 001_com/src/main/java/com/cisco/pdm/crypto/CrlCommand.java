/*
 * Parses the CRL settings lines of the trustpoint submode and writes them into that submode's
 * CrlConfig. The constructor builds the parser states and then registers this machine with the
 * submode under each settings keyword. The parser writes the subcommand code (0 to 7) into integer
 * slot kindSubcommand, a number or choice id into slot kindValue, and free text into string slot
 * ctxZero. execute dispatches on the subcommand code and reads whichever other slots that
 * subcommand needs. Integer slot ctxZero also acts as a flag: a 0 there turns off
 * enforcenextupdate and the protocol switches.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto2.CrlConfig;

public class CrlCommand extends StateMachine
{
   /**
    * Submode that holds the CrlConfig being edited and receives the keyword registrations.
    */
   private TrustpointSubmode crlRegistry;

   public CrlCommand(TrustpointSubmode registry)
   {
      this.crlRegistry = registry;
      defineAttributes();
      registerKeywords();
   }

   /**
    * Registers the keywords handled by this command.
    */
   private void registerKeywords()
   {
      crlRegistry.putSetting("cache-time", this);
      crlRegistry.putSetting("enforcenextupdate", this);
      crlRegistry.putSetting("ocsp", this);
      crlRegistry.putSetting("ldap-defaults", this);
      crlRegistry.putSetting("ldap-dn", this);
      crlRegistry.putSetting("policy", this);
      crlRegistry.putSetting("protocol", this);
      crlRegistry.putSetting("url", this);
   }

   /**
    * called when a command matched.
    * 
    * @param args the instance of the <code>CommandArgs</code> used
    * to extract and retrieved matched tokens:
    * @return the reply text, or null if none
    */
   @Override
   public Object execute(CommandArgs args)
   {
      CrlConfig crlConfig = crlRegistry.getConfig();
      // Read before the null check. A 0 in integer slot ctxZero makes neg true, which clears the
      // flag set in cases 1 and 6.
      boolean neg = args.getInt(ctxZero) == 0 ? true : false;
      // Without a CrlConfig in the submode, the line is rejected with a message instead of being
      // applied.
      if (crlConfig == null)
      {
         return "Crl is not known in submode.";
      }
      // Subcommand codes equal the numbers of the keyword states in defineAttributes: 0
      // cache-time, 1 enforcenextupdate, 2 ocsp, 3 ldap-defaults, 4 ldap-dn, 5 policy, 6 protocol,
      // 7 url.
      switch (args.getInt(kindSubcommand))
      {
         case 0:
         {
            // The minutes come from the 1 to 1440 range state.
            crlConfig.setCacheTime(args.getInt(kindValue));
            break;
         }
         case 1:
         {
            crlConfig.setEnforceNextUpdate(!neg);
            break;
         }
         case 2:
         {
            // This local kindValue shadows the static field, so the slot index is qualified with
            // the class name. The slot holds attrOcspNonce or attrOcspUrl, whichever literal
            // matched.
            int kindValue = args.getInt(CrlCommand.kindValue);
            if (kindValue == attrOcspNonce)
            {
               // Only an integer 1 in slot ctxZero gives true; any other value, 0 included, gives
               // false.
               crlConfig.setAutoUpdate(args.getInt(ctxZero) == 1 ? true : false);
            }
            else if (kindValue == attrOcspUrl)
            {
               // A null text is stored as an empty string, so this branch never passes null to
               // setIssuerName.
               if (args.getString(ctxZero) == null)
               {
                  crlConfig.setIssuerName("");
               }
               else
               {
                  crlConfig.setIssuerName(args.getString(ctxZero));
               }
            }
            break;
         }
         case 3:
         {
            // The port range state accepts 1 to 65535, so a port of 0 takes the server-only
            // branch. "ldap-defaults host 389" sets host and port 389 together.
            if (args.getInt(kindValue) != 0)
            {
               crlConfig.getOptions().setServerAndPort(args.getString(ctxZero), args.getInt(kindValue));
            }
            else
            {
               crlConfig.getOptions().setServer(args.getString(ctxZero));
            }
            break;
         }
         case 4:
         {
            String key = "";
            String value = "";
            // For a quoted key, `"cn=a b" x` yields key `cn=a b` and value `x`; unquoted, `cn x y`
            // yields key `cn` and value `x y`. If the separator is missing, an error is returned.
            if (args.getString(ctxZero).trim().startsWith("\""))
            {
               // lastIndexOf takes the last quote followed by a space, so a quoted name may itself
               // contain that pair. An index below 1 means no such pair follows the opening quote.
               int index = args.getString(ctxZero).lastIndexOf("\" ");
               if (index < 1)
                  return "ldap-dn requires <dn> <password>.";
               key = args.getString(ctxZero).substring(1, index);
               value = args.getString(ctxZero).substring(index + 2);
            }
            else
            {
               int index = args.getString(ctxZero).indexOf(" ");
               if (index < 0)
                  return "ldap-dn requires <dn> <password>.";
               key = args.getString(ctxZero).substring(0, index);
               value = args.getString(ctxZero).substring(index + 1);
            }
            // Both error returns above exit before this call, so a malformed line leaves the
            // stored name and password unchanged.
            crlConfig.getOptions().setDnAndPassword(key, value);
            break;
         }
         case 5:
         {
            int kindValue = args.getInt(CrlCommand.kindValue);
            // Any value other than the static or cdp choice ids, attrPolicyBoth included, selects
            // POLICY_BOTH.
            crlConfig.setPolicy(kindValue == attrPolicyStatic ? CrlConfig.POLICY_STATIC
                  : kindValue == attrPolicyCdp ? CrlConfig.POLICY_CDP : CrlConfig.POLICY_BOTH);
            break;
         }
         case 6:
         {
            int kindValue = args.getInt(CrlCommand.kindValue);
            // Any value other than the http and ldap choice ids reaches the SCEP branch, so
            // attrProtoScep needs no test of its own.
            if (kindValue == attrProtoHttp)
            {
               crlConfig.setHttp(!neg);
            }
            else if (kindValue == attrProtoLdap)
            {
               crlConfig.setLdap(!neg);
            }
            else
            {
               crlConfig.setScep(!neg);
            }
            break;
         }
         case 7:
         {
            // The rank from slot kindValue (1 to 5) and the URL text from string slot ctxZero are
            // stored together.
            crlConfig.setUrl(args.getInt(kindValue), args.getString(ctxZero));
            break;
         }
         // An unknown code changes nothing and returns no message.
         default:
         {
            return null;
         }
      }
      return null;
   }

   static final int ctxZero = 0;
   static final int ctxOne = 1;
   static final int ctxTwo = 2;
   static final int ctxThree = 3;
   static final int ctxFour = 4;
   static final int ctxFive = 5;
   static final int ctxSix = 6;
   static final int ctxSeven = 7;
   /**
    * kindSubcommand and kindValue are integer slot indexes shared by defineAttributes, which
    * writes them, and execute, which reads them.
    */
   static int kindSubcommand = 1;
   static int kindValue = 2;
   static int kindThree = 3;
   static int kindFour = 4;
   /**
    * Choice ids start at 20, apart from the keyword state numbers 0 to 7 that defineAttributes
    * uses directly. The 17 ids run from 20 to 36, and crlRoot takes 37 without advancing the
    * counter.
    */
   static int nextCrlId = 20;
   /**
    * Several of these ids double as values: the ocsp, policy and protocol literals write their own
    * id into slot kindValue, and execute compares against it.
    */
   static int attrCacheTime = nextCrlId++;
   static int attrOcspUrl = nextCrlId++;
   static int attrOcspRoot = nextCrlId++;
   static int attrOcspNonce = nextCrlId++;
   static int attrLdapDefaults = nextCrlId++;
   static int attrLdapDefaultsRoot = nextCrlId++;
   static int attrLdapPort = nextCrlId++;
   static int attrLdapDn = nextCrlId++;
   static int attrPolicy = nextCrlId++;
   static int attrPolicyBoth = nextCrlId++;
   static int attrPolicyStatic = nextCrlId++;
   static int attrPolicyCdp = nextCrlId++;
   static int attrProtoHttp = nextCrlId++;
   static int attrProtoLdap = nextCrlId++;
   static int attrProtoScep = nextCrlId++;
   static int attrUrlRank = nextCrlId++;
   static int attrUrlRoot = nextCrlId++;
   static int crlRoot = nextCrlId;

   public void defineAttributes()
   {
      // States are added from the last keyword backwards, and indentation shows nesting. The third
      // argument of each numbered keyword state points to the next number, from 0 up to 7.
      resetToEmpty(crlRoot);
      {
         // url: keyword state 7, then a rank of 1 to 5 into kindValue, then the URL text into
         // string slot ctxZero.
         addNot(attrUrlRoot, crlRoot, -1, ctxZero,"url <rank> <url>" );
            addRange(attrUrlRank, attrUrlRoot, -1, kindValue, 1, 5, "url <rank>");
               addLiteralRange(7, attrUrlRank, -1, kindSubcommand, 7, "url", "url");
            // protocol: http, ldap and scep are linked in that order, each writing its own id into
            // kindValue.
            addLiteralRange(attrProtoScep, crlRoot, -1, kindValue, attrProtoScep, "scep", "protocol scep");
         addLiteralRange(attrProtoLdap, crlRoot, attrProtoScep, kindValue, attrProtoLdap, "ldap", "protocol ldap");
      addLiteralRange(attrProtoHttp, crlRoot, attrProtoLdap, kindValue, attrProtoHttp, "http", "protocol http");
         addLiteralRange(6, attrProtoHttp, 7, kindSubcommand, 6, "protocol", "protocol");
         addLiteralRange(attrPolicyCdp, crlRoot, -1, kindValue, attrPolicyCdp, "cdp", "policy cdp");
            addLiteralRange(attrPolicyStatic, crlRoot, attrPolicyCdp, kindValue, attrPolicyStatic, "static", "policy static");
         addLiteralRange(attrPolicyBoth, crlRoot, attrPolicyStatic, kindValue, attrPolicyBoth, "both", "policy both");
      addLiteralRange(5, attrPolicyBoth, 6, kindSubcommand, 5, "policy", "policy");
         // ldap-dn captures its text into string slot ctxZero, which case 4 of execute splits into
         // name and password.
         addLookahead(attrLdapDn, crlRoot, -1, ctxZero, "", 129, "ldap-dn <name>");
      addLiteralRange(4, attrLdapDn, 5, kindSubcommand, 4, "ldap-dn", "ldap-dn");
         // ldap-defaults: server text into ctxZero, followed by an empty state and the 1 to 65535
         // port range, matching the two branches of case 3.
         addRange(attrLdapPort, crlRoot, -1, kindValue, 1, 65535, "ldap-defaults <IP> [Port]");
         addEmpty(attrLdapDefaultsRoot, crlRoot, attrLdapPort);
         addNot(attrLdapDefaults, attrLdapDefaultsRoot, -1, ctxZero,"ldap-defaults <IP/name>" );
      addLiteralRange(3, attrLdapDefaults, 4, kindSubcommand, 3, "ldap-defaults", "ldap-defaults");
         // ocsp: disable-nonce, or url followed by text in ctxZero.
         addNot(attrOcspRoot, crlRoot, -1, ctxZero,"ocsp url <name>" );
            addLiteralRange(attrOcspUrl, attrOcspRoot, crlRoot, kindValue, attrOcspUrl, "url", "ocsp url");
         addLiteralRange(attrOcspNonce, crlRoot, attrOcspUrl, kindValue, attrOcspNonce, "disable-nonce", "ocsp disable-nonce");
      addLiteralRange(2, attrOcspNonce, 3, kindSubcommand, 2, "ocsp", "ocsp");
   addLiteralRange(1, crlRoot, 2, kindSubcommand, 1, "enforcenextupdate", "enforcenextupdate");
         addRange(attrCacheTime, crlRoot, -1, kindValue, 1, 1440, "cache-time < >");
      addLiteralRange(0, attrCacheTime, 1, kindSubcommand, 0, "cache-time", "cache-time");
      }
   }

}
