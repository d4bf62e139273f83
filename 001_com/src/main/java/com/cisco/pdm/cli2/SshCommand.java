package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.SshConfig;
import com.cisco.pdm.pdmdata.config.SshScopy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.ManagementAccess;
import com.cisco.pdm.pdmdata.config.SshSettings;

public class SshCommand extends StateMachine {

    private CommandStack registry;
    private CommandNode dispatcher;

    static int counter = 0;
    /**
     * The ids run from 0 to 18 in declaration order, and rootId takes the final counter value, 19.
     */
    private static final int sshId = counter++;
    private static final int versionId = counter++;
    private static final int versionValueId = counter++;
    private static final int timeoutKeywordId = counter++;
    private static final int timeoutValueId = counter++;
    private static final int localIpId = counter++;
    private static final int maskId = counter++;
    private static final int ipv6Id = counter++;
    private static final int scopyKeywordId = counter++;
    private static final int enableKeywordId = counter++;
    private static final int pubkeyChainKeywordId = counter++;
    private static final int strictHostKeywordId = counter++;
    private static final int strictHostArgId = counter++;
    private static final int ipv6AddrId = counter++;
    private static final int dhGroupKeywordId = counter++;
    private static final int dhGroupValueId = counter++;
    private static final int keyExchangeKeywordId = counter++;
    private static final int groupKeywordId = counter++;
    private static final int groupParentId = counter++;
    private static final int rootId = counter;

    /**
     * The keyword nodes write these codes into int slot 1, and execute's switch matches on them.
     */
    final static int versionCode = 10;
    final static int scopyCode = 20;
    final static int timeoutCode = 30;
    final static int dhGroupCode = 40;
    final static int keyExchangeCode = 50;
    final static int pubkeyCode = 60;
    final static int strictHostCode = 70;

    final static String dhGroupPrefix = "dh-group";
    final static String groupPrefix = "group";

    public SshCommand(CommandStack registry) {
        this.registry = registry;
        dispatcher = registry.snapshot();
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.register("ssh", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        Firewall config = args.getConfig();
        SshSettings settings = args.getContext().getExtraSettings()
                .getSshSettings();
        // A null interface name means the address form did not match, so the keyword code decides
        // the action. Codes that match no case leave the switch and return null.
        if (args.getString(0) == null) {
            switch (args.getInt(1)) {
            case (versionCode):
                // Int slot 2 is used as an index into ManagementAccess.SSH_VERSIONS, the same
                // array the version node lists.
                config.setSshVersion(ManagementAccess.SSH_VERSIONS[args
                        .getInt(2)]);
                break;
            case (scopyCode):
                settings.setScopyEnabled(true);
                break;
            case (timeoutCode):
                // The timeout node accepts 1 to 60 into int slot 3.
                config.setSshTimeout(args.getInt(3));
                break;
            case (dhGroupCode):
                String group = args.getString(3);
                if (group != null) {
                    // Example: group14 parses the text after the group prefix as 14 and calls
                    // setDhGroup(14). A non-numeric remainder is caught and only printed, and a
                    // value without the prefix is printed as unknown.
                    if (group.startsWith(groupPrefix)) {
                        int groupId;
                        try {
                            groupId = Integer.parseInt(group.substring(groupPrefix
                                    .length()));
                            config.setDhGroup(groupId);
                        } catch (Exception e) {
                            System.out
                                    .println("SSHParser ssh dh-group invalid value "
                                            + group);
                        }
                    } else {
                        System.out
                                .println("SSHParser ssh dh-group unknown value "
                                        + group);
                    }
                }
                break;
            case (keyExchangeCode):
                group = args.getString(3);
                if (group != null) {
                    if (group.startsWith(dhGroupPrefix)) {
                        // Example: dh-group14-sha1 gives enId 10, so substring(8, 10) yields 14.
                        // Without -sha1 the number runs to the end of the string, so dh-group1
                        // gives 1.
                        int enId = group.indexOf("-sha1");
                        if (enId == -1) {
                            enId = group.length();
                        }
                        try {
                            config
                                    .setHashAlgorithm(Integer
                                            .parseInt(group.substring(
                                                    dhGroupPrefix.length(), enId)));
                        } catch (Exception e) {
                            System.out
                                    .println("SSHParser ssh key-exchange dh-group invalid value "
                                            + group);
                        }
                    } else {
                        System.out
                                .println("SSHParser ssh key-exchange dh-group unknown value "
                                        + group);
                    }
                }
                break;
            case (pubkeyCode):
                // Restores the dispatcher snapshotted in the constructor onto the CommandStack;
                // callbacks added with registerHandler hang on that node.
                registry.restore(dispatcher);
                break;
            case (strictHostCode):
                // Strict host key checking is turned on for any non-zero int slot 0 and off for 0.
                settings.setStrictHostKeyCheck(args.getInt(0) == 0 ? false
                        : true);
                break;

            }
            return null;
        }
        String interfaceName = args.getString(0);
        // Object slot 0 holds the address, and object slot 1 holds the mask, which is wrapped in a
        // NetworkMask.
        IpAddress ipAddress = args.getObject(0);
        NetworkMask netMask = new NetworkMask(args.getObject(1));
        // An unknown interface name returns an error string, and no rule is added.
        if (config.getInterface(interfaceName) == null) {
            return "Cannot find interface: " + interfaceName;
        }
        config.getExtraSettings().getManagementAccessConfig().addRule("ssh",
                ipAddress, netMask, interfaceName);

        return null;
    }

    /**
     * Adds a callback for a line keyword to the dispatcher that the pubkey-chain form restores.
     */
    public void registerHandler(String lineKeyword, CommandCallback callback) {
        dispatcher.registerHandler(lineKeyword, callback);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    private void defineSyntax() {
        // The grammar is built end-first. Each keyword node names the next keyword as its
        // alternative, giving the order version, key-exchange, dh-group, timeout, scopy,
        // pubkey-chain, stricthostkeycheck, and then the address form, whose interface name goes
        // to string slot 0.
        resetToEmpty(rootId);
        addNot(ipv6Id, rootId, rootId, 0, "");
        addOptionalSpace(ipv6AddrId, ipv6Id, -1, 0, 1,
                "ipv6 address for ssh access");
        addLetter(maskId, ipv6Id, ipv6Id, 1, "mask");
        addChar(localIpId, maskId, ipv6AddrId, 0, "local ip");
        addRepeat(strictHostArgId, rootId, localIpId, 0, strictHostCode);
        addLiteralRange(strictHostKeywordId, rootId, strictHostArgId, 1,
                strictHostCode, "stricthostkeycheck",
                "the host hash will be checked");
        addLiteralRange(pubkeyChainKeywordId, rootId, strictHostKeywordId, 1,
                pubkeyCode, "pubkey-chain", "public-chain command");
        addLiteral(enableKeywordId, rootId, -1, "enable", "");
        addLiteralRange(scopyKeywordId, enableKeywordId, pubkeyChainKeywordId,
                1, scopyCode, "scopy", "");
        addRange(timeoutValueId, rootId, -1, 3, 1, 60, "");
        addLiteralRange(timeoutKeywordId, timeoutValueId, scopyKeywordId, 1,
                timeoutCode, "timeout", "");
        addNot(dhGroupValueId, rootId, -1, 3, "");
        addLiteralRange(dhGroupKeywordId, dhGroupValueId, timeoutKeywordId, 1,
                dhGroupCode, "dh-group", "");
        addNot(groupParentId, rootId, -1, 3, "");
        // key-exchange group <value> and dh-group <value> both put their value in string slot 3,
        // which execute then parses by prefix.
        addLiteral(groupKeywordId, groupParentId, -1, "group",
                "key-exchange group");
        addLiteralRange(keyExchangeKeywordId, groupKeywordId,
                dhGroupKeywordId, 1, keyExchangeCode, "key-exchange", "");
        addList(versionValueId, rootId, -1, 2, ManagementAccess.SSH_VERSIONS,
                "");
        addLiteralRange(versionId, versionValueId, keyExchangeKeywordId, 1,
                versionCode, "version", "");
        addLiteral(sshId, versionId, -1, "ssh", "");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SshCommand(final HandlerChain registry) {
		// The chain receives the anonymous tree, not this object. Inside the tree, registry is the
		// HandlerChain parameter, which shadows the field. This constructor leaves the field and
		// the dispatcher unset.
		new CommandTree() {
			{
		    // The token ids are static fields of the anonymous class. They are set when the class
		    // initializes, before this instance initializer runs, even though they are declared
		    // further down.
		    defineTokens();
		    registerSelf();
			}
		
		
		  private void registerSelf() {
		    registry.addHandler("ssh", this);
		  }
		
		  public Object execute(TokenReader reader) {
		
		    FirewallConfig config = reader.getConfig();
		    // Here the version, scopy and timeout actions go to the SshConfig and SshScopy held in
		    // the config references.
		    SshScopy scopy = reader.getContext().getReferences().getSshScopy();
		
		    if (reader.getString(0) == null) {
		      switch (reader.getInt(1)) {
		        case ACTION_VERSION:
		          String ver = SshConfig.VERSIONS[reader.getInt(2)];
		          config.getReferences().getSshConfig().setVersion(ver);
		          break;
		        case ACTION_SCOPY:
		          scopy.setEnabled(true);
		          break;
		        case ACTION_TIMEOUT:
		          config.getReferences().getSshConfig().setTimeout(reader.getInt(3));
		          break;
		      }
		      return null;
		    }
		    // ssh <ip> <mask> <interface>
		    String ifName = reader.getString(0);
		    IpAddress ip = reader.getValue(0);
		    SubnetMask mask = new SubnetMask(reader.getValue(1));
		    // If findInterfaceByNameliteral finds no interface, an error string is returned and no
		    // member is created.
		    Interface iface = config.findInterfaceByNameliteral(ifName);
		    if (iface == null)
		      return new StringBuffer().append("Cannot find interface: ").append(ifName).toString();
		    config.getReferences().getSshConfig().createMember(ip, mask, ifName);
		    return null;
		  }
		
		  // These are the same codes as the newer versionCode, scopyCode and timeoutCode.
		  static final int ACTION_VERSION = 10;
		  static final int ACTION_SCOPY = 20;
		  static final int ACTION_TIMEOUT = 30;
		
		
		  // The tokens number 0 to 9 in declaration order, and TOKEN_COUNT, at 10, serves as the
		  // root node.
		  static int nextToken = 0;
		  public static final int TOKEN_ROOT = nextToken++;
		
		  public static final int TOKEN_VERSION = nextToken++;
		  public static final int TOKEN_VERSION_ARG = nextToken++;
		  public static final int TOKEN_TIMEOUT = nextToken++;
		  public static final int TOKEN_TIMEOUT_ARG = nextToken++;
		
		  public static final int TOKEN_LOCAL_IP = nextToken++;
		  public static final int TOKEN_MASK = nextToken++;
		  public static final int TOKEN_IP_ARG = nextToken++;
		
		  public static final int TOKEN_SCOPY = nextToken++;
		  public static final int TOKEN_ENABLE = nextToken++;
		
		  public static final int TOKEN_COUNT = nextToken;
		
		  private void defineTokens() {
		    initRootNode(TOKEN_COUNT);
		
		    // Here the address form is the alternative of scopy, so the chain is version, timeout,
		    // scopy, then address. It has no key-exchange, dh-group, pubkey-chain or
		    // stricthostkeycheck branches.
		    addElseNode(TOKEN_IP_ARG, TOKEN_COUNT, TOKEN_COUNT, 0, "");
		    addIntNode(TOKEN_MASK, TOKEN_IP_ARG, TOKEN_IP_ARG, 1, "mask");
		    addLongNode(TOKEN_LOCAL_IP, TOKEN_MASK, -1, 0, "local ip");
		
		    addHelpNode(TOKEN_ENABLE, TOKEN_COUNT, -1, "enable", "");
		    addRangeHelpNode(TOKEN_SCOPY, TOKEN_ENABLE, TOKEN_LOCAL_IP, 1, ACTION_SCOPY, "scopy", "");
		
		    addRangeNode(TOKEN_TIMEOUT_ARG, TOKEN_COUNT, -1, 3, 1, 60, "");
		    addRangeHelpNode(TOKEN_TIMEOUT, TOKEN_TIMEOUT_ARG, TOKEN_SCOPY, 1, ACTION_TIMEOUT, "timeout", "");
		
		    addArrayNode(TOKEN_VERSION_ARG, TOKEN_COUNT, -1, 2, SshConfig.VERSIONS, "");
		    addRangeHelpNode(TOKEN_VERSION, TOKEN_VERSION_ARG, TOKEN_TIMEOUT, 1, ACTION_VERSION, "version", "");
		
		
		    addHelpNode(TOKEN_ROOT, TOKEN_VERSION, -1, "ssh", "");
		  }
		};
	}
}
