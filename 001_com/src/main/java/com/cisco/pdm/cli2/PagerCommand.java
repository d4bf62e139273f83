package com.cisco.pdm.cli2;

public class PagerCommand extends StateMachine {
   // cli: pager [lines <number>]

   private CommandStack parser;

   public static final int PAGER_KEYWORD = 0;
   public static final int PAGER_OPTION = 1;
   public static final int LINES_KEYWORD = 2;
   public static final int LINES_VALUE = 3;
   public static final int TOKEN_COUNT = 4;

   public PagerCommand(CommandStack parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.register("pager", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      return null;
   }

   private void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addRange(LINES_VALUE, TOKEN_COUNT, -1, 1, 0, Integer.MAX_VALUE,
               "number of lines");
      // Alternative TOKEN_COUNT makes the lines clause optional.
      addLiteral(LINES_KEYWORD, LINES_VALUE, TOKEN_COUNT, "lines",
                 "specify number of lines of a screen");
      // Slot 1 starts at -1 and the count overwrites it, so "pager" gives -1 and "pager lines 24"
      // gives 24.
      addSetValue(PAGER_OPTION, LINES_KEYWORD, 1, -1);
      addLiteral(PAGER_KEYWORD, PAGER_OPTION, -1, "pager",
                 "enable or disable screen paging");
   }
}
