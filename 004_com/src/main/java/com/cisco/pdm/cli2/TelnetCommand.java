package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

/**
 * TelnetCommand is a command handler for console/telnet statements.
 * <p>
 * The output format is:
 * <pre>
 * telnet 192.168.1.2 255.255.255.0 inside
 * telnet timeout 5
 * </pre>
 * <p>
 */
public class TelnetCommand extends CommandTree {

    private HandlerChain registry;

    /**
    * Constructor for this command handler.
    * @param registry The list of sub-commands available at this command scope.
    */
    public TelnetCommand(HandlerChain registry) {
        this.registry = registry;
        defineTokens();
        registerCommand();
    }
       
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
            config.getAccessSettings().getTelnetAccess().setTimeout(reader.getInt(1));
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

        config.getAccessSettings().getTelnetAccess().addHost(address, mask, name);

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

}
