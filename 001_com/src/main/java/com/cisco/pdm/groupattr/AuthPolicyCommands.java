/*
 * Handles the hardware-client authentication and bypass commands: secure-unit-authentication,
 * user-authentication, its idle timeout, ip-phone-bypass, leap-bypass and nem. It writes each
 * parsed value into the HardwareClientAttributes of the session's configuration. The constructor
 * first builds the parse graph in defineCommands, then registers the six keywords with the shared
 * GroupPolicyHandler so that matched commands reach execute. execute picks the attribute from the
 * code in slot 1 and takes an enable/disable word or a timeout number from slot 2.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.grouppolicy.HardwareClientAttributes;

public class AuthPolicyCommands extends StateMachine {

   private GroupPolicyHandler session;

   /**
    * Used only while the class initializes: the node ids below get 0 through 12 in declaration
    * order, so each is distinct and rootNode, declared last, is 12.
    */
   private static int idCounter = 0;

   private static final int secureUnitAuthCommand = idCounter++;
   private static final int secureUnitAuthKeyword = idCounter++;

   private static final int userAuthCommand = idCounter++;
   private static final int userAuthKeyword = idCounter++;

   private static final int userAuthIdleTimeoutCommand = idCounter++;
   private static final int idleTimeoutNode = idCounter++;
   private static final int idleTimeoutNone = idCounter++;

   private static final int ipPhoneBypassCommand = idCounter++;
   private static final int ipPhoneBypassKeyword = idCounter++;

   private static final int leapBypassCommand = idCounter++;
   private static final int leapBypassKeyword = idCounter++;

   private static final int nemCommand = idCounter++;
   private static final int nemKeyword = idCounter++;

   private static final int rootNode = idCounter++;

   /**
    * Dispatch codes passed to the graph when each command is defined and read back by execute from
    * slot 1 to choose the attribute.
    */
   private static final int secureUnitAuthCode = 0;
   private static final int userAuthCode = 1;
   private static final int idleTimeoutCode = 2;
   private static final int ipPhoneBypassCode = 3;
   private static final int leapBypassCode = 4;
   private static final int nemCode = 5;

   /**
    * The value 2 names the slot holding the enable/disable word or the timeout number, the same
    * slot execute reads. noValueCode -1 is passed as the third argument of nemCommand and of the
    * keyword nodes, and it is also the value the idle-timeout none literal stores.
    */
   private static final int enableValueCode = 1;
   private static final int idleTimeoutValueCode = 2;
   private static final int keywordValueCode = 2;
   private static final int noValueCode = -1;

   public AuthPolicyCommands(GroupPolicyHandler session) {
      this.session = session;
      defineCommands();
      registerKeywords();
   }

   private void registerKeywords() {
      String[] keywords = new String[] {"secure-unit-authentication", "user-authentication",
                                        "user-authentication-idle-timeout", "ip-phone-bypass",
                                        "leap-bypass", "nem"};

      for (int i =0; i < keywords.length; i++) {
         session.registerHandler(keywords[i], this);
      }
   }

   @Override
   public Object execute(CommandArgs args) {

      Object result = null;
      HardwareClientAttributes cfg = session.getConfig().getConnectionAttributes();

      // Only the exact string "enable" gives true; "disable", any other spelling or a null slot 2
      // leaves false. For example, with slot 1 at leapBypassCode (4) and slot 2 holding "enable",
      // leap bypass is switched on.
      boolean value = false;
      String check = args.getString(2);
      if(check != null)
         value = check.equals("enable")?true:false;

      switch (args.getInt(1)) {

      case secureUnitAuthCode:
         cfg.getSecureUnitAuthentication().setBoolean(value);
         break;

      case userAuthCode:
         cfg.getUserAuthentication().setBoolean(value);
         break;

      case idleTimeoutCode:
         // The none literal stores noValueCode -1 in slot 2, so user-authentication-idle-timeout
         // none clears the timeout. Any other value n in slot 2 comes from the range node bounded
         // by MIN_IDLE_TIMEOUT and MAX_IDLE_TIMEOUT and is stored as the timeout.
         if(args.getInt(idleTimeoutValueCode) == noValueCode) {
            cfg.getUserAuthenticationIdleTimeout().setNone();
            break;
         }
         cfg.getUserAuthenticationIdleTimeout().setInt(args.getInt(idleTimeoutValueCode));
         break;

      case ipPhoneBypassCode:
         cfg.getIpPhoneBypass().setBoolean(value);
         break;

      case leapBypassCode:
         cfg.getLeapBypass().setBoolean(value);
         break;

      case nemCode:
         cfg.getNetworkExtensionMode().setBoolean(value);
         break;
      }

      return result;
   }

   public void defineCommands() {

      // Nodes are added from the last command back: each command's third argument is the command
      // defined just before it. So secureUnitAuthCommand heads a chain through
      // user-authentication, its idle timeout, ip-phone-bypass and leap-bypass to nemCommand,
      // which ends with noValueCode.
      resetToEmpty(rootNode);

      addNot(nemKeyword, rootNode, noValueCode, keywordValueCode, "<enable|disable>");
      addLiteralRange(nemCommand, nemKeyword, noValueCode, enableValueCode, nemCode,
                      "nem", "network extension mode");

      addNot(leapBypassKeyword, rootNode, noValueCode, keywordValueCode, "<enable|disable>");
      addLiteralRange(leapBypassCommand, leapBypassKeyword, nemCommand, enableValueCode, leapBypassCode,
                      "leap-bypass", "leap-bypass");

      addNot(ipPhoneBypassKeyword, rootNode, noValueCode, keywordValueCode, "<enable|disable>");
      addLiteralRange(ipPhoneBypassCommand, ipPhoneBypassKeyword, leapBypassCommand, enableValueCode, ipPhoneBypassCode,
                      "ip-phone-bypass", "ip-phone-bypass");

      addLiteralRange(idleTimeoutNone, rootNode, rootNode, idleTimeoutCode,
         noValueCode, "none", "user-authentication-idle-timeout none");

      addRange(idleTimeoutNode, rootNode, idleTimeoutNone, idleTimeoutCode,
         HardwareClientAttributes.MIN_IDLE_TIMEOUT,
         HardwareClientAttributes.MAX_IDLE_TIMEOUT, "idle timeout");

      addLiteralRange(userAuthIdleTimeoutCommand, idleTimeoutNode, ipPhoneBypassCommand, enableValueCode,
         idleTimeoutCode, "user-authentication-idle-timeout", "user-authentication-idle-timeout");

      addNot(userAuthKeyword, rootNode, noValueCode, keywordValueCode, "<enable|disable>");
      addLiteralRange(userAuthCommand, userAuthKeyword, userAuthIdleTimeoutCommand, userAuthCode, enableValueCode,
                      "user-authentication", "user-authentication");

      addNot(secureUnitAuthKeyword, rootNode, noValueCode, keywordValueCode, "<enable|disable>");
      addLiteralRange(secureUnitAuthCommand, secureUnitAuthKeyword, userAuthCommand, enableValueCode, secureUnitAuthCode,
                      "secure-unit-authentication", "secure-unit-authentication");
   }
}
