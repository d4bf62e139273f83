/*
 * Applies the ssh configuration commands to the firewall model. The constructor takes the
 * registry's command table for the pubkey-chain sub-mode, builds the parse tree and registers
 * itself under "ssh". When string slot 0, the interface word of the address form, is null, execute
 * uses the action number in int slot 1 to pick one setting, written to the Firewall or to the
 * device's SshSettings. Otherwise it adds an ssh protocol entry for an address, mask and
 * interface. addAction puts handlers into the same table that pubkey-chain enters.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.settings.ManagementAccessSettings;
import com.cisco.pdm.pdmdata.settings.SshCipherSettings;
import com.cisco.pdm.pdmdata.settings.SshSettings;

public class SshCommand extends CliCommand
{

    private CommandRegistry service;
    private CommandConfig sshKeyTable;

    /**
     * Java assigns these in textual order, SSH 0 through CIPHER_PREFIX 24; ROOT takes the
     * counter's final value, 25, without incrementing it, so it stays distinct.
     */
    static int counter = 0;
    private static final int SSH = counter++;
    private static final int VERSION = counter++;
    private static final int VERSION_VALUE = counter++;
    private static final int TIMEOUT = counter++;
    private static final int TIMEOUT_VALUE = counter++;
    private static final int LOCAL_IP = counter++;
    private static final int MASK = counter++;
    private static final int ADDRESS_ROOT = counter++;
    private static final int SCOPY = counter++;
    private static final int ENABLE = counter++;
    private static final int PUBKEY_CHAIN = counter++;
    private static final int STRICT_HOSTKEY = counter++;
    private static final int STRICT_HOSTKEY_ARG = counter++;
    private static final int ADDRESS = counter++;
    private static final int DH_GROUP = counter++;
    private static final int DH_GROUP_ARG = counter++;
    private static final int KEY_EXCHANGE = counter++;
    private static final int GROUP = counter++;
    private static final int GROUP_ARG = counter++;
    private static final int HOSTKEY = counter++;
    private static final int HOSTKEY_ARG = counter++;
    private static final int CIPHER = counter++;
    private static final int CIPHER_CATEGORY = counter++;
    private static final int CIPHER_LEVEL = counter++;
    private static final int CIPHER_PREFIX = counter++;
    private static final int ROOT = counter;

    /**
     * Action numbers the keyword nodes store in int slot 1. Under key-exchange, the sub-choice
     * instead stores 4 for group and 5 for hostkey in int slot 3.
     */
    static final int ACTION_VERSION = 10;
    static final int ACTION_SCOPY = 20;
    static final int ACTION_TIMEOUT = 30;
    static final int ACTION_DH_GROUP = 40;
    static final int ACTION_KEY_EXCHANGE = 50;
    static final int ACTION_PUBKEY_CHAIN = 60;
    static final int ACTION_STRICT_HOSTKEY = 70;
    static final int ACTION_CIPHER = 80;

    /**
     * Prefixes stripped before the number is parsed: "group5" yields 5 for dh-group, and
     * "dh-group5-sha1" yields 5 for key-exchange group.
     */
    static final String DH_GROUP_PREFIX = "dh-group";
    static final String GROUP_PREFIX = "group";

    private static final int ARG_COUNT_THREE = 3;
    private static final int ARG_COUNT_FOUR = 4;
    private static final int ARG_COUNT_FIVE = 5;

    public SshCommand(CommandRegistry service)
    {
        this.service = service;
        sshKeyTable = service.getCommandTable();
        defineCommands();
        register();
    }

    private void register()
    {
        this.service.registerHandler("ssh", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall context = args.getFirewall();
        SshSettings settings = args.getDevice().getAttributes()
                .getSshSettings();

        // The address form's interface word is stored in string slot 0, so null means one of the
        // keyword forms was parsed.
        if (args.getString(0) == null) { // Ssh command WITHOUT arguments:
                                         // "ssh
            // timeout/version/scopy/..."
            switch (args.getInt(1)) {
                case ACTION_VERSION:
                    // The version choice index in int slot 2 selects from SSH_VERSION_CHOICES, the
                    // same array the choice node was built from.
                    context.setKeyExchangeName(ManagementAccessSettings
                            .SSH_VERSION_CHOICES[args.getInt(2)]);
                    break;
                case ACTION_SCOPY:
                    // scopy enable only turns copying on; this path never sets it false.
                    settings.setScopyEnabled(true);
                    break;
                case ACTION_TIMEOUT:
                    // The timeout node limits the value to 1 to 60 and stores it in int slot 3.
                    context.setKeyIndex(args.getInt(3));
                    break;
                case ACTION_DH_GROUP: {
                    // The dh-group word must be "group" followed by digits, so "group5" sets 5.
                    // Any other text, or a non-numeric rest such as "groupx", only prints a
                    // message and changes nothing.
                    String argument = args.getString(ARG_COUNT_THREE);
                    if (argument != null) {
                        if (argument.startsWith(SshCommand.GROUP_PREFIX)) {
                            try {
                                context.setDhGroup(Integer
                                        .parseInt(argument.substring(SshCommand.GROUP_PREFIX.length())));
                            }
                            catch (Exception e) {
                                System.out.println("SSHParser ssh dh-group invalid value "
                                        + argument);
                            }
                        }
                        else {
                            System.out.println("SSHParser ssh dh-group unknown value " + argument);
                        }
                    }

                    break;
                }
                case ACTION_KEY_EXCHANGE: {
                    // key-exchange group <value>
                    // key-exchange hostkey <value>
                    int action = args.getInt(3);
                    // Int slot 3 holds 4 for group and 5 for hostkey; the value word is in string
                    // slot 3.
                    if (action == 4) // group: dh-group<n>[-sha1...],
                                     // curve25519 or nistp256
                    {
                        String argument = args.getString(3);
                        if (argument != null) {
                            if (argument.startsWith(DH_GROUP_PREFIX)) {
                                // The number sits between "dh-group" and "-sha1", or the end of
                                // the text when no "-sha1" follows. "dh-group5-sha1" and
                                // "dh-group5" both yield 5, while "dh-group" alone gives an empty
                                // substring and only a message.
                                int lastIndex = argument
                                        .indexOf("-sha1");
                                if (lastIndex == -1) {
                                    lastIndex = argument.length();
                                }
                                try {
                                    context.setHashAlgorithm(Integer
                                            .parseInt(argument.substring(
                                                    SshCommand.DH_GROUP_PREFIX.length(),
                                                    lastIndex)));
                                }
                                catch (Exception e) {
                                    System.out
                                            .println("SSHParser ssh key-exchange dh-group invalid value "
                                                    + argument);
                                }
                            }
                            else if (argument.contains("curve25519")) {
                                context.setHashAlgorithm(31);
                            }
                            else if (argument.contains("nistp256")) {
                                context.setHashAlgorithm(19);
                            }
                            else {
                                System.out
                                        .println("SSHParser ssh key-exchange dh-group unknown value "
                                                + argument);
                            }
                        }
                    }
                    else if (action == 5) // hostkey
                    {
                        String hostKeyAlgo = args.getString(3);
                        // set default if null
                        if (null != hostKeyAlgo) {
                            context.setHostKeyAlgorithm(hostKeyAlgo);
                        }
                        else {
                            context.setHostKeyAlgorithm(ManagementAccessSettings.HOSTKEY_ALGORITHMS[0]);
                        }
                    }
                    break;
                }
                case ACTION_PUBKEY_CHAIN: // pubkey-chain ...
                {
                    // Switches the registry into the sub-mode table taken in the constructor,
                    // where addAction's handlers are stored.
                    service.enterSubMode(sshKeyTable);
                    break;
                }
                case ACTION_STRICT_HOSTKEY: // Hostkey strict
                    // A nonzero int slot 0 turns strict host-key checking on, and zero turns it
                    // off.
                    settings.setStrictHostKeyCheck(args
                            .getInt(0) != 0);
                    break;
                case ACTION_CIPHER: // Ciphers base level
                    SshCipherSettings cipherSettings = context.getAttributes().getCipherSettings();
                    // Category and level are indices, from int slots 2 and 3, into the same arrays
                    // the choice nodes were built from. When the level is "custom", the rule text
                    // from string slot 1 is stored with every double quote removed.
                    String ruleId = SshCipherSettings.CATEGORIES[args.getInt(2)];
                    String ruleBase = SshCipherSettings.LEVELS[args.getInt(3)];
                    if (ruleBase.equals("custom")) {
                        String ruleValue = args.getString(1);
                        cipherSettings.setLevel(ruleId, "custom");
                        cipherSettings.setCustomValue(ruleId, ruleValue.replace("\"", ""));
                    }
                    else {
                        cipherSettings.setLevel(ruleId, ruleBase);
                    }
                default:
                    break;
            }
        }
        else {
            // Command with arguments: "ssh [ip] [mask] <interface name>"
            String interfaceName = args.getString(0);
            IpAddress ipAddress = args.getAddress(0);
            // Address slot 0 is the IP and address slot 1 the mask, which is wrapped as a
            // SubnetMask.
            SubnetMask mask = new SubnetMask(args.getAddress(1));
            // An unknown interface name returns this message and adds no protocol entry.
            if (context.getInterface(interfaceName) == null) {
                return "Cannot find interface: " + interfaceName;
            }

            // Create an entry for the ssh protocol
            context.getAttributes().getProtocolConfig().addProtocolEntry("ssh", ipAddress, mask, interfaceName);
        }
        return null;
    }

    public void addAction(String actionName, CommandAction action)
    {
        this.sshKeyTable.putAction(actionName, action);
    }

    public CommandRegistry getService()
    {
        return this.service;
    }

    /**
     * Nodes are added leaf-first. After "ssh", parsing tries version, then along the alternative
     * chain key-exchange, hostkey, dh-group, timeout, scopy, pubkey-chain, stricthostkeycheck, the
     * strict value, the IPv4 address, the IPv6 prefix and cipher. Inside key-exchange, group is
     * tried before hostkey.
     */
    private void defineCommands()
    {
        // "mask" Usage "ssh <ip> <mask> <intf name>"
        // "key-exchange" Usage "ssh key-exchange group|hostkey <value>"
        // "version" Usage "ssh version"
        // "scopy" Usage "ssh scopy enable"

        setRoot(ROOT);
        // For cipher, the category goes to int slot 2 and the level to int slot 3; the custom text
        // word is optional, falling back to ROOT, and fills string slot 1.
        addWordNode(CIPHER_PREFIX, ROOT, ROOT, 1, "");
        addChoiceNode(CIPHER_LEVEL, CIPHER_PREFIX, -1, 3, SshCipherSettings.LEVELS, "");
        addChoiceNode(CIPHER_CATEGORY, CIPHER_LEVEL, -1, 2, SshCipherSettings.CATEGORIES, "");
        addKeywordNode(CIPHER, CIPHER_CATEGORY, -1, 1, ACTION_CIPHER, "cipher", "cipher keyword");
        addWordNode(ADDRESS_ROOT, ROOT, ROOT, 0, "");

        addIpv6PrefixNode(ADDRESS, ADDRESS_ROOT, CIPHER, 0, 1,
                "ipv6 address for ssh access");

        // An IPv4 address with a mask, or an IPv6 prefix filling address slots 0 and 1, continues
        // to the interface word in string slot 0.
        addMaskNode(MASK, ADDRESS_ROOT, ADDRESS_ROOT, 1, "mask");
        addIpAddressNode(LOCAL_IP, MASK, ADDRESS, 0, "local ip");
        addValueNode(STRICT_HOSTKEY_ARG, ROOT, LOCAL_IP, 0, ACTION_STRICT_HOSTKEY);
        addKeywordNode(STRICT_HOSTKEY, ROOT, STRICT_HOSTKEY_ARG, 1, ACTION_STRICT_HOSTKEY, "stricthostkeycheck",
                "the host hash will be checked");
        addKeywordNode(PUBKEY_CHAIN, ROOT, STRICT_HOSTKEY, 1, ACTION_PUBKEY_CHAIN, "pubkey-chain",
                "public-chain command");

        addPlainKeywordNode(ENABLE, ROOT, -1, "enable", "");
        addKeywordNode(SCOPY, ENABLE, PUBKEY_CHAIN, 1, ACTION_SCOPY, "scopy", "");

        addIntegerNode(TIMEOUT_VALUE, ROOT, -1, 3, 1, 60, "");
        addKeywordNode(TIMEOUT, TIMEOUT_VALUE, SCOPY, 1, ACTION_TIMEOUT, "timeout", "");

        // key-exchange...
        addWordNode(DH_GROUP_ARG, ROOT, -1, 3, "");
        addKeywordNode(DH_GROUP, DH_GROUP_ARG, TIMEOUT, 1, ACTION_DH_GROUP, "dh-group",
                "");
        addWordNode(HOSTKEY_ARG, ROOT, -1, 3, "");
        // Under key-exchange, hostkey and group write 5 or 4 into int slot 3 and their value word
        // into string slot 3.
        addKeywordNode(HOSTKEY, HOSTKEY_ARG, DH_GROUP, 3, 5, "hostkey", "key-exchange hostkey");
        addWordNode(GROUP_ARG, ROOT, -1, 3, "");
        addKeywordNode(GROUP, GROUP_ARG, HOSTKEY, 3, 4, "group", "key-exchange group");
        addKeywordNode(KEY_EXCHANGE, GROUP, HOSTKEY, 1, ACTION_KEY_EXCHANGE, "key-exchange", "");

        addChoiceNode(VERSION_VALUE, ROOT, -1, 2, ManagementAccessSettings.SSH_VERSION_CHOICES, "");
        addKeywordNode(VERSION, VERSION_VALUE, KEY_EXCHANGE, 1, ACTION_VERSION, "version", "");
        addPlainKeywordNode(SSH, VERSION, -1, "ssh", "");
    }

}
