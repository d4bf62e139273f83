/*
 * Handles 'class <name>' inside a policy map and opens a nested command context for the lines that
 * follow. Sub-command trees register their keywords into handlerChain through registerHandler.
 * execute finds or creates the named ClassMap, wraps it in a new PolicyClassMap stored as that
 * node's data, and makes the node current in the session, so getConfig returns that PolicyClassMap
 * while later lines run. getConfig therefore relies on a class line having run first, and each
 * class line replaces the previous PolicyClassMap.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;

public class PolicyMapClassCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int POLICY_MAP_CLASS      = idCounter++;
   public static final int CLASS_NAME   = idCounter++;

   public static final int ROOT              = idCounter;

   private HandlerChain policyMap;

   /**
    * This child node is created by the parent context; it holds both the sub-command handlers and
    * the current PolicyClassMap.
    */
   private CommandNode handlerChain;

   private PolicyMapCommand context;

// register handler with parent
   public PolicyMapClassCommand(PolicyMapCommand context)
   {
      this.context = context;
      policyMap = context.getSession();
      handlerChain = context.createNode();
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      context.addEntry("class", this);
   }

   public void registerHandler(String name, CommandHandler handler)
   {
      handlerChain.registerHandler(name, handler);
   }

   public PolicyClassMap getConfig()
   {
      return (PolicyClassMap) handlerChain.getData();
   }

   public Object execute(TokenReader tokens)
   {
       FirewallConfig config = tokens.getConfig();

       PolicyMap policyMap = context.getPolicyMap();
       policyMap.addClassName(tokens.getLine());

       ClassMap map = config.getRouteByName(tokens.getString(0));

       // A class name with no existing ClassMap gets a new one, which is also added to the route
       // table.
       if (map == null) {
	   map = new ClassMap(tokens.getString(0));
	   config.getRouteTable().addRule(map);
       }
       PolicyClassMap polClass = new PolicyClassMap(map);
       policyMap.applyAll(polClass);

       handlerChain.setData(polClass);
       // this.policyMap is the session field, not the local PolicyMap of the same name.
       this.policyMap.setCurrent(handlerChain);
	   return null;
   }

   public void defineSyntax()
   {
      initRootNode(ROOT);
      addElseNode(CLASS_NAME, ROOT, -1, 0, "class name");
      addHelpNode(POLICY_MAP_CLASS, CLASS_NAME, -1, "class", "policy map class");
   }
}
