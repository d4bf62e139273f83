/*
 * Handles the vlan subcommand of an interface. defineSyntax builds the vlan keyword, a VLAN id and
 * an optional secondary list. execute stores the id, and for firewall interfaces the comma-joined
 * secondary list, on the interface that the registry returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;
import java.util.List;

public class VlanHandler extends StateMachine
{
    private InterfaceCommand registry;
    static int tokenCounter;
    public static final int vlanToken;
    public static final int vlanValueToken;
    public static final int secondaryToken;
    public static final int vlanNumberToken;
    public static final int rootToken;
    private static final int defaultVlanStep = 1;
    private static final int defaultVlanCount = 1;

    public VlanHandler(InterfaceCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        // Registered as a child command of the interface command registry.
        registry.addChildCommand("vlan", this);
    }

    public String getHelpText()
    {
        return null;
    }

    @Override
    public Object execute(final CommandArgs args) {
        final InterfaceBase intf = this.registry.getSystemConfig();
        int paramVlanId;
        try {
            // Any exception in this block, such as a non-numeric id, sets the id to 0 and skips
            // the secondary list, because that list is written only after the id parses.
            paramVlanId = Integer.parseInt(args.getString(0));
            if (args.getString(1) != null) {
                // Spaces become commas, so a captured "20 30" is stored as "20,30".
                final String forestID = args.getString(1).replaceAll(" ", ",");
                // The secondary VLAN list is the interface's secondaryVlanId text, which the
                // interface delta writes as "vlan N secondary A B".
                if (intf instanceof com.cisco.pdm.pdmdata.FirewallInterface) {
                    ((com.cisco.pdm.pdmdata.FirewallInterface) intf).setSecondaryVlanId(forestID);
                }
            }
        }
        catch (Exception e) {
            paramVlanId = 0;
        }
        // The id is written even after a failure, so a bad id stores 0 on the interface.
        intf.setVlanId(paramVlanId);
        return null;
    }

    private void defineSyntax()
    {
        // The VLAN id goes to string slot 0 and the secondary capture to string slot 1. The
        // capture's alternative and its following optional entry both lead to root, so the list
        // can be left out.
        resetToEmpty(rootToken);
        addOptional(vlanNumberToken, rootToken, 1, 1);
        addCapture(secondaryToken, vlanNumberToken, rootToken, "secondary", 1, 510, "");
        addNot(vlanValueToken, secondaryToken, rootToken, 0, "vlan value");
        addLiteral(vlanToken, vlanValueToken, -1, "vlan", " key-word vlan");
    }

    static {
        VlanHandler.tokenCounter = 0;
        vlanToken = VlanHandler.tokenCounter++;
        vlanValueToken = VlanHandler.tokenCounter++;
        secondaryToken = VlanHandler.tokenCounter++;
        vlanNumberToken = VlanHandler.tokenCounter++;
        rootToken = VlanHandler.tokenCounter++;
    }
}
