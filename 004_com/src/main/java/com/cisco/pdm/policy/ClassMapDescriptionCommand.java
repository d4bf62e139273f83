/*
 * Handles 'description <text>' inside a class map. The constructor builds the syntax and registers
 * this tree under 'description' with the parent ClassMapCommand. execute applies the text to the
 * ClassMap that the handler currently returns.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.ClassMap;

public class ClassMapDescriptionCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int DESCRIPTION       = idCounter++;
   public static final int DESCRIPTION_VALUE = idCounter++;

   public static final int ROOT              = idCounter;

   private ClassMapCommand handler;

   // register handler with parent
   public ClassMapDescriptionCommand(ClassMapCommand handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.addEntry("description", this);
   }


   public Object execute(TokenReader tokens)
   {
      ClassMap map = handler.getClassMap();
      // The raw line is recorded as an extra command before the text in string slot 0 becomes the
      // description.
      map.addExtraCommand(tokens.getLine());
      map.setDescription(tokens.getString(0));
      return null;
   }

   public void defineSyntax()
   {
      initRootNode(ROOT);
      addIfHelpNode(DESCRIPTION_VALUE, ROOT, -1, 0, "", 200, "description");
      addHelpNode(DESCRIPTION, DESCRIPTION_VALUE, -1, "description", "class map description");
   }


}
