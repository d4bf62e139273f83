/*
 * Parses 'ips {inline|promiscuous} {fail-open|fail-close}' inside a policy-map class. It adds an
 * IpsFeature built from the two choices to the PolicyClassMap held by the parent
 * PolicyMapClassCommand.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.policy.IpsFeature;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

public class IpsCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int IPS      = idCounter++;
   public static final int INLINE      = idCounter++;
   public static final int PROMISCUOUS      = idCounter++;
   public static final int FAIL_OPEN      = idCounter++;
   public static final int FAIL_CLOSE      = idCounter++;

   public static final int ROOT      = idCounter;

   private PolicyMapClassCommand handler;

   // register handler with parent
   public IpsCommand(PolicyMapClassCommand handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.registerHandler("ips", this);
   }


   public Object execute(TokenReader tokens)
   {
      PolicyClassMap policyClass = handler.getConfig();
      policyClass.getMapRegistry().addClassName(tokens.getLine());
      // The mode keyword stores its IpsFeature action constant in int slot 1 and the failure
      // keyword stores its constant in slot 2. Both choices are required, since neither pair has a
      // node that skips it.
      policyClass.addChild(new IpsFeature(tokens.getInt(1), tokens.getInt(2)));
      return null;
   }

   public void defineSyntax()
   {
      initRootNode(ROOT);
      addRangeHelpNode(FAIL_CLOSE, ROOT, -1, 2, IpsFeature.FAIL_CLOSE, "fail-close", "");
      addRangeHelpNode(FAIL_OPEN, ROOT, FAIL_CLOSE, 2, IpsFeature.FAIL_OPEN, "fail-open", "");
      // promiscuous is the alternative to inline and, like inline, continues to the fail-open or
      // fail-close choice.
      addRangeHelpNode(PROMISCUOUS, FAIL_OPEN, -1, 1, IpsFeature.ACTION_PROMISCUOUS, "promiscuous", "");
      addRangeHelpNode(INLINE, FAIL_OPEN, PROMISCUOUS, 1, IpsFeature.ACTION_INLINE, "inline", "");
      addHelpNode(IPS, INLINE, -1, "ips", "");
   }
}
