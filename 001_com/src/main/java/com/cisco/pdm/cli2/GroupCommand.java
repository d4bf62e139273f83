/*
 * Recognises "group <a> <b> [reference <c>]" under the asdm parent and stores the three values in
 * slots 0, 1 and 2. execute ignores them and returns null, so the line changes no configuration.
 */
package com.cisco.pdm.cli2;

public class GroupCommand extends StateMachine 
{
   private AsdmCommand registry;
   public static final int ID_0 = 0; // "group"
   public static final int ID_1 = 1; // argument 0
   public static final int ID_2 = 2; // argument 1
   public static final int ID_3 = 3; // "reference"
   public static final int ID_4 = 4; // argument 2
   public static final int ID_5 = 5; // end of command
   
   public GroupCommand(AsdmCommand registry)
   {
      this.registry = registry;
      defineSyntax();
      registerHandler();
   }
   
   private void registerHandler() 
   {
      registry.addCommand("group", this);
   }
   @Override
   public Object execute(CommandArgs args)
   {
      return null;
   }
   
   private void defineSyntax()
   {
      resetToEmpty(ID_5);
      addNot(ID_4, ID_5, -1, 2,"");
      // reference is optional: its alternative ID_5 ends the line after the second value.
      addLiteral(ID_3, ID_4, ID_5, "reference", "");
      addNot(ID_2,  ID_3, -1, 1, "");
      addNot(ID_1,  ID_2, -1, 0, "");
      addLiteral(ID_0, ID_1,  -1, "group", "");
   }
}
