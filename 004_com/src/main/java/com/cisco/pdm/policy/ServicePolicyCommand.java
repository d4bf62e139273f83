/*
 * Applies 'service-policy <name> global' or 'service-policy <name> interface <ifname>' to the
 * firewall configuration. execute finds the policy map by name or creates it and enables it. It
 * then attaches a ServicePolicyEntry either globally through setVpnConfig or to the named
 * Interface through setTrafficShaper. It registers itself on a HandlerChain instead of under a
 * parent command tree.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;

public class ServicePolicyCommand extends CommandTree
{
   static int idCounter = 0;

   public static final int SERVICE_POLICY    = idCounter++;
   public static final int POLICY_NAME       = idCounter++;
   public static final int INTERFACE         = idCounter++;
   public static final int INTERFACE_NAME    = idCounter++;
   public static final int GLOBAL         = idCounter++;

   public static final int ROOT              = idCounter;

   private HandlerChain handler;

   /**
    * These also serve as slot numbers: int slot 0 holds the chosen condition, string slot 0 the
    * policy name and string slot 1 the interface name.
    */
   public static final int DEFAULT_CONDITION    = 0;
   public static final int ALTERNATE_CONDITION  = 1;

// register handler with parent
   public ServicePolicyCommand(HandlerChain handler)
   {
      this.handler = handler;
      defineSyntax();
      registerKeyword();
   }

   private void registerKeyword()
   {
      handler.addHandler("service-policy", this);
   }

   public Object execute(TokenReader tokens)
   {
      FirewallConfig config = tokens.getConfig();
      PolicyMap map = config.getAclByName(tokens.getString(0));

      if (map == null) {
	  map = config.createPolicyMap(tokens.getString(0));
      }
      // The map is enabled even when the line then fails on an unknown interface.
      map.setAllEnabled(true);

      switch (tokens.getInt(0)) {

	case (DEFAULT_CONDITION) :
	  config.setVpnConfig(new ServicePolicyEntry(config, map));
	  break;
        case (ALTERNATE_CONDITION) :
	  // For example, 'service-policy p1 interface inside' stores ALTERNATE_CONDITION in int slot 0
	  // and 'inside' in string slot 1; an unknown name returns a message instead of null.
	  Interface intf = config.findInterfaceByNameliteral(tokens.getString(1));
	  if (intf == null) {
	      return "Unknown interface " + tokens.getString(1);
          }
	  intf.setTrafficShaper(new ServicePolicyEntry(intf, map));
	  break;
	default :
	  return "Unknown condition";
      }
      return null;
   }

   public void defineSyntax()
   {
      initRootNode(ROOT);
      addRangeHelpNode(GLOBAL, ROOT, -1, DEFAULT_CONDITION, DEFAULT_CONDITION,
		       "global", "");
      addElseNode(INTERFACE_NAME, ROOT, -1, ALTERNATE_CONDITION,"interface name");
      addRangeHelpNode(INTERFACE, INTERFACE_NAME, GLOBAL,DEFAULT_CONDITION, ALTERNATE_CONDITION, "interface", "interface");
      addElseNode(POLICY_NAME, INTERFACE, -1, DEFAULT_CONDITION,"policy name");
      addHelpNode(SERVICE_POLICY, POLICY_NAME, -1, "service-policy", "service-policy");
   }
}
