/*
 * Parses the global IKEv1 lines under the crypto keyword and writes them into the firewall
 * configuration's IKEv1 global parameters, interface enable list and policy list. The constructor
 * takes the command stack's current node as the policy attribute node, then builds the parser
 * states and registers under isakmp and ikev1. A policy line stores its priority on that node,
 * adds a new policy and restores the stack to the node. IsakmpAttributeCommand places its keywords
 * there through addKeyword and finds the policy again through getCurrentId. execute dispatches on
 * the subcommand code the parser writes into integer slot 1.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.crypto.IkeV1GlobalParams;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

/**
 * The <code>IsakmpCommand</code> StateMachine class defines the
 * CLI command and behavior for managing IKE global parameters found
 * in the Firewall.featureConfig.ikeGlobalParams.<p>
 *
 */
public class IsakmpCommand extends StateMachine
{
   private CryptoSubmodeRegistry submodeRegistry;
   /**
    * Node that holds the active policy priority as its value, plus the attribute keyword handlers.
    */
   private CommandNode ikeAttributes;
   /**
    * Command stack from the crypto registry, restored to ikeAttributes after each policy line.
    */
   private CommandStack registry;

   /**
    * Kick off construction by registering keywords with associated
    * state machines.  Used to enable quick parsing of commands.
    */
   public IsakmpCommand(CryptoSubmodeRegistry registry)
   {
      this.submodeRegistry = registry;
      this.registry = registry.getRegistry();
      // Taken once here, so every later policy line reuses this same node.
      this.ikeAttributes = this.registry.getCurrent();
      
      defineAttributes();
      registerKeywords();
   }

   private void registerKeywords()
   {
      submodeRegistry.registerCommand("isakmp", this);
      submodeRegistry.registerCommand("ikev1", this);
   }

   @Override
   public Object execute(CommandArgs args) 
   {
      Firewall config = args.getConfig();
      IkeV1GlobalParams ikeGlobalParams = args.getConfig().getFeatureConfig().getIkeV1GlobalParams();

      // Codes 1 to 9 come from the keyword states: policy, identity, enable, ipsec-over-tcp,
      // am-disable, disconnect-notify, nat-traversal, reload-wait, limit.
      switch (args.getInt(1))
      {
         case 1:
         {
            // policy <priority>: remember the priority and enter the policy submode
            int id = args.getInt(2);
            // Boxed priority from the 1 to 65535 range; "policy 10" stores 10 here.
            ikeAttributes.setValue(new Integer(id));
            // The policy the attribute lines fill, read by priority through getCurrentId.
            IkeV1Policy policy = new IkeV1Policy();
            policy.setPriority(id);
            config.getFeatureConfig().getIkeGlobals().addPolicy(policy);
            // Restores the stack to the attribute node, where addKeyword placed the policy
            // attribute handlers.
            registry.restore(ikeAttributes);
            break;
         }
         case 2:
         {
            // identity
            int option = args.getInt(3);
            String opt = "";
            // Slot 3 holds the identity choice: address 1, hostname 2, auto 3, key-id 4. Any other
            // value stores an empty identity.
            if (option == typeAddress)
            {
               opt = "address";
            }
            else if (option == typeHostname)
            {
               opt = "hostname";
            }
            else if (option == typeAuto)
            {
               opt = "auto";
            }
            else if (option == typeKeyId)
            {
               opt = "key-id";
               // key-id also stores its string from string slot 2 and its level from slot 4, whose
               // range state accepts only 8.
               ikeGlobalParams.setKeyIdString(args.getString(2));
               ikeGlobalParams.setKeyIdOption(args.getInt(4));
            }
            ikeGlobalParams.setIdentity(opt);
            break;
         }
         
         case 3:
         {
            // enable <interface>
            String name = args.getString(3);
            // Interface names the configuration does not know are skipped without a message.
            if (config.getInterface(name) != null)
            {
               args.getConfig().getFeatureConfig().getIkeEnable().setIkev1EnabledOn(name, true);
            }
            break;
         }
         
         case 4:
         {
            // ipsec-over-tcp
            ikeGlobalParams.setIpsecOverTcp(true);
            // The ports come from any-slot 0, cast to a raw Vector.
            ikeGlobalParams.setTcpPortsFromVector((Vector)args.getAny(0));
            break;
         }
         
         case 5:
         {
            // am-disable
            ikeGlobalParams.setDisableInboundAm(true);
            break;
         }
         
         case 6:
         {
            // disconnect-notify
            ikeGlobalParams.setAlertPeers(true);
            break;
         }
         
         case 7:
         {
            // nat-traversal
            if (args.getInt(0) == 1)
            {
               // Only a 1 in integer slot 0 turns NAT traversal on, with the keepalive from slot 2
               // (10 to 3600 seconds). Any other value turns it off.
               int interval = args.getInt(2);
               ikeGlobalParams.setNatTraversal(true);
               ikeGlobalParams.setNatKeepAliveInterval(interval);
            }
            else
            {
               ikeGlobalParams.setNatTraversal(false);
            }
            break;
         }
         
         case 8:
         {
            // reload-wait
            ikeGlobalParams.setWaitBeforeReboot(true);
            break;
         }
         
         case 9:
         {
            // limit max-in-negotiation-sa
            ikeGlobalParams.getMaxSAsInNegotiation().setValue(args.getInt(2));
            break;
         }
            
         default: break;
      }
      return null;
   }

   /**
    * Used by IsakmpAttributeCommand to place its keywords on the policy attribute node rather than
    * among this machine's own keywords.
    */
   public void addKeyword(String keyword, StateMachine command)
   {
      ikeAttributes.registerHandler(keyword, command);
   }
   
   /**
    * Returns null until the first policy line has run. The cast holds because execute only sets
    * Integer values on the node.
    */
   public Integer getCurrentId()
   {
      return (Integer)ikeAttributes.getValue();
   }
   
   public CommandStack getRegistry()
   {
      return registry;
   }

   /**
    * State ids count from 0 in declaration order. isakmpRoot, read without advancing the counter,
    * is 27, one past the last state id at 26.
    */
   static int nextIsakmpId = 0;

   public static final int attrIkev1Keyword     = nextIsakmpId++;
   public static final int attrIsakmpKeyword    = nextIsakmpId++;
   public static final int attrPolicyKeyword    = nextIsakmpId++;
   public static final int attrPolicyPriority   = nextIsakmpId++;
   public static final int attrEnable           = nextIsakmpId++;
   public static final int attrIdentity         = nextIsakmpId++;
   public static final int attrAddress          = nextIsakmpId++;
   public static final int attrHostname         = nextIsakmpId++;
   public static final int attrAuto             = nextIsakmpId++;
   public static final int attrKeyId            = nextIsakmpId++;
   public static final int attrKeyIdLevel       = nextIsakmpId++;
   public static final int attrKeyIdString      = nextIsakmpId++;
   public static final int attrInterfaceName    = nextIsakmpId++;
   public static final int attrUnused           = nextIsakmpId++;
   public static final int attrNatTraversal     = nextIsakmpId++;
   public static final int attrNatKeepalive     = nextIsakmpId++;
   public static final int attrAmDisable        = nextIsakmpId++;
   public static final int attrDisconnectNotify = nextIsakmpId++;
   public static final int attrRoot             = nextIsakmpId;
   public static final int attrReloadWait       = nextIsakmpId++;
   public static final int attrPortValue        = nextIsakmpId++;
   public static final int attrPort             = nextIsakmpId++;
   public static final int attrIpsecOverTcp     = nextIsakmpId++;
   public static final int attrIpsecMode        = nextIsakmpId++;
   public static final int attrIpsecRoot        = nextIsakmpId++;
   public static final int attrLimit            = nextIsakmpId++;
   public static final int attrMaxNegotiation   = nextIsakmpId++;
   public static final int attrMaxSa            = nextIsakmpId++;
   public static final int isakmpRoot           = nextIsakmpId;

   /**
    * Identity choices written to slot 3 and tested in case 2 of execute.
    */
   public static final int typeAddress                = 1;
   public static final int typeHostname               = 2;
   public static final int typeAuto                   = 3;
   public static final int typeKeyId                  = 4;
   public static final int typeLimit                  = 5;
   public static final int typePort                   = 6;
   public static final int typeReloadWait             = 7;
   public static final int typeNat                    = 8;
   public static final int typeEnable                 = 9;

   private static final int addressKind  = 1;
   private static final int hostnameKind = 2;

   public void defineAttributes()
   {
      {
         // States are built from the last keyword backwards. The third argument of the subcommand
         // keywords links policy, identity, enable, nat-traversal, disconnect-notify, am-disable,
         // reload-wait, ipsec-over-tcp and limit in that order.
         resetToEmpty(isakmpRoot);
         // limit max-in-negotiation-sa takes 1 to 100 into slot 2.
         addRange(attrMaxSa, isakmpRoot, isakmpRoot, 2, 1, 100, null);
         addLiteral(attrMaxNegotiation, attrMaxSa, -1, "max-in-negotiation-sa", null);
            addLiteralRange(attrLimit, attrMaxNegotiation, isakmpRoot, 1, 9, "limit", null);
         addEmpty(attrIpsecRoot, isakmpRoot, attrPortValue);
            addChoice(attrIpsecMode, attrIpsecRoot, 0, 2, 0);
         // ipsec-over-tcp port values are limited to 1 to 65535.
         addRange(attrPortValue, attrIpsecMode, -1, 2, 1, 65535, "port value");
            addLiteralRange(attrPort, attrPortValue, -1, 1, 4, "port", "port keyword");
         addLiteralRange(attrIpsecOverTcp, attrPort, attrLimit, 1, 4, "ipsec-over-tcp", "ipsec-over-tcp keyword");
         addLiteralRange(attrReloadWait, isakmpRoot, attrIpsecOverTcp, 1, 8, "reload-wait", "reload-wait keyword");
         addLiteralRange(attrAmDisable, isakmpRoot, attrReloadWait, 1, 5, "am-disable", "am-disable keyword");
         addLiteralRange(attrDisconnectNotify, isakmpRoot, attrAmDisable, 1, 6, "disconnect-notify", "disconnect-notify keyword");
         // The nat-traversal keepalive is limited to 10 to 3600 seconds in slot 2.
         addRange(attrNatKeepalive, isakmpRoot, isakmpRoot, 2, 10, 3600, "nat keepalive in secs");
            addLiteralRange(attrNatTraversal, attrNatKeepalive, attrDisconnectNotify, 1, 7, "nat-traversal", "nat-traversal keyword");
         addNot(attrInterfaceName, isakmpRoot, -1, 3, "interface name");       
            addLiteralRange(attrEnable, attrInterfaceName, attrNatTraversal, 1, 3, "enable", "enable keyword");
         addNot(attrKeyIdString, isakmpRoot, -1, 2, "key-id string");
         addRange(attrKeyIdLevel, attrKeyIdString, attrKeyIdString, 4, 8, 8, "optional encryption level");
            addLiteralRange(attrKeyId, attrKeyIdLevel, -1, 3, 4, "key-id", "key-id keyword");
         addLiteralRange(attrAuto, isakmpRoot, attrKeyId, 3, 3, "auto", "automatic");
         addLiteralRange(attrHostname, isakmpRoot, attrAuto, 3, 2, "hostname", "Hostname");
         addLiteralRange(attrAddress, isakmpRoot, attrHostname, 3, 1, "address", "Address");
            addLiteralRange(attrIdentity, attrAddress, attrEnable, 1, 2, "identity", "identity keyword");
         // policy takes a priority of 1 to 65535 in slot 2. Both isakmp and ikev1 lead into this
         // same keyword chain.
         addRange(attrPolicyPriority, isakmpRoot, -1, 2, 1, 65535, "policy priority");
         addLiteralRange(attrPolicyKeyword, attrPolicyPriority, attrIdentity, 1, 1, "policy", "policy keyword");
         addLiteral(attrIsakmpKeyword, attrPolicyKeyword, -1, "isakmp", "isakmp keyword");
         addLiteral(attrIkev1Keyword, attrPolicyKeyword, attrIsakmpKeyword, "ikev1", "ikev1 keyword");
      }
   }
}
