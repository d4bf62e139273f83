package com.cisco.pdm.cli2;

public class ObjectServiceCommand extends StateMachine {
   // object sub-command parser
   // cli: service <name>

   private ObjectCommand objectCommand;
   private CommandParser parser;
   private Submode submode;
   private static final int KEYWORD_TOKEN = 0;
   private static final int VALUE_TOKEN = 1;
   private static final int TOKEN_COUNT = 2;

   public ObjectServiceCommand(ObjectCommand objectCommand) {
      this.objectCommand = objectCommand;
      parser = objectCommand.getParser();
      // The submode comes from the same parser the object command uses.
      submode = parser.createSubmode();
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      objectCommand.addSubcommand("service", this);
   }

   public void addSubcommand(String keyword, CommandCallback callback) {
      submode.addCommand(keyword, callback);
   }

   /**
    * The context is the service name string set in execute. Subcommands use it to find their
    * service.
    */
   public String getServiceName() {
      return (String) submode.getContext();
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      String name = cmd_args.getString(0);
      // The context is set before entering, so subcommands work against this name.
      submode.setContext(name);
      parser.enterSubmode(submode);
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addNot(VALUE_TOKEN, TOKEN_COUNT, -1, 0, "object service name");
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "service", "service keyword");
   }
}
