/*
 * Handles the 'priority' line, which takes no arguments, inside a policy-map class. It registers
 * under that keyword with the parent PolicyMapClassCommand and, on execute, records the raw line
 * and calls addInvertMatch(true) on the current PolicyClassMap.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

public class PriorityCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int PRIORITY    = idCounter++;

   public static final int ROOT      = idCounter;

   private PolicyMapClassCommand handler;

   public PriorityCommand(PolicyMapClassCommand handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.registerHandler("priority", this);
   }

   public Object execute(TokenReader tokens)
   {
      PolicyClassMap policyClass = handler.getConfig();
      policyClass.getMapRegistry().addClassName(tokens.getLine());
      // getConfig yields the PolicyClassMap of the most recent class line, so this applies to that
      // class.
      policyClass.addInvertMatch(true);
      return null;
   }

   public void defineSyntax()
   {
      initRootNode(ROOT);
      addHelpNode(PRIORITY, ROOT, -1, "priority", "");
   }
}
