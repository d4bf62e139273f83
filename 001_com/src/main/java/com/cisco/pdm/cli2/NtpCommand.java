package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.NtpAuthentication;

public class NtpCommand extends StateMachine {
    private CommandStack registry;

    /**
     * Node ids follow declaration order, so adding or moving a constant renumbers every node after
     * it. That includes SERVER_NODE, which defineSyntax refers to as the plain number 1.
     */
    static int nodeCounter = 0;
    private static final int NTP_NODE = nodeCounter++;
    private static final int SERVER_NODE = nodeCounter++;
    private static final int AUTHENTICATION_KEY_NODE = nodeCounter++;
    private static final int TRUSTED_KEY_NODE = nodeCounter++;
    private static final int AUTHENTICATE_NODE = nodeCounter++;
    private static final int SERVER_ADDRESS_NODE = nodeCounter++;
    private static final int SERVER_GROUP_NODE = nodeCounter++;
    private static final int KEY_NODE = nodeCounter++;
    private static final int KEY_NUMBER_NODE = nodeCounter++;
    private static final int SOURCE_GROUP_NODE = nodeCounter++;
    private static final int SOURCE_NODE = nodeCounter++;
    private static final int INTERFACE_NAME_NODE = nodeCounter++;
    private static final int PREFER_GROUP_NODE = nodeCounter++;
    private static final int PREFER_NODE = nodeCounter++;
    private static final int KEY_NUMBER_ARG_NODE = nodeCounter++;
    private static final int MD5_NODE = nodeCounter++;
    private static final int ENCRYPTION_NODE = nodeCounter++;
    private static final int MD5_VALUE_NODE = nodeCounter++;
    private static final int TRUSTED_KEY_WORD_NODE = nodeCounter++;
    /**
     * ROOT_NODE takes the counter without incrementing it. It equals the number of nodes declared
     * above and is the end point every form leads to.
     */
    private static final int ROOT_NODE = nodeCounter;

    public NtpCommand(CommandStack registry) {
        this.registry = registry;
        this.defineSyntax();
        this.register();
    }

    private void register() {
        this.registry.register("ntp", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        NtpAuthentication auth;
        // With no config loaded, keys go to the session's default authentication settings instead
        // of the config's.
        auth = args.getConfig() == null ? args.getSession().getDefaultNtpAuthentication() : args.getConfig().getExtraSettings().getNtpAuthentication();
        Object result = null;
        // Slot 1 holds the code written by the first keyword: server 1, authentication-key 2,
        // trusted-key 3, authenticate 4. Any other value changes nothing.
        switch (args.getInt(1)) {
            case 1: {
                // The server address comes from slot 0. Key number, source interface and prefer
                // come from slots 3, 4 and 5.
                auth.addKey(args.getObject(0).toString(),
                        args.getString(3),
                        args.getString(4),
                        args.getString(5));
                break;
            }
            case 2: {
                auth.addKeyEntry(args.getString(2),
                        args.getString(4),
                        args.getInt(4),
                        false);
                break;
            }
            case 3: {
                // A trusted key has no md5 value. Here the flag is true, where authentication-key
                // entries pass false.
                auth.addKeyEntry(args.getString(2),
                        null,
                        0,
                        true);
                break;
            }
            case 4: {
                auth.setAuthenticationEnabled(true);
                break;
            }
        }

        return null;
    }

    private void defineSyntax() {
        this.resetToEmpty(ROOT_NODE);
        // Nodes are added from the last token back to "ntp", so every next and alternative node
        // named is already defined above it.
        addNot(TRUSTED_KEY_WORD_NODE, ROOT_NODE, -1, 2, "trusted_key keyword");
        addNot(MD5_VALUE_NODE, ROOT_NODE, -1, 4, "<md5 value>");
        addRange(ENCRYPTION_NODE,
                MD5_VALUE_NODE,
                MD5_VALUE_NODE,
                4,
                8,
                8,
                "optional encryption level");
        addNot(MD5_NODE, ENCRYPTION_NODE, -1, 3, "md5 keyword");
        addNot(KEY_NUMBER_ARG_NODE, MD5_NODE, -1, 2, "<key number>");
        addNot(PREFER_NODE, ROOT_NODE, -1, 5, "prefer");
        // Each empty group node leads either to the end or to the next option. Key, source and
        // prefer may each be left out but can only appear in that order.
        addEmpty(PREFER_GROUP_NODE, ROOT_NODE, PREFER_NODE);
        addNot(INTERFACE_NAME_NODE, PREFER_GROUP_NODE, -1, 4, "interface name");
        addLiteral(SOURCE_NODE,
                INTERFACE_NAME_NODE,
                PREFER_GROUP_NODE,
                "source",
                "source");
        addEmpty(SOURCE_GROUP_NODE, ROOT_NODE, SOURCE_NODE);
        addNot(KEY_NUMBER_NODE, SOURCE_GROUP_NODE, -1, 3, "key number");
        addLiteral(KEY_NODE,
                KEY_NUMBER_NODE,
                SOURCE_NODE,
                "key",
                "key keyword");
        addEmpty(SERVER_GROUP_NODE, ROOT_NODE, KEY_NODE);
        addChar(SERVER_ADDRESS_NODE, SERVER_GROUP_NODE, -1, 0, "server ip address");
        // The alternative links chain server, authentication-key, trusted-key and authenticate.
        // The fifth argument is the code execute switches on.
        addLiteralRange(AUTHENTICATE_NODE,
                ROOT_NODE,
                -1,
                1,
                4,
                "authenticate",
                "authenticate");
        addLiteralRange(TRUSTED_KEY_NODE,
                TRUSTED_KEY_WORD_NODE,
                AUTHENTICATE_NODE,
                1,
                3,
                "trusted-key",
                "trusted-key");
        addLiteralRange(AUTHENTICATION_KEY_NODE,
                KEY_NUMBER_ARG_NODE,
                TRUSTED_KEY_NODE,
                1,
                2,
                "authentication-key",
                "authentication-key");
        addLiteralRange(SERVER_NODE,
                SERVER_ADDRESS_NODE,
                AUTHENTICATION_KEY_NODE,
                1,
                1,
                "server",
                "ntp server");
        // 1 is SERVER_NODE, the head of the alternative chain.
        addLiteral(NTP_NODE,
                1,
                -1,
                "ntp",
                "ntp");
    }
}
