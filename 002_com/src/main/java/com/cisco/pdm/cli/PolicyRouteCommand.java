/*
 * Sets an interface's policy route map from "policy-route route-map <name>". The object registers
 * under "policy-route" with the InterfaceCommand, and execute writes the parsed name to the
 * interface from getSystemConfig.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class PolicyRouteCommand extends StateMachine
   {
   private InterfaceCommand host;

   static int nextCode = 0;
   private static final int policyRouteKeyword = nextCode++;
   private static final int routeMapKeyword = nextCode++;
   private static final int routeMapNameNode = nextCode++;
   private static final int policyRouteRoot = nextCode++;

   /**
    * All three flags equal 1.
    */
   private static final int flagOne = 1;
   private static final int flagTwo = 1;
   private static final int flagThree = 1;

   public PolicyRouteCommand(InterfaceCommand host)
      {
      this.host = host;
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      host.addChildCommand("policy-route", this);
      }

   @Override
   public Object execute(CommandArgs funcArgs)
      {
      InterfaceBase iface = host.getSystemConfig();
      // Slot 1 is written both by the route-map keyword, with value 1, and by the name node.
      // execute reads it as an int to pick the case and as a string for the name. Any value other
      // than 1 leaves the interface unchanged.
      switch(funcArgs.getInt(1))
         {
         case flagOne:
            iface.setPolicyRouteMap(funcArgs.getString(1));
            break;
         default:
            break;
         }
      return null;
      }

   // define the command tree
   private void defineNodes()
      {
      // the root of this command
      resetToEmpty(policyRouteRoot);

      addNot(routeMapNameNode, policyRouteRoot, policyRouteRoot, 1, "route-map name");
      addLiteralRange(routeMapKeyword, routeMapNameNode, -1, flagOne, 1, "route-map", "route-map keyword");
      addLiteral(policyRouteKeyword, routeMapKeyword, -1, "policy-route", "policy-route keyword");

      }
   }
