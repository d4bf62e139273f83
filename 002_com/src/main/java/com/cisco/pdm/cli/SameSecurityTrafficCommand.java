/*
 * Parses "same-security-traffic permit inter-interface" or "intra-interface" and switches the
 * matching flag on the firewall taken from the command arguments. defineSyntax uses literal node
 * numbers: 4 is the root, 0 the leading keyword, 1 permit, 2 inter-interface and 3
 * intra-interface.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;

public class SameSecurityTrafficCommand extends CliCommand {

    private CommandRegistry registry;

    public static final int MODE_NONE = 0;
    public static final int MODE_INTRA_INTERFACE = 1;
    public static final int MODE_INTER_INTERFACE = 2;
    public static final int MODE_PERMIT = 3;
    public static final int MODE_SAME_SECURITY = 4;

    public SameSecurityTrafficCommand(CommandRegistry registry) {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        registry.addCommand("same-security-traffic", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall firewall = args.getFirewall();
        // The value comes from int slot 1: inter-interface records 1 and intra-interface records
        // 2, matching the case labels.
        int policyType = args.getInt(1);
        switch (policyType) {
            case 1: // inter-interface
                // Both cases only ever set a flag to true; no path in execute clears one.
                firewall.setSameSecurityInterInterface(true);
                break;
            case 2: // intra-interface
                firewall.setSameSecurityIntraInterface(true);
                break;
            // Any other value changes nothing.
            default:
                break;
        }
        return null;
    }

    private void defineSyntax() {
        initNodes(4);
        keywordValue(3, 4, 4, 1, 2, "intra-interface", "same interface traffic enabled");
        keywordValue(2, 4, 3, 1, 1, "inter-interface", "same security traffic enabled");
        keyword(1, 2, -1, "permit", "permit");
        keyword(0, 1, -1, "same-security-traffic", "same security traffic");
    }

}
