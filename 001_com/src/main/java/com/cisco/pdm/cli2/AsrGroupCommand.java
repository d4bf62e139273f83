package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * parse asr-group CLI context
 * 
 */
public class AsrGroupCommand extends StateMachine {
   public static final int KEYWORD_TOKEN;
   public static final int ID_TOKEN;
   public static final int TOKEN_COUNT;
   public static final int SUBCMD_SET = 1;
   public static final int SUBCMD_NONE = 0;
   public static final int SUBCMD_ID = 1;
   public static final int SUBCMD_TWO = 2;

   InterfaceCommand registry;

   static int tokenCounter;
   static {
      tokenCounter = 0;
      KEYWORD_TOKEN = tokenCounter++;
      ID_TOKEN = tokenCounter++;
      TOKEN_COUNT = tokenCounter;
   }

   public AsrGroupCommand(InterfaceCommand registry) {
      this.registry = registry;
      defineSyntax();
      registry.addChildCommand("asr-group", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      FirewallInterface intf = registry.getDeviceConfig();

      // The asr-group literal writes SUBCMD_ID (1) into slot SUBCMD_ID, and SUBCMD_SET is also 1,
      // so a parsed line takes the set case.
      switch (cmd_args.getInt(SUBCMD_ID)) {
         case SUBCMD_SET:
            // Slot SUBCMD_TWO holds the group ID, which the range token limits to 1..32.
            intf.setAsrGroup(cmd_args.getInt(SUBCMD_TWO));
            break;
         default:
            System.out.println("Error parsing ASR group subcommand CLI.");
            break;
      }
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);

      // value
      addRange(ID_TOKEN, TOKEN_COUNT, -1, SUBCMD_TWO, SUBCMD_ID, 32,
               "asr-group ID");

      // assemble the sub context CLI
      addLiteralRange(KEYWORD_TOKEN, ID_TOKEN, -1, SUBCMD_ID, SUBCMD_ID,
                      "asr-group", "interface ... asr-group");
   }
}
