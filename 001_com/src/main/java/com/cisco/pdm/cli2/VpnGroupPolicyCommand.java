/*
 * Parses per-user attribute lines inside a username context: vpn-group-policy,
 * vpn-framed-ip-address, service-type, memberof, vpn-framed-ipv6-address and ssh authentication
 * publickey. One machine is registered under all six keywords and matches the keyword again
 * itself; that keyword writes an operation code to int slot 1. execute reads that code and writes
 * the string or address slots into the attributes block that the UsernameCommand exposes. A second
 * constructor builds an anonymous CommandTree on a UsernameConfig that handles only the group
 * policy and framed IPv4 forms.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.LocalUser;

import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;
import java.util.StringTokenizer;

public class VpnGroupPolicyCommand extends StateMachine
{
	private UsernameCommand registry;

        /**
         * Numbers the nodes in declaration order, from VPN_GROUP_POLICY_TOKEN at 0 to
         * HASHED_KEYWORD at 15; ROOT_TOKEN takes the final count, 16.
         */
        private static int tokenCounter = 0;

	private static final int VPN_GROUP_POLICY_TOKEN	               = tokenCounter++;
	private static final int VPN_GROUP_POLICY_NAME_TOKEN           = tokenCounter++;
	private static final int VPN_FRAMED_IP_ADDRESS_KEYWORD         = tokenCounter++;
	private static final int FRAMED_IP_ADDRESS_TOKEN                    = tokenCounter++;
        private static final int FRAMED_NETMASK_TOKEN         = tokenCounter++;
	private static final int SERVICE_TYPE_KEYWORD                  = tokenCounter++;
	private static final int SERVICE_TYPE_VALUE_TOKEN              = tokenCounter++;
	private static final int MEMBEROF_KEYWORD                      = tokenCounter++;
	private static final int MEMBEROF_VALUE_TOKEN                  = tokenCounter++;
	private static final int FRAMED_IPV6_ADDRESS_KEYWORD           = tokenCounter++;
        private static final int FRAMED_IPV6_ADDRESS_VALUE_TOKEN       = tokenCounter++;
        private static final int SSH_KEYWORD                           = tokenCounter++;
        private static final int AUTHENTICATION_KEYWORD                = tokenCounter++;
        private static final int PUBLICKEY_KEYWORD                     = tokenCounter++;
          private static final int PUBLICKEY_VALUE_TOKEN                 = tokenCounter++;
          private static final int HASHED_KEYWORD                        = tokenCounter++;

	private static final int ROOT_TOKEN                         = tokenCounter;

	/**
	 * These are the operation codes that keyword nodes write to int slot 1, one per registered
	 * keyword, and the switch in execute dispatches on them.
	 */
	private static final int OP_PASSWORD_POLICY = 0;
	private static final int OP_FRAMED_IPV4  = 1;
	private static final int OP_SERVICE_TYPE     = 2;
	private static final int OP_MEMBEROF         = 3;
	private static final int OP_FRAMED_IPV6      = 4;
        private static final int OP_SSH         = 5;

	private static final int SLOT_ONE			= 1;
	private static final int SLOT_ZERO			= 0;

	private static final int MODE_ONE                               = 1;
	private static final int MODE_ZERO                             = 0;

	public VpnGroupPolicyCommand(UsernameCommand registry)
	{
		this.registry = registry;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		// Every keyword maps to this same instance, because the grammar starts with the
		// alternatives of all six keywords.
		String []commands = new String[] { "vpn-group-policy",
                                                   "vpn-framed-ip-address",
                                                   "service-type",
                                                   "memberof",
                                                   "vpn-framed-ipv6-address",
                                                   "ssh"
		};

		for (int i = 0; i < commands.length; i++)
		{
			registry.addSetting(commands[i], this);
		}
	}

	@Override
	public Object execute(CommandArgs args)
	{
		// The attributes block is fetched from the registry on each execute and is not kept
		// between calls.
		Attributes2 config = registry.getConfigBlock();
		String strarg0 = args.getString(0);
		// Address and mask are read as objects from slots 0 and 1 and turned into strings, or left
		// null when absent. Only the framed IPv4 case uses them.
		String framedip = (args.getObject(0)==null)?null:args.getObject(0).toString();
		String framedmask = (args.getObject(1)==null)?null:args.getObject(1).toString();
		switch(args.getInt(1))
		{
			case OP_PASSWORD_POLICY:
				config.getPasswordPolicy().setString(strarg0);
				break;
                        case OP_FRAMED_IPV4:
                              config.setFramedIpv4Address(framedip);
                              config.setFramedIpv4Mask(framedmask);
                              break;
			case OP_SERVICE_TYPE:
				config.setServiceType(strarg0);
				break;
			case OP_MEMBEROF:
                        {
				// The value is split at commas and each piece is added as a group. StringTokenizer
				// skips empty pieces, so "a,,b" adds only a and b, and a missing value adds
				// nothing.
				strarg0=args.getString(0);
                                if (strarg0 != null)
                                {
                                   StringTokenizer st = new StringTokenizer(strarg0, ",");
                                   while (st.hasMoreTokens()) {
                                          config.addMemberOfGroup(st.nextToken());
                                    }
                               }
                               break;
                         }
			case OP_FRAMED_IPV6:
                              config.setFramedIpv6Address(strarg0);
                              break;
			case OP_SSH:
                              // Only a present key is stored, and it is then marked as hashed.
                              if (strarg0 != null) {
                                     config.setPublicKey(strarg0);
                                     config.setPublicKeyHashed(true);
                              }
                              break;
		}
		return null;
	}

public void defineSyntax()
{
	// Nodes are declared from the end back. The keyword nodes chain through their alternative
	// argument in this order: vpn-group-policy, vpn-framed-ip-address, service-type, ssh,
	// memberof, vpn-framed-ipv6-address. Each value node leads to ROOT_TOKEN.
	resetToEmpty(ROOT_TOKEN);
        addNot(FRAMED_IPV6_ADDRESS_VALUE_TOKEN          , ROOT_TOKEN              ,  -1                     ,               0 ,null );
        addLiteralRange(FRAMED_IPV6_ADDRESS_KEYWORD          , FRAMED_IPV6_ADDRESS_VALUE_TOKEN              , -1        ,1,OP_FRAMED_IPV6      ,"vpn-framed-ipv6-address"  , null);
        addNot(MEMBEROF_VALUE_TOKEN           , ROOT_TOKEN               , -1                              , 0             ,"list of values" );
        addLiteralRange(MEMBEROF_KEYWORD              , MEMBEROF_VALUE_TOKEN           , FRAMED_IPV6_ADDRESS_KEYWORD  ,    1, OP_MEMBEROF         ,"memberof"                , "memberof keyword");
        // ssh takes "authentication publickey", then the key in string slot 0, then "hashed", with
        // no alternative at any step.
        addLiteral(HASHED_KEYWORD          , ROOT_TOKEN               , -1                              ,  "hashed"                         ,"hashed"                  );
        addNot(PUBLICKEY_VALUE_TOKEN          , HASHED_KEYWORD              ,  -1                              , 0             ,"value of auth public key" );
        addLiteral(PUBLICKEY_KEYWORD      , PUBLICKEY_VALUE_TOKEN         ,  -1                              ,  "publickey"                     ,"publickey"                  );
        addLiteral(AUTHENTICATION_KEYWORD  , PUBLICKEY_KEYWORD             , -1                              ,  "authentication"                     ,"authentication"                  );
        addLiteralRange(SSH_KEYWORD                 , AUTHENTICATION_KEYWORD              ,  MEMBEROF_KEYWORD, 1,OP_SSH     ,"ssh"  , "ssh keyword");
        addNot(SERVICE_TYPE_VALUE_TOKEN       , ROOT_TOKEN               ,-1                                , 0             ,"service type"    );
	addLiteralRange(SERVICE_TYPE_KEYWORD           , SERVICE_TYPE_VALUE_TOKEN      ,  SSH_KEYWORD                   , 1,OP_SERVICE_TYPE            ,"service-type"             , "service-type keyword");
        // The framed IPv4 form is an address in object slot 0 followed by a netmask in object slot
        // 1, matching the objects that execute reads.
        addLetter(FRAMED_NETMASK_TOKEN              , ROOT_TOKEN                 ,  -1                               ,  1           , "netmask");
        addIpAddress(    FRAMED_IP_ADDRESS_TOKEN     , FRAMED_NETMASK_TOKEN          ,  -1                               , 0           , "ip address");
        addLiteralRange(VPN_FRAMED_IP_ADDRESS_KEYWORD           , FRAMED_IP_ADDRESS_TOKEN           , SERVICE_TYPE_KEYWORD, 1,OP_FRAMED_IPV4            ,"vpn-framed-ip-address"             , "vpn-framed-ip-address keyword");
	// The group policy name is a strict identifier in string slot 0; ROOT_TOKEN is both its
	// successor and its alternative.
	addStrictIdentifier(VPN_GROUP_POLICY_NAME_TOKEN     , ROOT_TOKEN              , ROOT_TOKEN              ,         0         , "name of the group policy");
	addLiteralRange(VPN_GROUP_POLICY_TOKEN                , VPN_GROUP_POLICY_NAME_TOKEN        , VPN_FRAMED_IP_ADDRESS_KEYWORD  ,    1,                  OP_PASSWORD_POLICY,"vpn-group-policy"             ,"vpn-group-policy keyword");
}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public VpnGroupPolicyCommand(final UsernameConfig usernameConfig) {
		new CommandTree() {
		
		
		
		    // Numbers this tree's nodes from VPN_GROUP_POLICY_KEYWORD at 0 to NETMASK_ARG at 4,
		    // with VPN_POLICY_ROOT taking the final count, 5.
		    private static int nextToken = 0;
		
		    private static final int VPN_GROUP_POLICY_KEYWORD = nextToken++;
		
		    private static final int GROUP_POLICY_NAME_ARG = nextToken++;
		
		    private static final int VPN_FRAMED_IP_KEYWORD = nextToken++;
		
		    private static final int IP_ADDRESS_ARG = nextToken++;
		
		    private static final int NETMASK_ARG = nextToken++;
		
		    private static final int VPN_POLICY_ROOT = nextToken;
		
		    // NO_ARGS and ONE_ARG are the slot-1 codes that execute switches on. buildTree writes
		    // them through the flag constants, which have the same values.
		    private static final int NO_ARGS = 0;
		
		    private static final int ONE_ARG = 1;
		
		    private static final int MIN_ARG_COUNT = 1;
		    private static final int OPTIONAL_FLAG_NONE = 0;
		    private static final int REQUIRED_FLAG = 1;
		    private static final int OPTIONAL_FLAG_DEFAULT = 0;
		
		    private void registerKeywords() {
		
		        // Only these two keywords are registered here, so the other attribute lines never
		        // reach this tree.
		        String keywords[] = {"vpn-group-policy", "vpn-framed-ip-address"};
		
		        for (int i = 0; i < keywords.length; i++) {
		            usernameConfig.putEntry(keywords[i], this);
		        }
		    }
		
		    public Object execute(TokenReader input) {
		
		        // Address and mask come from value slots 0 and 1 via toString, or null when
		        // absent. The entry is fetched from usernameConfig on each call.
		        LocalUser.Attributes2 userAttribute = usernameConfig.getEntry();
		        String policyName = input.getString(0);
		        String ipAddress = input.getValue(0) == null ? null : input.getValue(0).toString();
		        String netMask = input.getValue(1) == null ? null : input.getValue(1).toString();
		        int pattern = input.getInt(1);
		
		        // For example, "vpn-framed-ip-address" writes REQUIRED_FLAG (1) to slot 1 and
		        // lands in ONE_ARG, while "vpn-group-policy" writes OPTIONAL_FLAG_DEFAULT (0) and
		        // lands in NO_ARGS. Any other code does nothing.
		        switch (pattern) {
		
		            case NO_ARGS:
		                userAttribute.getPasswordPolicy().setString(policyName);
		                break;
		
		            case ONE_ARG:
		                userAttribute.setFramedIpv4Address(ipAddress);
		                userAttribute.setFramedIpv4Mask(netMask);
		                break;
		
		            default:
		                break;
		        }
		
		        return null;
		    }
		
		    public void buildTree() {
		
		        initRootNode(VPN_POLICY_ROOT);
		
		        // Nodes are declared from the end back. The netmask fills value slot 1 through
		        // REQUIRED_FLAG and leads to the root; the address fills slot 0 through
		        // OPTIONAL_FLAG_DEFAULT.
		        addIntNode(NETMASK_ARG,
		                VPN_POLICY_ROOT,
		                -1,
		                REQUIRED_FLAG,
		                "netmask");
		
		        addLongNode(IP_ADDRESS_ARG,
		                NETMASK_ARG,
		                -1,
		                OPTIONAL_FLAG_DEFAULT,
		                "ip address");
		
		        // vpn-framed-ip-address writes 1 to slot 1, and its alternative is the root node.
		        addRangeHelpNode(VPN_FRAMED_IP_KEYWORD,
		                IP_ADDRESS_ARG,
		                VPN_POLICY_ROOT,
		                1,
		                REQUIRED_FLAG,
		                "vpn-framed-ip-address",
		                "vpn-framed-ip-address keyword");
		
		        // The policy name fills string slot 0, and the root is both its successor and its
		        // alternative.
		        addElseNode(GROUP_POLICY_NAME_ARG, VPN_POLICY_ROOT, VPN_POLICY_ROOT, OPTIONAL_FLAG_DEFAULT, "name of the group policy");
		
		        // vpn-group-policy is tried first, with vpn-framed-ip-address as its alternative.
		        // It writes 0 to slot 1, because ONE_ARG is passed as the slot and
		        // OPTIONAL_FLAG_DEFAULT as the value.
		        addRangeHelpNode(VPN_GROUP_POLICY_KEYWORD,
		                GROUP_POLICY_NAME_ARG,
		                VPN_FRAMED_IP_KEYWORD,
		                ONE_ARG,
		                OPTIONAL_FLAG_DEFAULT,
		                "vpn-group-policy",
		                "vpn-group-policy keyword");
		    }

			{
		
		        // The tree is built before registerKeywords hands it to usernameConfig, so it is
		        // complete when registered. usernameConfig is declared final so that the anonymous
		        // class can use it.
		        buildTree();
		        registerKeywords();
			}
		};
	}
}
