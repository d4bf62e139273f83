/*
 * Handles the object sub-command service <name> and opens a submode for it. The constructor takes
 * a snapshot of the registry as the submode. execute stores the service name in that submode and
 * passes it back through restore. Handlers added through addSubcommand hang off the same submode
 * and can read the name with getServiceName.
 */
package com.cisco.pdm.cli2;

public class ObjectServiceCommand extends StateMachine {
   // object sub-command parser
   // cli: service <name>

   private ObjectCommand objectCommand;
   private CommandStack parser;
   private CommandNode submode;
   private static final int KEYWORD_TOKEN = 0;
   private static final int VALUE_TOKEN = 1;
   private static final int TOKEN_COUNT = 2;

   public ObjectServiceCommand(ObjectCommand objectCommand) {
      this.objectCommand = objectCommand;
      parser = objectCommand.getRegistry();
      submode = parser.snapshot();
      defineSyntax();
      registerCommand();
   }

   private void registerCommand() {
      objectCommand.addSubcommand("service", this);
   }

   public void addSubcommand(String keyword, CommandCallback callback) {
      submode.registerHandler(keyword, callback);
   }

   public String getServiceName() {
      return (String) submode.getValue();
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      String name = cmd_args.getString(0);
      submode.setValue(name);
      // The submode is restored only after its value is set, so subcommands see this name.
      parser.restore(submode);
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addNot(VALUE_TOKEN, TOKEN_COUNT, -1, 0, "object service name");
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "service", "service keyword");
   }
}
