/*
 * Parses pager [lines <number>] and accepts it without changing anything, since execute only
 * returns null. The grammar sets int slot 1 to -1 after the pager keyword and lets an optional
 * lines value overwrite it. A second constructor builds the same nodes as an anonymous CommandTree
 * for the parser that hands over a HandlerChain.
 */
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
      addLiteral(LINES_KEYWORD, LINES_VALUE, TOKEN_COUNT, "lines",
                 "specify number of lines of a screen");
      addSetValue(PAGER_OPTION, LINES_KEYWORD, 1, -1);
      addLiteral(PAGER_KEYWORD, PAGER_OPTION, -1, "pager",
                 "enable or disable screen paging");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public PagerCommand(final HandlerChain chain) {
		// The outer object gets no grammar and no registration here; the anonymous tree registers
		// itself with the chain from its initializer.
		new CommandTree() {
		
		
		
			public static final int PAGER_KEYWORD = 0;
			public static final int PAGER_SKIP = 1;
			public static final int LINES_KEYWORD = 2;
			public static final int LINES_VALUE = 3;
			public static final int ROOT_NODE = 4;
		
			private void registerHandler() {
				chain.addHandler("pager", this);
			}
		
			public Object execute(TokenReader r) {
		
				return null;
			}
		
			 private void buildTree() {
			        initRootNode(ROOT_NODE);
			        
			        // PAGER_SKIP doubles as the slot index, so the line count lands in slot 1, as
			        // in defineSyntax.
			        addRangeNode(LINES_VALUE, ROOT_NODE, -1, PAGER_SKIP, 0, Integer.MAX_VALUE, 
			                "number of lines");
			        
			        addHelpNode(LINES_KEYWORD, LINES_VALUE, ROOT_NODE, "lines", 
			                "specify number of lines of a screen");
			        addSkipNode(PAGER_SKIP, LINES_KEYWORD, 1, -1);
			        
			        addHelpNode(PAGER_KEYWORD, PAGER_SKIP, -1, "pager", 
			                "enable or disable screen paging");
			    }

			{
			     buildTree();
			     registerHandler();
			}
		};
	}
}
