/*
 * Registers the one-keyword command "ip-address-privacy" on the sip-map mode. execute writes the
 * result to that mode's current SIP map.
 */
package com.cisco.pdm.cli2;

/**
 * Handles "ip-address-privacy" inside the sip-map mode and stores a single boolean.
 */
class IpAddressPrivacyParser extends StateMachine {
    private SipMapCommand configMode;
    static int nodeCount;
    public static final int PRIVACY_KEYWORD;
    public static final int END;

    static {
        nodeCount = 0;
        PRIVACY_KEYWORD = nodeCount++;
        END = nodeCount;
    }

    public IpAddressPrivacyParser(SipMapCommand configMode) {
        this.configMode = configMode;
        buildNodes();
        registerCommand();
    }

    public void registerCommand() {
        configMode.addSubcommand("ip-address-privacy", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        // Any non-zero int in slot 0 turns privacy on and zero turns it off. The keyword node
        // itself is given no slot or value.
        configMode.getSipMap().setIpAddressPrivacy(commandLine.getInt(0) != 0);
        return null;
    }

    public void buildNodes() {
        allocateNodes(END);
        addKeywordNode(PRIVACY_KEYWORD, END, -1, "ip-address-privacy", "");
    }
}
