/*
 * Parses 'csc fail-open' or 'csc fail-close' inside a policy-map class and adds a CscFeature to
 * the PolicyClassMap that the parent PolicyMapClassCommand holds. The constructor builds the
 * syntax and registers under 'csc' with that parent's handler chain.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.CscFeature;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

public class CscCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int CSC     = idCounter++;
   public static final int FAIL_OPEN      = idCounter++;
   public static final int FAIL_CLOSE      = idCounter++;

   public static final int ROOT      = idCounter;

   private PolicyMapClassCommand handler;

   // register handler with parent
   public CscCommand(PolicyMapClassCommand handler)
   {
	   this.handler = handler;
	   defineSyntax();
	   registerKeyword();
   }


   private void registerKeyword()
   {
	   handler.registerHandler("csc", this);
   }

   public Object execute(TokenReader tokens)
   {
	   PolicyClassMap policyClass = handler.getConfig();
	   policyClass.getMapRegistry().addClassName(tokens.getLine());
       // Each keyword node stores its CscFeature constant in int slot 2, so getInt(2) yields
       // FAIL_OPEN or FAIL_CLOSE.
       policyClass.addChild(new CscFeature(tokens.getInt(2)));
	   return null;
   }


   public void defineSyntax()
   {
	   initRootNode(ROOT);
       // The tree is built from its end backwards: each node names the node that follows it and,
       // third, the node offered in its place.
       addRangeHelpNode(FAIL_CLOSE, ROOT, -1, 2,
                CscFeature.FAIL_CLOSE, "fail-close", "fail-close keyword");
       // fail-open lists fail-close as its alternative, and both lead to ROOT, which ends the
       // line.
       addRangeHelpNode(FAIL_OPEN, ROOT, FAIL_CLOSE, 2,
                CscFeature.FAIL_OPEN, "fail-open", "fail-open keyword");
       addHelpNode(CSC, FAIL_OPEN, -1, "csc", "csc keyword");
   }


}
