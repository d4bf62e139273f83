/*
 * Registers itself as the "ipv6" child of the interface command. The constructor also builds a
 * second, anonymous syntax tree for the same keyword, whose execute marks the host's bound
 * interface as IPv6-enabled and returns the matched line. handle passes callbacks straight to
 * register, and getRuntimeConfig hands back the host's device configuration.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public final
class Ipv6Command
	extends CommandGroup
{
	private final InterfaceCommand host;

	public Ipv6Command(InterfaceCommand host)
	{
		this.host = host;
		host.addChildCommand("ipv6", this);
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		    private InterfaceCommand ipv6Config;
		
		    static int tokenCounter = 0;
		    static final int ipv6Token = tokenCounter++;
		    static final int addressToken = tokenCounter++;
		    static final int enableToken = tokenCounter++;
		    static final int ipv6AddressToken = tokenCounter++;
		    static final int addressPrefixToken = tokenCounter++;
		    static final int linkLocalToken = tokenCounter++;
		    static final int eui64Token = tokenCounter++;
		    // Ids 0 to 6 name the seven keyword and argument nodes, and rootToken takes 7, marking
		    // the end of a line.
		    static final int rootToken = tokenCounter++;
		
		    private void registerCommand() {
		        ipv6Config.addChild("ipv6", this);
		    }
		
		    /**
		     * Any matched ipv6 line, address forms included, sets ipv6 enabled. The line itself is
		     * returned. Requires the host to have bound an Interface, which happens only when a
		     * FirewallConfig was present.
		     */
		    public Object execute(TokenReader reader) {
		        ipv6Config.getInterfaceConfig().setIpv6Enabled(true);
		        return reader.getLine();
		    }
		
		
		    private void buildSyntaxTree() {
		        // Nodes are added from the end of the line backward, so each node's targets
		        // already exist. The tree accepts "ipv6 enable" and "ipv6 address <addr>
		        // link-local". It also accepts "ipv6 address <addr/prefix>" with an optional
		        // "eui-64", because eui64Token falls back to the root when that word is absent.
		        initRootNode(rootToken);
		        addHelpNode(eui64Token, rootToken, rootToken, "eui-64", "ipv6 address <ipv6 address/prefix> eui-64");
		        addPrefixRule(addressPrefixToken, eui64Token, -1, "ipv6 address <ipv6 address/prefix>");
		        addHelpNode(linkLocalToken, rootToken, -1, "link-local", "ipv6 address <ipv6 address> link-local");
		        addRule(ipv6AddressToken, linkLocalToken, addressPrefixToken, "ipv6 address <ipv6 address>");
		
		        addHelpNode(enableToken, rootToken, -1, "enable", "ipv6 enable");
		        addHelpNode(addressToken, ipv6AddressToken, enableToken, "address", "ipv6 address");
		        addHelpNode(ipv6Token, addressToken, -1, "ipv6", "ipv6");
		    }
		
		    private void addRule(int token, int a, int b, String helpText) {
		        Ipv6AddressParser matcher;
		        // The parser built with false backs the plain-address node, while the one
		        // addPrefixRule builds with true backs the address/prefix node.
		        matcher = new Ipv6AddressParser(false);
		        ArgumentRule rule = new ArgumentRule(a, b, matcher);
		
		        nodes[token] = rule;
		    }
		
		    private void addPrefixRule(int token, int a, int b, String helpText) {
		        Ipv6AddressParser matcher;
		
		        matcher = new Ipv6AddressParser(true);
		
		
		        ArgumentRule rule = new ArgumentRule(a, b, matcher);
		
		        nodes[token] = rule;
		    }

			{
		        // This initializer runs after the field initializers. It assigns ipv6Config first
		        // because buildSyntaxTree's registration step and execute both dereference it.
		        ipv6Config = host;
		        buildSyntaxTree();
		        registerCommand();
			}
		};
	}

	public void handle(String handlerId, CommandCallback callback)
	{
		register(handlerId, callback);
	}

	public FirewallInterface getRuntimeConfig()
	{
		return host.getDeviceConfig();
	}
}
