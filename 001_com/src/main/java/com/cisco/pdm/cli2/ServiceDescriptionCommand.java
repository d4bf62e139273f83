/*
 * Handles description <text> inside an object service submode. The constructor registers it with
 * ObjectServiceCommand's submode. execute looks up the current service by the name the last
 * service command stored, and sets its description from string slot 0.
 */
package com.cisco.pdm.cli2;

public class ServiceDescriptionCommand extends StateMachine {
   // object service sub-command parser
   // cli: description <text>

   private ObjectServiceCommand parser;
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

   public ServiceDescriptionCommand(ObjectServiceCommand parser) {
      this.parser = parser;
      defineSyntax();
      registerCallback();
   }

   private void registerCallback() {
      parser.addSubcommand("description", this);
   }

   public String getHelpText() {
      return null;
   }

   @Override
   public Object execute(CommandArgs cmd_args) {
      // This depends on ObjectServiceCommand.execute having stored a name first; getServiceName
      // returns whatever the submode value holds.
      String serviceName = parser.getServiceName();
      String description = cmd_args.getString(0);
      cmd_args.getConfig().getNameTable().findServiceByKey(serviceName)
               .setDescription(description);
      return null;
   }

   private void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addText(VALUE_TOKEN, TOKEN_COUNT, -1, 0, "", 240, "description  value");
      addLiteral(KEYWORD_TOKEN, VALUE_TOKEN, -1, "description",
                 " key-word description ");
   }
}
