package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.SubnetMask;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

/**
  Handles the telnet command: the session timeout and telnet access entries.
*/
public class TelnetCommand extends StateMachine
{
  private CommandStack stack;

  public static final int TELNET_KEYWORD_ID = 0;
  public static final int TIMEOUT_KEYWORD_ID = 1;
  public static final int TIMEOUT_VALUE_ID = 2;
  public static final int HOST_VALUE_ID = 3;
  public static final int NETMASK_VALUE_ID = 4;
  public static final int INTERFACE_NAME_ID = 5;
  public static final int IPV6_ADDRESS_VALUE_ID = 6;
  
  public static final int ROOT_ID = 7;

  public TelnetCommand( CommandStack stack)
  {
    this.stack = stack;
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    stack.register("telnet", this);
  }

  @Override
  public Object execute( CommandArgs args)
  {
    Firewall config = args.getConfig();
    // With no host address, the timeout form matched: "telnet timeout 5" sets 5 from int slot 1.
    if (args.getObject(0) == null) {
      config.setTelnetTimeout( args.getInt(1));
      return null;
    }

    String interfaceName = args.getString(0);
    // Host and mask come from object slots 0 and 1; the IPv6 form fills the same two slots.
    IpAddress address = args.getObject(0);
	
    NetworkMask mask = new NetworkMask( args.getObject(1));
    // An unknown interface returns this message and adds no rule.
    if (config.getInterface(interfaceName) == null) {
      return "Cannot find interface: " + interfaceName;
    }
    config.getExtraSettings()
    .getManagementAccessConfig()
    .addRule( "telnet", address, mask, interfaceName);
    return null;
  }

  private void defineSyntax()
  {
  	// Built last to first: after "telnet" comes either "timeout <minutes>", with minutes of at
  	// least 1, or an address, a mask and an interface name.
  	resetToEmpty(ROOT_ID);
  	addNot(INTERFACE_NAME_ID, ROOT_ID, ROOT_ID, 0, "interface name");
  	addOptionalSpace(IPV6_ADDRESS_VALUE_ID, INTERFACE_NAME_ID, -1, 0, 1, "ipv6 address for telnet access");
  	addLetter(NETMASK_VALUE_ID, INTERFACE_NAME_ID, INTERFACE_NAME_ID, 1, "netmask");
  	addChar(HOST_VALUE_ID, NETMASK_VALUE_ID, IPV6_ADDRESS_VALUE_ID, 0, "ip address of a host which can access PIX via telnet");
  	addRange(TIMEOUT_VALUE_ID, ROOT_ID, -1, 1, 1, Integer.MAX_VALUE, "in minutes");
  	addLiteral(TIMEOUT_KEYWORD_ID, TIMEOUT_VALUE_ID, HOST_VALUE_ID, "timeout", "time that a telnet session can be idle");
  	addLiteral(TELNET_KEYWORD_ID, TIMEOUT_KEYWORD_ID, -1, "telnet", "console access via telnet");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public TelnetCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        defineTokens();
		        registerCommand();
			}
		
		
		
		    /**
		    * Constructor for this command handler.
		    * @param registry The list of sub-commands available at this command scope.
		    */
		       
		    /**
		    * Register this command to the parent command list
		    */ 
		    private void registerCommand() {
		        registry.addHandler("telnet",this);
		    }
		
		    /**
		    * Execute the command with the argument in reader.
		    * @param reader The argument from tokenizer.
		    * @return null. The command itself is a kind of configuration command.
		    */
		    public Object execute(TokenReader reader) {
		        // config is used without a null check, so this command needs a loaded config.
		        FirewallConfig config = reader.getConfig();
		
		        // Without a host address only the idle timeout is set
		        if (reader.getValue(0) == null) {
		            config.getReferences().getInterfaces().setTimeout(reader.getInt(1));
		            return null;
		        }
		
		        // Host form: address in value slot 0, mask in value slot 1, interface name in string slot
		        // 0.
		        String name = reader.getString(0);
		        IpAddress address = reader.getValue(0);
		        SubnetMask mask = new SubnetMask(reader.getValue(1));
		        // A non-null return is error text; nothing is added for an unknown interface.
		        if(config.findInterfaceByNameliteral(name)==null)
		            return "Cannot find interface: " + name;
		
		        config.getReferences().getInterfaces().createMember(address, mask, name);
		
		        return null;
		    }
		
		    /**
		    * Token definitions.
		    */
		    public static final int TELNET               = 0;
		    public static final int TIMEOUT              = 1;
		    public static final int TIMEOUT_MINUTES      = 2;
		    public static final int HOST_ADDRESS         = 3;
		    public static final int NETMASK              = 4;
		    public static final int INTERFACE_NAME       = 5;
		    public static final int ROOT                 = 6;
		    
		    private void defineTokens() {
		        initRootNode( ROOT );
		
		        addElseNode(INTERFACE_NAME,
		            ROOT,
		            ROOT,
		            0,
		            "interface name");
		
		        addIntNode(NETMASK, 
		            INTERFACE_NAME,
		            INTERFACE_NAME,
		            1,
		            "netmask");
		
		        addLongNode(HOST_ADDRESS, 
		            NETMASK,
		            -1,
		            0,
		            "ip address of a host which can access PIX via telnet");
		
		        // Minutes range from 1 to Integer.MAX_VALUE inclusive, so zero does not match.
		        addRangeNode(TIMEOUT_MINUTES, 
		            ROOT,
		            -1,
		            1,
		            1, Integer.MAX_VALUE,
		            "in minutes");
		
		        // If the word is not "timeout", the host address form is tried.
		        addHelpNode(TIMEOUT,
		            TIMEOUT_MINUTES,
		            HOST_ADDRESS,
		            "timeout",
		            "time that a telnet session can be idle");
		
		        addHelpNode(TELNET,
		            TIMEOUT,
		            -1,
		            "telnet",
		            "console access via telnet");
		    }
		};
	}
}
