/*
 * Handles mfib [forwarding] under an interface. The forwarding keyword's alternative is the root,
 * so both forms match. execute reads no arguments and always sets mfib forwarding to false on the
 * InterfaceCommand's device config.
 */
package com.cisco.pdm.cli2;

public class MfibCommand extends StateMachine {
    private InterfaceCommand registry;

    static int counter = 0;
    public static final int mfibId = counter++;
    public static final int forwardingId = counter++;
    public static final int rootId = counter++;

    public MfibCommand(InterfaceCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.addChildCommand("mfib", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        registry.getDeviceConfig().setMfibForwarding(false);
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);
        addLiteral(forwardingId, rootId, rootId, "forwarding",
                "Keyword forwarding");
        addLiteral(mfibId, forwardingId, -1, "mfib",
                " key-word mfib");
    }
}
