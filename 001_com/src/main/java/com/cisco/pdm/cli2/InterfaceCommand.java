/*
 * Handles "interface <name>" for two parser generations. The CommandStack constructor's execute
 * finds or creates an interface object, stores it as the value of this command's node, and makes
 * that node the stack's current mode. Child commands registered through addChildCommand then reach
 * that object through getSystemConfig or getDeviceConfig. The object is one of four things,
 * depending on the Firewall config's feature flags: a routing-table BviInterface, a
 * FirewallInterface, a VLAN interface or switchport, or, without a Firewall, a session
 * InterfaceConfig. The HandlerChain constructor does the same for the older parser, through
 * configNode, addChild, getIpsecConfig and getInterfaceConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.InterfaceData;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;

import java.util.Vector;

/**
  A generator class for interfaces.
*/
public class InterfaceCommand extends StateMachine
{
  private CommandStack stack;
  /**
   * Built from the stack root by snapshot. Children added through addChildCommand register here,
   * and execute puts the edited interface object in its value before making it current.
   */
  private CommandNode node;

  private static int nextConstant = 0;
  public static final int KEYWORD_ID = nextConstant++;
  public static final int VALUE_ID = nextConstant++;
  /**
   * ROOT_ID takes the counter without incrementing it: keyword 0, value 1, root 2.
   */
  public static final int ROOT_ID = nextConstant;

  public InterfaceCommand(CommandStack stack)
  {
    this.stack = stack;
    node = stack.snapshot();
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    stack.register("interface", this);
  }
  public void addChildCommand(String name, CommandCallback generator)
  {
    node.registerHandler(name, generator);
  }
  public Object getNode()
  {
    return node.getValue();
  }

  /**
   * Casts whatever the node holds. A null value gives null, and a value that is not an
   * InterfaceBase, such as a SwitchportConfig, throws ClassCastException.
   */
  public InterfaceBase getSystemConfig()
  {
	  Object configObj = node.getValue();
	 
	  return (InterfaceBase) configObj;
  }
  
  // Returns the edited interface if it is a FirewallInterface, else null.
  public FirewallInterface getDeviceConfig()
  {
      if(node.getValue() instanceof FirewallInterface)
      {
          return (FirewallInterface) node.getValue();
      }
      return null;
  }
  public String getHelp()
  {
    return null;
  }
  
  @Override
  public Object execute(CommandArgs args)
  {
    // The interface name is the token stored in string slot 0 by the value node of defineSyntax.
    String value = args.getString(0);
    // With a Firewall the interface is built on that config; otherwise it comes from the
    // session.
    if (args.getConfig() != null) {
      FirewallInterface fi = null;

      Firewall config = args.getConfig();
      

      // The case-insensitive bvi test sends the name to the routing table only while feature 203
      // is off. With it on, a bvi name falls through to the following branches.
      if (value.toLowerCase().startsWith("bvi") && !config.isFeatureEnabled(203)) {
        BviInterface bif = config.getRoutingTable().findByName(value);
        if (bif == null) {
          bif = new BviInterface(config, value);
         config.getRoutingTable().add(bif);
        }
        node.setValue(bif);
      }
      
      else if (!config.isFeatureEnabled(62)) {
        // While feature 62 is off, an existing FirewallInterface with this exact name is reused;
        // otherwise a new one is built and flagged by prefix below.
        fi = config.findInterface(value);
        if (fi == null) {
          fi = new FirewallInterface(config, value);
          // Prefix flags are set only on a newly created interface. A dot after position 0 marks a
          // subinterface: "redundant1" sets redundant true, while "redundant1.5" has indexOf('.')
          // 9 > 0 and sets it false. The port-channel and ethernet cases work the same way.
          if (value.toLowerCase().startsWith("redundant")) {
            if (value.toLowerCase().indexOf(".") > 0) {
              fi.setRedundant(false);
            } else {
              fi.setRedundant(true);
            }
          } else if (value.toLowerCase().startsWith("port-channel")) {
            if (value.toLowerCase().indexOf(".") > 0) {
              fi.setPortChannel(false);
            } else {
              fi.setPortChannel(true);
            }
          } else if (value.toLowerCase().startsWith("service")) {
            fi.setService(true);
          } else if (value.toLowerCase().startsWith("bvi")) {
            // Only reached for bvi names when feature 203 is on. The id is the text after the
            // three-letter prefix, so "BVI2" gives "2".
            fi.setBvi(true);
            fi.setBviId(value.substring("bvi".length()));
          } else if (value.toLowerCase().startsWith("vni")) {
            fi.setVni(true);
          } else if (value.toLowerCase().startsWith("ethernet")) {
            if (value.toLowerCase().indexOf(".") > 0) {
              fi.setEthernet(false);
            } else {
              fi.setEthernet(true);
            }
          }

        }

        
        // The name is recorded even when the interface already existed.
        config.addInterfaceName(value);
        node.setValue(fi);

      } else {

        // With feature 62 on, the name is handled as a VLAN, BVI or switchport.
        configureSubinterface( args, value);

      }

      // This runs after every Firewall branch. For "inside.10" the part before the first dot,
      // "inside", is looked up, and if found it is marked as having subinterfaces. A name whose
      // first character is a dot is skipped because indexOf returns 0.
      if (value.indexOf(".") > 0) {
        fi = config.findInterface(value.substring(0, value.indexOf(".")));
        if (fi != null) {
          fi.setHasSubinterfaces(true);
        }
      }

    } else {
      // Session path: an InterfaceConfig with this name is looked up in the session, or a new one
      // is created with -1 as its third argument. The prefix flags below are applied whether it
      // was found or new.
      InterfaceConfig iface = args.getSession().findInterface(value);
      if (iface == null) {
        iface = new InterfaceConfig(args.getSession(), value, -1);
      }
		//Update VLAN ID
	  if(value.toLowerCase().startsWith("vlan"))
		  iface.setVlanId(AsdmDeviceUtils.parseVlanId(value));
	  if (value.toLowerCase().startsWith("redundant")) {
        if (value.indexOf('.') < 0) {
         iface.setRedundant(true);
        }
		}
		
		// Here port-channel is set for any such name, dotted or not, and nothing sets it false.
		if(value.toLowerCase().startsWith("port-channel"))
        	iface.setPortChannel(true);
		
		
      if (value.toLowerCase().startsWith("bvi")) {
		iface.setBvi(true);
		iface.setBviId(value.substring("bvi".length()));
      }
	  
	  if (value.toLowerCase().startsWith("ethernet")) {
		if (value.toLowerCase().indexOf(".") > 0) {
		iface.setEthernet(false);
		} else {
		iface.setEthernet(true);
		 }
		 
	 	}
		 
		if (value.indexOf(".") > 0) {
			String value1 = value.substring(0, value.indexOf("."));
			InterfaceConfig ifaceTemp = args.getSession().findInterface(value1);
			if (ifaceTemp != null) {
				ifaceTemp.setHasSubinterfaces(true);
			}
		}
      node.setValue(iface);
    }      
    
    // With the node current, CommandStack.parseLine tries the following lines against this
    // interface's children first and falls back to parent nodes for any other command.
    stack.restore( node);

    return null;
  }

  private void configureSubinterface( CommandArgs args, String value)
  {
    FirewallInterface fi = null;
    Firewall config = args.getConfig();

    if (value.toLowerCase().startsWith("vlan")) {

      // ***************************************************
      // CONFIGURE VLAN INTERFACE
      //
      int vlan = AsdmDeviceUtils.parseVlanId(value);
      // The vector for this VLAN id yields an interface only when it holds exactly one element.
      // With none or several, a new FirewallInterface is created with an empty name.
      Vector v = config.getInterfacesBySecurity(vlan);
      if (v != null && v.size() == 1) {
        fi = (FirewallInterface) v.get(0);
      }
      if (fi == null) {
        fi = new FirewallInterface(config, "", vlan, null);
      }

      config.addInterfaceName(value);
      node.setValue(fi);
    } else if (value.toLowerCase().startsWith("bvi")) {
      fi = config.findInterface(value);
      if (fi == null) {
        fi = new FirewallInterface(config, value);
      }
      fi.setBvi(true);
      fi.setBviId(value.substring("bvi".length()));

      config.addInterfaceName(value);
      node.setValue(fi);
    } else {

      // ***************************************************
      // CONFIGURE PORT SWITCHPORT
      //
      SwitchportConfig switchport = new SwitchportConfig( config);
      // Every other name gets a new SwitchportConfig on each execution, with no lookup for an
      // existing entry.
      switchport.setInterfaceName( value);
      config.getSwitchPorts().addEntry( switchport);
      node.setValue( switchport);
    }
  }

  private void defineSyntax()
  {
    // addLiteral links the keyword to VALUE_ID, and addNot links the value to ROOT_ID with slot 0,
    // the slot execute reads through getString(0).
    resetToEmpty( ROOT_ID);
	addNot(VALUE_ID, ROOT_ID, -1, 0, "Ethernet0");
    addLiteral( KEYWORD_ID, VALUE_ID, -1, "interface", "interface");
  }

  /*
   * The older generation's parser: "interface <name>" finds or creates the interface of its
   * FirewallConfig (or of its SystemConf) and sends the following lines to the children that
   * attach through addChild.
   */
  // Set in both constructors: the node of the generation that did not build this command takes that
  // generation's child registrations (each child registers with both) and is never made current.
  private CommandNode configNode = new CommandNode(null);

  /**
   * For the older parser, node is a fresh unattached node and configNode is replaced by a snapshot
   * of the chain. The handler registered as "interface" below writes only configNode.
   */
  public InterfaceCommand(final HandlerChain parent)
  {
    node = new CommandNode(null);
    configNode = parent.snapshot();
    parent.addHandler("interface", new CommandTree() {
      // Looks up the interface by name in the FirewallConfig and constructs a new Interface when
      // none is found.
      private Interface findOrCreateInterface(FirewallConfig config, String name) {
        Interface ifsetting = config.findInterfaceByName(name);
        if (ifsetting == null)
          ifsetting = new Interface(config, name);
        return ifsetting;
      }

      public Object execute(TokenReader reader) {
        String interfaceName = reader.getString(0);

        if (reader.getConfig() != null) {
          FirewallConfig config = reader.getConfig();
          Interface ifsetting = findOrCreateInterface(config, interfaceName);
          // The pool config's createInterface is called on every execution, for new and reused
          // interfaces alike.
          config.getPoolConfig().createInterface(interfaceName);
          configNode.setData(ifsetting);
        } else {
          com.cisco.pdm.pdmdata.context.InterfaceConfig ifConfig = reader.getParser().findInterface(interfaceName);
          if (ifConfig == null)
            ifConfig = new com.cisco.pdm.pdmdata.context.InterfaceConfig(reader.getParser(), interfaceName, -1);
          configNode.setData(ifConfig);
        }
        // This makes configNode current on the chain, the counterpart of stack.restore in the
        // newer execute.
        parent.setCurrent(configNode);
        return null;
      }

      {
        // This instance initializer runs when the anonymous tree is created, before addHandler
        // receives it. It builds the same three ids as defineSyntax: root, a value node for slot
        // 0, and the "interface" keyword.
        initRootNode(ROOT_ID);
        addElseNode(VALUE_ID, ROOT_ID, -1, 0, "Ethernet0");
        addHelpNode(KEYWORD_ID, VALUE_ID, -1, "interface", "interface");
      }
    });
  }

  /**
   * Registers on configNode, the node the older handler makes current, not on node.
   */
  public void addChild(String command, CommandHandler child) {
    configNode.registerHandler(command, child);
  }

  /**
   * Both getters cast the same configNode data. getIpsecConfig needs it to be an InterfaceData and
   * getInterfaceConfig needs an Interface; any other type throws ClassCastException.
   */
  public InterfaceData getIpsecConfig() {
    return (InterfaceData)configNode.getData();
  }

  public Interface getInterfaceConfig() {
    return (Interface)configNode.getData();
  }

  public String getName() {
    return null;
  }
}
