/*
 * Holds the shared parser and executor for the email proxy subcommands. Concrete subclasses supply
 * keyword registration, the EmailProxy object to modify, and how enabling on an interface is
 * applied. Each top-level keyword literal writes a CMD_ code into int slot 1, and execute switches
 * on that code. Values are read from string slots 0 and 1 and from int slots 0 and 2 to 5. The
 * constructor builds the tree, and buildCommandTree uses only static ids, so it does not depend on
 * subclass fields.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;

public abstract class EmailProxyCommand extends StateMachine
{
	/**
	 * These are the codes the top-level keywords write into int slot 1. execute matches them case
	 * by case.
	 */
	public static final int CMD_SERVER = 1;
	public static final int CMD_PORT = 2;
	public static final int CMD_OUTSTANDING = 3;
	public static final int CMD_AUTHENTICATION_SERVER_GROUP = 4;
	public static final int CMD_AUTHORIZATION_SERVER_GROUP = 5;
	public static final int CMD_ACCOUNTING_SERVER_GROUP = 6;
	public static final int CMD_DEFAULT_GROUP_POLICY = 7;
	public static final int CMD_AUTHENTICATION = 8;
	public static final int CMD_NAME_SEPARATOR = 9;
	public static final int CMD_SERVER_SEPARATOR = 10;
	public static final int CMD_AUTHORIZATION_REQUIRED = 11;
	public static final int CMD_USE_ENTIRE_NAME = 12;
	public static final int CMD_AUTHORIZATION_DN_ATTRIBUTES = 13;
	public static final int CMD_ENABLE = 14;
	
	/**
	 * Each choice value is the index of its keyword in CHOICE_KEYWORDS. Entry 0 is a placeholder
	 * so that, for example, "piggyback" sits at 3, which equals CHOICE_PIGGYBACK.
	 */
	public static final int CHOICE_AAA = 1;
	public static final int CHOICE_CERTIFICATE = 2;
	public static final int CHOICE_PIGGYBACK = 3;
	public static final int CHOICE_MAILHOST = 4;
	
	public static final String[] CHOICE_KEYWORDS =
	{
		"command_place_holder",
		"aaa",
		"certificate",
		"piggyback",
		"mailhost"
	};
	
	
	/**
	 * Thirty-one node ids, 0 to 30, are handed out in order. nodeCount is 31, and it serves as the
	 * end id passed to resetToEmpty.
	 */
	static int keywordIdCounter = 0;
		
	private static final int serverNode = keywordIdCounter++;
	private static final int serverAddressNode = keywordIdCounter++;
	private static final int portNode = keywordIdCounter++;
	private static final int portValueNode = keywordIdCounter++;			
	private static final int outstandingNode = keywordIdCounter++;
	private static final int outstandingValueNode = keywordIdCounter++;
	private static final int authServerGroupNode = keywordIdCounter++;
	private static final int authServerGroupValueNode = keywordIdCounter++;
	private static final int authzServerGroupNode = keywordIdCounter++;
	private static final int authzServerGroupValueNode = keywordIdCounter++;
	private static final int acctServerGroupNode = keywordIdCounter++;
	private static final int acctServerGroupValueNode = keywordIdCounter++;
	private static final int defaultGroupPolicyNode = keywordIdCounter++;
	private static final int defaultGroupPolicyValueNode = keywordIdCounter++;
	private static final int authenticationNode = keywordIdCounter++;
	private static final int authChoice2Node = keywordIdCounter++;
	private static final int authChoice3Node = keywordIdCounter++;
	private static final int authChoice4Node = keywordIdCounter++;
	private static final int authChoice5Node = keywordIdCounter++;
	private static final int nameSeparatorNode = keywordIdCounter++;
	private static final int nameSeparatorValueNode = keywordIdCounter++;
	private static final int serverSeparatorNode = keywordIdCounter++;
	private static final int serverSeparatorValueNode = keywordIdCounter++;
	private static final int authorizationRequiredNode = keywordIdCounter++;
	private static final int authorizationDnAttributesNode = keywordIdCounter++;
	private static final int useEntireNameNode =  keywordIdCounter++;
	private static final int useEntireNameValueNode =  keywordIdCounter++;
	private static final int enableChoiceNode = keywordIdCounter++;
	private static final int enableValueNode = keywordIdCounter++;
	private static final int enableKeywordNode = keywordIdCounter++;
	private static final int enableArgNode = keywordIdCounter++;		  
	private static final int nodeCount = keywordIdCounter;
	
	
	public EmailProxyCommand()
	{
		buildCommandTree();
	}
	
	/**
	 * Each of the 13 keywords in the list is handed to the subclass's addKeyword, in the order
	 * shown.
	 */
	void loadKeywords()
	{
		String[] keywords = {
				"server",
				"port",
				"outstanding",
				"authentication-server-group",
				"authorization-server-group",
				"accounting-server-group",
				"default-group-policy",
				"authentication",
				"name-separator",
				"server-separator",
				"authorization-required",
				"authorization-dn-attributes",
				"enable"
		};
		
		for (int i=0; i < keywords.length; i++) {						
			addKeyword(keywords[i]);
		}		
	}
	
	/**
	 * The subclass decides how each keyword is registered.
	 */
	abstract void addKeyword(String keyword);
	
	/**
	 * The subclass supplies the EmailProxy settings that execute writes to.
	 */
	abstract EmailProxy getConfig();
	
	/**
	 * Called only from the enable case, with an interface that was found and with the flag taken
	 * from int slot 0.
	 */
	abstract void applyEmailProxy(FirewallInterface fif, boolean enablePOP3);

	@Override
	public Object execute(CommandArgs args)
	{
		// Int slot 1 holds the CMD_ code; any code not listed falls through and returns null
		// without a change.
		int cmd = args.getInt(1);
		EmailProxy ep = getConfig();
		
		switch (cmd) {
		case CMD_SERVER:
			ep.setServer(args.getString(0));
			break;
			
		case CMD_PORT:
			ep.setPort(args.getInt(2));
			break;
			
		case CMD_OUTSTANDING:

			// Int slot 0 equal to 1 takes the limit from int slot 2, which the range node
			// restricts to 1 to 1000. Any other value turns the outstanding limit off instead.
			int tmp = args.getInt(0);
			if (tmp == 1) {
				ep.setMaxOutstanding(args.getInt(2));				
			} else {
				ep.setOutstandingEnabled(false);
			}
			break;
			
			
		case CMD_AUTHENTICATION_SERVER_GROUP:
			ep.setAuthenticationServerGroup(args.getString(0));
			break;
			
		case CMD_AUTHORIZATION_SERVER_GROUP:
			ep.setAuthorizationServerGroup(args.getString(0));
			break;
			
		case CMD_ACCOUNTING_SERVER_GROUP:
			ep.setAccountingServerGroup(args.getString(0));
			break;
			
		case CMD_DEFAULT_GROUP_POLICY:
			ep.setDefaultGroupPolicy(args.getString(0));
			break;
			
		case CMD_AUTHENTICATION:
		{
			if (ep.getPort() == 988) {
				// on this port the AAA choice is cleared before the listed choices are applied
				ep.setAaaEnabled(false);
			}
			
			// Up to four choices arrive in int slots 2 to 5, one per list node. applyGroupFlag
			// only ever sets flags to true, and ignores slot values that are none of the CHOICE
			// constants. For example, "authentication aaa certificate" turns on AAA and
			// certificate.
			applyGroupFlag(args.getInt(2), ep);
			applyGroupFlag(args.getInt(3), ep);
			applyGroupFlag(args.getInt(4), ep);
			applyGroupFlag(args.getInt(5), ep);
			break;
		}
		
		case CMD_NAME_SEPARATOR:
			ep.setNameSeparator(args.getString(0));
			break;
			
		case CMD_SERVER_SEPARATOR:
			ep.setServerSeparator(args.getString(0));
			break;
			
		case CMD_AUTHORIZATION_REQUIRED:
			ep.setAuthorizationRequired(true);
			break;
			
		case CMD_USE_ENTIRE_NAME:
			ep.setUseEntireName(true, false);
			break;
		
		case CMD_AUTHORIZATION_DN_ATTRIBUTES:
			ep.setAuthorizationAttribute1(args.getString(0));
			// The second attribute is optional; a null becomes an empty string, so attribute 2 is
			// never set to null.
			ep.setAuthorizationAttribute2(args.getString(1) != null ? args.getString(1) : "");			
			break;
				
		case CMD_ENABLE: {
			String nameif = args.getString(0);
			
			// The interface named in string slot 0 must exist in the configuration. Otherwise the
			// error text is returned and the proxy settings are left untouched.
			FirewallInterface fIf = args.getConfig().getInterface(nameif);
			if (fIf != null) {
				applyEmailProxy(fIf, args.getInt(0) == 1 ? true : false);
			} else {
				return nameif + " not found for email proxy.";
			}
			
			break;
		}
			
		}
		
		return null;
	}

    /**
     * Maps one choice value to its flag; a value matching no CHOICE constant leaves the settings
     * unchanged.
     */
    private static void applyGroupFlag(int choice, EmailProxy ep)
    {
        if (choice == CHOICE_AAA) {
            ep.setAaaEnabled(true);
        } else if (choice == CHOICE_CERTIFICATE) {
            ep.setCertificateEnabled(true);
        } else if (choice == CHOICE_PIGGYBACK) {
            ep.setPiggybackEnabled(true);
        } else if (choice == CHOICE_MAILHOST) {
            ep.setMailhostEnabled(true);
        }
    }	
	
	
	public void buildCommandTree() 
	{
		// Nodes are built from the end back, with nodeCount as the shared end. The last node
		// added, serverNode, heads a chain of alternatives linked through third arguments: port,
		// outstanding, the three server groups, default-group-policy, authentication, the two
		// separators, authorization-required and authorization-dn-attributes, ending at enable.
		resetToEmpty(nodeCount);

		/*
		 * enable
		 */
		addNot(enableArgNode, nodeCount, -1, 0, "enable");
		addLiteralRange(enableKeywordNode, enableArgNode, -1, 1, CMD_ENABLE, "enable", "enable");		
		addOptional(enableValueNode, nodeCount, 1, 13);
		addNot(enableChoiceNode, enableValueNode, enableValueNode, 1, "");
		
		
		/*
		 * use-entire-name
		 */
		addNot(useEntireNameValueNode, enableChoiceNode, -1, 0 , "");
		addLiteralRange(useEntireNameNode, nodeCount, useEntireNameValueNode, 1, CMD_USE_ENTIRE_NAME, "use-entire-name", "");
		
		
		
		/*
		 * authorization-dn-attributes		
		 */
		addLiteral(authorizationDnAttributesNode, useEntireNameNode, enableKeywordNode, "authorization-dn-attributes", "");
	
		
		
		/*
		 * authorization-required		
		 */
		addLiteralRange(authorizationRequiredNode, nodeCount, authorizationDnAttributesNode, 1, CMD_AUTHORIZATION_REQUIRED, "authorization-required", "authorization-required");
		
		
		
		/*
		 * server-separator		
		 */
		addNot(serverSeparatorValueNode, nodeCount, -1, 0, "server-separator");
		addLiteralRange(serverSeparatorNode, serverSeparatorValueNode, authorizationRequiredNode, 1, CMD_SERVER_SEPARATOR, "server-separator", "server-separator");
		
		
		/*
		 * name-separator		
		 */
		addNot(nameSeparatorValueNode, nodeCount, -1, 0, "name-separator");
		addLiteralRange(nameSeparatorNode, nameSeparatorValueNode, serverSeparatorNode, 1, CMD_NAME_SEPARATOR, "name-separator", "name-separator");
		
		
        // up to four authentication choices: aaa, certificate, piggyback, mailhost
        addList(authChoice5Node, nodeCount, nodeCount,
        		5, CHOICE_KEYWORDS, "");
 		
        // The four choice nodes follow each other, 2 to 3 to 4 to 5. Each stores into its own int
        // slot, and those are the slots 2 to 5 that execute reads.
        addList(authChoice4Node, authChoice5Node, nodeCount,
        		4, CHOICE_KEYWORDS, "");
 		
        addList(authChoice3Node, authChoice4Node, nodeCount,
        		3, CHOICE_KEYWORDS, "");
 		
        addList(authChoice2Node, authChoice3Node, -1,
        		2, CHOICE_KEYWORDS, "");
		
		// authentication
		addLiteralRange(authenticationNode, authChoice2Node, nameSeparatorNode, 1, CMD_AUTHENTICATION, "authentication", "authentication");
		

		// default-group-policy
		addStrictIdentifier(defaultGroupPolicyValueNode, nodeCount, -1, 0, "default-group-policy");
		addLiteralRange(defaultGroupPolicyNode, defaultGroupPolicyValueNode, authenticationNode, 1, CMD_DEFAULT_GROUP_POLICY, "default-group-policy", "default-group-policy");

		// accounting-server-group
		addNot(acctServerGroupValueNode, nodeCount, -1, 0, "accounting-server-group");
		addLiteralRange(acctServerGroupNode, acctServerGroupValueNode, defaultGroupPolicyNode, 1, CMD_ACCOUNTING_SERVER_GROUP, "accounting-server-group", "accounting-server-group");

		
		// authorization-server-group
		addNot(authzServerGroupValueNode, nodeCount, -1, 0, "authorization-server-group");
		addLiteralRange(authzServerGroupNode, authzServerGroupValueNode, acctServerGroupNode, 1, CMD_AUTHORIZATION_SERVER_GROUP, "authorization-server-group", "authorization-server-group");
		
		
		// authentication-server-group
		addNot(authServerGroupValueNode, nodeCount, -1, 0, "authentication-server-group");
		addLiteralRange(authServerGroupNode, authServerGroupValueNode, authzServerGroupNode, 1, CMD_AUTHENTICATION_SERVER_GROUP, "authentication-server-group", "authentication-server-group");
		
		
		// outstanding		
		addRange(outstandingValueNode, nodeCount, nodeCount, 2, 1, 1000, "outstanding");
		
		addLiteralRange(outstandingNode, outstandingValueNode, authServerGroupNode, 1, CMD_OUTSTANDING, "outstanding", "outstanding");
		
		// port
		addRange(portValueNode, nodeCount, -1, 2, 1, 65535, "port");
		addLiteralRange(portNode, portValueNode, outstandingNode, 1, CMD_PORT, "port", "port");
		
		
		
		// server
		addNot(serverAddressNode, nodeCount, -1, 0, "server ip or name");
		addLiteralRange(serverNode, serverAddressNode, portNode, 1, CMD_SERVER, "server", "server ip or name");
	}
	
}
