/*
 * Handles the interface sub-command member-interface <hwid>: the word after the keyword lands in
 * string slot 0, and execute records it as a member of the interface the parser is editing. The
 * member name fills the primary slot first and the secondary slot next. The named interface is
 * then flagged as a member, with the editing interface's display name as its owner. It is looked
 * up in the Firewall config when the arguments carry one, and otherwise in the session's interface
 * inventory.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;

public class MemberInterfaceCommand extends StateMachine {
   // interface sub-command parser
   // cli: member-interface <hwid>

   private InterfaceCommand parser;

   static int tokenCounter;
   public static final int KEYWORD_TOKEN;
   public static final int VALUE_TOKEN;
   public static final int TOKEN_COUNT;

   static {
      tokenCounter = 0;
      KEYWORD_TOKEN = tokenCounter++;
      VALUE_TOKEN = tokenCounter++;
      TOKEN_COUNT = tokenCounter++;
   }

   public MemberInterfaceCommand(InterfaceCommand parser) {
      this.parser = parser;
      defineSyntax();
      registerCallback();
   }

   private void registerCallback() {
      parser.addChildCommand("member-interface", this);
   }

   public String getHelpText() {
      return null;
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      Firewall fwConfig = cmd_args.getConfig();
      InterfaceBase intf = parser.getSystemConfig();

      // the first member becomes primary, a different second one secondary
      if (intf.getPrimaryMember().equals("")) {
         intf.setPrimaryMember(cmd_args.getString(0));
      } else if (intf.getSecondaryMember().equals("")
                 && !intf.getPrimaryMember().equals(cmd_args.getString(0))) {
         intf.setSecondaryMember(cmd_args.getString(0));
      }

      if (cmd_args.getConfig() != null) {
         FirewallInterface member = fwConfig.getInterface(cmd_args.getString(0));
         member.setMemberInterface(true);
         member.setMemberOwner(intf.getDisplayName());
      } else {
         Object previous = null;
         InterfaceConfig member = cmd_args.getSession()
                  .findInterface(cmd_args.getString(0));
         // A name missing from the inventory gets a new InterfaceConfig built from it.
         if (member == null) {
            member = new InterfaceConfig(cmd_args.getSession(),
                     cmd_args.getString(0), -1);
         }
         member.setMemberInterface(true);
         member.setRedundantOwner(intf.getDisplayName());
      }
      return null;
   }

   private void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      // The value goes to string slot 0, the slot execute reads.
      addNot(VALUE_TOKEN, TOKEN_COUNT, -1, 0, "member-interface hwid");
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "member-interface",
                 " key-word member-interface");
   }
}
