package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.DnsConfig;

import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.config.DnsSettings;
import java.util.Vector;

/**
 * Defines the state machine for the dns command<br>
 *<br>
 */
public class DnsCommand
	extends StateMachine
{
	private CommandStack registry;
	private CommandNode commandTree;

	// Action codes
	private final static int actionAddDomain = 1;
	private final static int actionSetGroup = 2;
	private final static int actionSetTimeout = 10;
	private final static int actionSetRetries = 20;
	private final static int actionAddNameServer = 30;
	private final static int actionSetDnsGroup = 40;

	// Argument index
	private final static int argDomain = 1;
	private final static int argGroup = 2;
	private final static int argName = 3;

	private static int idCounter = 0;
	private static final int dnsGroupId = idCounter++;
	private static final int dnsGroupRootId = idCounter++;
	private static final int dnsId = idCounter++;
	private static final int domainLookupId = idCounter++;
	private static final int domainLookupRootId = idCounter++;
	private static final int serverGroupId = idCounter++;
	private static final int serverGroupRootId = idCounter++;
	private static final int timeoutId = idCounter++;
	private static final int timeoutRootId = idCounter++;
	private static final int retriesId = idCounter++;
	private static final int retriesRootId = idCounter++;
	private static final int nameServerId = idCounter++;
	private static final int nameServerRootId = idCounter++;
	private static final int dnsRootGroupId = idCounter++;
	private static final int dnsChoiceId = idCounter++;
	private static final int dnsRootId = idCounter++;

	/**
	 * Constructor
	 */
	public DnsCommand(CommandStack registry)
	{
		super();
		this.registry = registry;
		// The snapshot is the tree that execute restores after a server group is selected.
		commandTree = registry.snapshot();
		defineDnsCommands(); // Creates the tree
		registerDns();
	}

	/**
	 * Register this command handler
	 */
	void addHandler(String command, CommandCallback callback)
	{
		commandTree.registerHandler(command, callback);
	}

	/**
	 * Get the node
	 * @return The current node
	 */
	DnsServerGroup getNode()
	{
		// Returns the group stored by the most recent "dns server-group" command. The cast assumes
		// nothing else set the value.
		return (DnsServerGroup) commandTree.getValue();
	}

	/**
	 * Register dns-group with the state machine
	 */
	private void registerDns()
	{
		// Register the handlers
		registry.register("dns-group", this);
		registry.register("dns", this);
	}

	/**
	 * Process DNS configuration commands
	 */
	@Override
	public Object execute(CommandArgs args)
	{
		DnsSettings dnsSettings = args.getConfig().getSystemSettings().getDnsSettings();

		// Argument 1 holds the action code stored by the keyword nodes.
		switch (args.getInt(1))
		{
			case actionAddDomain:
				// The domain-lookup name is argument 2 (argGroup).
				dnsSettings.getLookupInterfaces().add(args.getString(2));
				break;

			case actionSetGroup:
				String groupName = args.getString(argName);

				// An existing group of the same name is reused, so repeating "dns server-group X"
				// adds no duplicate.
				DnsServerGroup dns = dnsSettings.getServerGroups().getByName(groupName);
				if (dns == null)
				{
					dns = new DnsServerGroup(groupName);
					dnsSettings.getServerGroups().addEntry(dns);
				}
				commandTree.setValue(dns);

				registry.restore(commandTree); // restore here
				break;

			case actionSetTimeout:
				// The timeout is limited to 1 to 30 and retries to 0 to 10 by the range nodes
				// below.
				dnsSettings.setTimeout(args.getInt(2));
				break;

			case actionSetRetries:
				dnsSettings.setRetries(args.getInt(argName));
				break;

			case actionAddNameServer:
				// Argument 0 is the list collected by the name-server loop. The Vector cast
				// depends on that node storing one.
				dnsSettings.addNameServers((Vector)args.getAny(0));
				break;

			case actionSetDnsGroup:
				dnsSettings.setActiveGroupName(args.getString(argName));
				break;

			default:
				// An unmatched action code returns a message string instead of null.
				return "Unknown command found in DNS";
		}

		return null;
	}

	/**
	 * Defines the command tree for DNS commands <br>
	 */
	public void defineDnsCommands()
	{
		resetToEmpty(dnsRootId);
		//		Arg index 1: action code
		//		Arg index 2: domain-lookup name or timeout value
		//		Arg index 3: group name or retries value
		//		Actions: 1 domain-lookup, 2 server-group, 10 timeout, 20 retries,
		//		         30 name-server, 40 dns-group

		addEmpty(dnsChoiceId, dnsRootId, nameServerRootId);
		// The empty node loops back to the name-server address, so several addresses can follow
		// "name-server".
		addChoice(dnsRootGroupId, dnsChoiceId, argGroup, 0, 0);
		addChar(nameServerRootId, dnsRootGroupId, dnsRootId, 0, "");

		addLiteralRange(nameServerId, nameServerRootId, dnsRootId, 1, actionAddNameServer,
			"name-server", "");
		addRange(retriesRootId, dnsRootId, -1, argName, 0, 10, "");
		addLiteralRange(retriesId, retriesRootId, nameServerId, 1, actionSetRetries, "retries", "");
		addRange(timeoutRootId, dnsRootId, -1, argGroup, 1, 30, "");
		addLiteralRange(timeoutId, timeoutRootId, retriesId, 1, actionSetTimeout, "timeout", "");

		addNot(serverGroupRootId, dnsRootId, -1, argName, "");
		addLiteralRange(serverGroupId, serverGroupRootId, timeoutId, 1, actionSetGroup, "server-group", "");
		addNot(domainLookupRootId, dnsRootId, -1, argGroup, "");
		// argDomain (1) is used as the action code and must stay equal to actionAddDomain.
		addLiteralRange(domainLookupId, domainLookupRootId, serverGroupId, 1, argDomain,
			"domain-lookup", "");
		addLiteral(dnsId, domainLookupId, -1, "dns", "");
		addNot(dnsGroupRootId, dnsRootId, -1, argName, "");
		addLiteralRange(dnsGroupId, dnsGroupRootId, dnsId, 1, actionSetDnsGroup, "dns-group", "");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public DnsCommand(final HandlerChain handlerchain) {
		// The node of this generation's children; the other generation's node takes their
		// registrations there and is never made current.
		node = handlerchain.snapshot();
		commandTree = new CommandNode(null);
		new CommandTree() {


		    private HandlerChain chain;
		    private static final int KIND_NAME = 1;
		    private static final int KIND_LIST = 2;
		    private static final int LEVEL_ONE = 1;
		    private static final int LEVEL_TWO = 2;
		    private static final int LEVEL_THREE = 3;
		    private static int nextConstant = 0;
		    private static final int DNS_KEYWORD;
		    private static final int DOMAIN_LOOKUP_KEYWORD;
		    private static final int DOMAIN_LOOKUP_ARG;
		    private static final int SERVER_GROUP_KEYWORD;
		    private static final int SERVER_GROUP_NAME;
		    private static final int NAME_SERVER_KEYWORD;
		    private static final int NAME_SERVER_ADDRESS;
		    private static final int NAME_SERVER_COUNT;
		    private static final int NAME_SERVER_END;
		    private static final int ROOT;


		    private void registerDnsCommand() {
		        chain.addHandler("dns", this);
		    }


		    public Object execute(TokenReader tokenreader) {
		        DnsConfig dnsconfig = tokenreader.getConfig().getReferences().getDnsConfig();
		        switch(tokenreader.getInt(1)) {
		        case 1:
		            // Each domain-lookup line adds another entry to the lookup list.
		            dnsconfig.getDomainLookup().add(tokenreader.getString(2));
		            break;

		        case 2:
		            String s = tokenreader.getString(3);
		            // A group already known by this name is reused, so repeated server-group lines refine
		            // one group instead of adding a second.
		            DnsServerGroup dnsservergroup = (DnsServerGroup)dnsconfig.getDefaultDomain().get(s);
		            if(dnsservergroup == null) {
		                dnsservergroup = new DnsServerGroup(s);
		                dnsconfig.getDefaultDomain().add(dnsservergroup);
		            }
		            // getServerGroup returns this group until another server-group line replaces it.
		            node.setData(dnsservergroup);
		            chain.setCurrent(node);
		            break;

		        case 3:
		            // "dns name-server <address>...": object slot 0 holds the addresses, which the
		            // default server group takes (as the newer copy's name-server action does).
		            Vector servers = (Vector)tokenreader.getObject(0);
		            DnsServerGroup defaultGroup = (DnsServerGroup)dnsconfig.getDefaultDomain().get(DnsConfig.DEFAULT_NAME);
		            for (int i = 0; i < servers.size(); i++)
		                defaultGroup.getServers().add(servers.elementAt(i).toString());
		            break;

		        // On failure the message text is returned. Success returns null.
		        default:
		            return "Unknown command found in DNS";
		        }
		        return null;
		    }

		    public void buildGrammar() {
		        initRootNode(ROOT);
		        // Addresses are collected into object slot 0 until the line ends.
		        addNullNode(NAME_SERVER_END, ROOT, NAME_SERVER_ADDRESS);
		        addCountNode(NAME_SERVER_COUNT, NAME_SERVER_END, 2, 0, 0);
		        addLongNode(NAME_SERVER_ADDRESS, NAME_SERVER_COUNT, ROOT, 0, "");
		        addRangeHelpNode(NAME_SERVER_KEYWORD, NAME_SERVER_ADDRESS, ROOT, 1, 3, "name-server", "");
		        addElseNode(SERVER_GROUP_NAME, ROOT, -1, 3, "");
		        // When no keyword matches, the path falls through to ROOT and int slot 1 ends in the
		        // default case.
		        addRangeHelpNode(SERVER_GROUP_KEYWORD, SERVER_GROUP_NAME, NAME_SERVER_KEYWORD, 1, 2, "server-group", "");
		        addElseNode(DOMAIN_LOOKUP_ARG, ROOT, -1, 2, "");
		        addRangeHelpNode(DOMAIN_LOOKUP_KEYWORD, DOMAIN_LOOKUP_ARG, SERVER_GROUP_KEYWORD, 1, 1, "domain-lookup", "");
		        addHelpNode(DNS_KEYWORD, DOMAIN_LOOKUP_KEYWORD, -1, "dns", "");
		    }

		    static  {
		        // Ids run from 0 to 9 in this order, and ROOT comes last.
		        DNS_KEYWORD = nextConstant++;
		        DOMAIN_LOOKUP_KEYWORD = nextConstant++;
		        DOMAIN_LOOKUP_ARG = nextConstant++;
		        SERVER_GROUP_KEYWORD = nextConstant++;
		        SERVER_GROUP_NAME = nextConstant++;
		        NAME_SERVER_KEYWORD = nextConstant++;
		        NAME_SERVER_ADDRESS = nextConstant++;
		        NAME_SERVER_COUNT = nextConstant++;
		        NAME_SERVER_END = nextConstant++;
		        ROOT = nextConstant++;
		    }

			{
		        chain = handlerchain;
		        buildGrammar();
		        registerDnsCommand();
			}

		};
	}

	private CommandNode node;

	void registerDnsHandler(String s, CommandHandler commandhandler) {
		node.registerHandler(s, commandhandler);
	}

	DnsServerGroup getServerGroup() {
		return (DnsServerGroup)node.getData();
	}
}
