/*
 * Handles 'description <text>' inside a policy map. The constructor builds the syntax and
 * registers under 'description' with the parent PolicyMapCommand. execute applies the text to the
 * PolicyMap that parent currently returns.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.PolicyMap;

public class PolicyMapDescriptionCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int DESCRIPTION       = idCounter++;
   public static final int DESCRIPTION_VALUE = idCounter++;

   public static final int ROOT              = idCounter;

   private PolicyMapCommand context;

   // register handler with parent
   public PolicyMapDescriptionCommand(PolicyMapCommand context)
   {
      this.context = context;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      context.addEntry("description", this);
   }


   public Object execute(TokenReader tokens)
   {
      PolicyMap map = context.getPolicyMap();
      // The raw line is recorded on the PolicyMap before the text in string slot 0 becomes its
      // description.
      map.addClassName(tokens.getLine());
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
