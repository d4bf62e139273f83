/*
 * Parses the router sub-command compatible rfc1583 and sets the RFC 1583 compatibility flag of the
 * OSPF process held by the router parser. The keyword node leads to the rfc1583 node, which writes
 * 1 into int slot 1, the value execute tests. A second constructor builds the same grammar as an
 * anonymous CommandTree for the parser that hands over a RouterCommand.
 */
package com.cisco.pdm.cli2;

public class CompatibleCommand extends StateMachine {
   // cli: compatible rfc1583

   private RouterCommands parser;
   static int tokenCounter;
   public static final int COMPATIBLE_KEYWORD;
   public static final int RFC1583_KEYWORD;
   public static final int TOKEN_COUNT;
   final int RFC1583_OPTION = 1;

   static {
      tokenCounter = 0;
      COMPATIBLE_KEYWORD = tokenCounter++;
      RFC1583_KEYWORD = tokenCounter++;
      TOKEN_COUNT = tokenCounter;
   }

   public CompatibleCommand(RouterCommands parser) {
      this.parser = parser;
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      parser.addPrimaryListener("compatible", this);
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      // The flag is true only when isFlag() holds and slot 1 is 1, as after compatible rfc1583;
      // otherwise it is cleared.
      parser.getPrimary().setRfc1583Compatible(
               cmd_args.isFlag() && cmd_args.getInt(1) == 1);
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addLiteralRange(RFC1583_KEYWORD, TOKEN_COUNT, -1, 1, 1, "rfc1583",
                      "rfc1583 keyword");
      addLiteral(COMPATIBLE_KEYWORD, RFC1583_KEYWORD, -1, "compatible",
                 "compatible keyword ");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * its handler sets the same flag of the router command's OSPF process.
	 */
	public CompatibleCommand(final RouterCommand context) {
		// This constructor neither calls defineSyntax nor registers the outer object; the
		// anonymous tree, which its initializer registers through addProcessEntry, carries the
		// command.
		new CommandTree() {
		    static int nextToken = 0;
		    public static final int COMPATIBLE_KEYWORD = nextToken++;
		    public static final int RFC1583_KEYWORD = nextToken++;
		    public static final int COMPATIBLE_ROOT = nextToken;

		    public Object execute(TokenReader input) {
		        // The rfc1583 keyword writes 1 into int slot 1. Any other value clears the setting.
		        context.getOspfProcess().setRfc1583Compatible(input.getInt(1) == 1);
		        return null;
		    }

		    {
		        initRootNode(COMPATIBLE_ROOT);
		        addRangeHelpNode(RFC1583_KEYWORD, COMPATIBLE_ROOT, -1, 1, 1,
		                "rfc1583", "rfc1583 keyword");
		        addHelpNode(COMPATIBLE_KEYWORD, RFC1583_KEYWORD, -1,
		                "compatible", "compatible keyword ");
		        context.addProcessEntry("compatible", this);
		    }
		};
	}
}
