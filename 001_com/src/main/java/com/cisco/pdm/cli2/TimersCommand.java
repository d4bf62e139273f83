package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class TimersCommand extends StateMachine {
   // cli: timers active-time { default | <value> }

   private RouterCommands parser;
   static int tokenCounter;
   private static final int TIMERS_KEYWORD;
   private static final int ACTIVE_TIME_KEYWORD;
   private static final int DEFAULT_KEYWORD;
   private static final int ACTIVE_TIME_VALUE;
   private static final int TOKEN_COUNT;

   static {
      tokenCounter = 0;
      TIMERS_KEYWORD = tokenCounter++;
      ACTIVE_TIME_KEYWORD = tokenCounter++;
      DEFAULT_KEYWORD = tokenCounter++;
      ACTIVE_TIME_VALUE = tokenCounter++;
      TOKEN_COUNT = tokenCounter;
   }

   public TimersCommand(RouterCommands parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.addTertiaryListener("timers", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      EigrpProcess proc = parser.getPrimaryObject();
      // Only the default keyword writes 1 into int slot 1. A number goes into slot 2 instead.
      if (cmd_args.getInt(1) == 1) {
         proc.setActiveTimeEnabled(false);
      } else {
         proc.setActiveTimeEnabled(true);
         proc.setActiveTime(cmd_args.getInt(2));
      }
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      // The active time must be at least 1. "timers active-time 30" enables it with 30, and
      // "timers active-time default" disables it.
      addRange(ACTIVE_TIME_VALUE, TOKEN_COUNT, -1, 2, 1, Integer.MAX_VALUE,
               "external distance");
      // If default does not match, the number token is tried.
      addLiteralRange(DEFAULT_KEYWORD, TOKEN_COUNT, ACTIVE_TIME_VALUE, 1, 1,
                      "default", "default keyword");
      addLiteral(ACTIVE_TIME_KEYWORD, DEFAULT_KEYWORD, -1, "active-time",
                 "active-time");
      addLiteral(TIMERS_KEYWORD, ACTIVE_TIME_KEYWORD, -1, "timers", "timers");
   }
}
