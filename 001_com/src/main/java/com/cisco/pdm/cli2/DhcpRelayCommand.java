/*
 * Parses "dhcprelay" lines inside an interface context. The newer syntax accepts "server <ip>",
 * which adds the address to the server list reached through the interface config, and "information
 * trusted", which marks the interface as trusted; execute tells the two apart by slot 1. The
 * HandlerChain constructor builds an anonymous CommandTree for the older parser, whose enable,
 * server, timeout and setroute forms are applied to the configuration's DhcpRelay and interfaces.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.DhcpRelay;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;

public class DhcpRelayCommand extends StateMachine
{
   
   private InterfaceCommand registry; 
   public final static int ID_0 = 0; // "dhcprelay" keyword
   public final static int ID_1 = 1; // "server" keyword
   public final static int ID_2 = 2; //"information" keyword
   public final static int ID_3 = 3; //ip address
   public final static int ID_4 = 4; // "trusted" keyword 
   public final static int ID_5 = 5; // end of command
   public final int ID_FORWARD_SERVER = 1;
   public final int ID_INFORMATION    = 2;
   public final int ID_TRUSTED        = 3;
   public DhcpRelayCommand(InterfaceCommand registry)
   {
      this.registry = registry;
      defineDhcpRelaySyntax();
      registerDhcpRelay();
   }

   private void registerDhcpRelay()
   {
      registry.addChildCommand("dhcprelay", this);

   }

   @Override
   public Object execute(CommandArgs args) throws ConfigException
   {   
     // The interface config comes from the parent InterfaceCommand, not from args.
     FirewallInterface interfaceConfig=registry.getDeviceConfig();
     // ID_FORWARD_SERVER (1) is used as the slot index here; server stores 1 in slot 1, and its
     // address node puts an IpAddress in object slot 0.
     if(args.getInt(ID_FORWARD_SERVER)==1){
        IpAddress serverip=args.getObject(0);
        interfaceConfig.getQosConfig().addServer(serverip.toString());
     }
     else if(args.getInt(1) == ID_2 && (args.getInt(2) == ID_3)){
         interfaceConfig.setDhcpRelayTrusted(true);
     }
      return null;
   }

   private void defineDhcpRelaySyntax()
   {
      // information must be followed by trusted, which has no alternative; server's alternative is
      // information.
      resetToEmpty(ID_5);
      addChar(ID_3, ID_5, -1,0,"ip address");
      addLiteralRange(ID_4, ID_5, -1,2,3,"trusted", "dhcprelay information trusted");
      addLiteralRange(ID_2, ID_4, -1,1,2,"information", "dhcprelay information");
      addLiteralRange(ID_1, ID_3, ID_2,1,1,"server", "dhcprelay server");
      addLiteral(ID_0, ID_1, -1, "dhcprelay", "dhcprelay");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public DhcpRelayCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        buildTree();
		        registerWithRegistry();
			}
		
		
		    public static final int DHCPRELAY_KEYWORD = 0;
		    public static final int ENABLE_KEYWORD = 1;
		    public static final int INTERFACE_ENABLE = 2;
		    public static final int SERVER_KEYWORD = 3;
		    public static final int IP_ADDRESS_ARG = 4;
		    public static final int INTERFACE_IP = 5;
		    public static final int TIMEOUT_KEYWORD = 6;
		    public static final int SECONDS_ARG = 7;
		    public static final int SETROUTE_KEYWORD = 8;
		    public static final int INTERFACE_SETROUTE = 9;
		    public static final int INTERFACE_ROOT = 10;
		
		    /**
		     * Register this command in the registry
		     */
		    private void registerWithRegistry() {
		        registry.addHandler("dhcprelay", this);
		    }
		
		    // Slot 1 selects 0 enable, 1 server, 2 timeout or 3 setroute; other values are
		    // ignored, and null is returned in every case.
		    public Object execute(TokenReader input) {
		        FirewallConfig config = input.getConfig();
		        int subcommand = input.getInt(1);
		        DhcpRelay dhcpRelay = config.getReferences().getDhcpRelay();
		
		        switch (subcommand) {
		            case 0:
		                // The interface is looked up by the name in string slot 0, stored by the
		                // interface node after the keyword; the relay is enabled when int slot 0
		                // is non-zero.
		                Interface dhcpInterface = config.findInterfaceByNameliteral(input.getString(0));
		                dhcpInterface.setDhcpRelay(0 != input.getInt(0));
		                break;
		
		            case 1:
		                // The address (getValue slot 0, from the long node) and the interface name
		                // (string slot 0) each come from slot 0 of its own kind.
		                dhcpRelay.addEntryForAddress(input.getValue(0), input.getString(0));
		                break;
		
		            case 2:
		                // Timeout seconds come from slot 2, limited to 0 through 3600.
		                dhcpRelay.setTimeout(input.getInt(2));
		                break;
		
		            case 3:
		                Interface routeInterface = config.findInterfaceByNameliteral(input.getString(0));
		                routeInterface.setDhcpRelaySetRoute(0 != input.getInt(0));
		                break;
		
		            default:
		                break;
		        }
		        return null;
		    }
		
		    // Each keyword stores its sub-command value in slot 1 and leads to an interface-name
		    // node that ends at INTERFACE_ROOT, except timeout, which takes seconds instead. The
		    // alternatives chain enable, server, timeout, setroute.
		    public void buildTree() {
		        initRootNode(INTERFACE_ROOT);
		        // Setroute
		        addElseNode(INTERFACE_SETROUTE, INTERFACE_ROOT, INTERFACE_ROOT, 0, "interface");
		        addRangeHelpNode(SETROUTE_KEYWORD, INTERFACE_SETROUTE, -1, 1, 3, "setroute", "");
		
		        // timeout
		        addRangeNode(SECONDS_ARG, INTERFACE_ROOT, INTERFACE_ROOT,
		                2, 0, 3600, "seconds");
		        addRangeHelpNode(TIMEOUT_KEYWORD, SECONDS_ARG, SETROUTE_KEYWORD, 1, 2, "timeout", "");
		
		        // server
		        addElseNode(INTERFACE_IP, INTERFACE_ROOT, INTERFACE_ROOT, 0, "interface");
		        addLongNode(IP_ADDRESS_ARG, INTERFACE_IP, -1, 0, "ip address");
		        addRangeHelpNode(SERVER_KEYWORD, IP_ADDRESS_ARG, TIMEOUT_KEYWORD, 1, 1, "server", "");
		
		        // enable
		        addElseNode(INTERFACE_ENABLE, INTERFACE_ROOT, INTERFACE_ROOT, 0, "interface");
		        addRangeHelpNode(ENABLE_KEYWORD, INTERFACE_ENABLE, SERVER_KEYWORD, 1, 0, "enable", "");
		
		        // base
		        addHelpNode(DHCPRELAY_KEYWORD, ENABLE_KEYWORD, -1, "dhcprelay", "dhcp relay configuration");
		    }
		};
	}
}
