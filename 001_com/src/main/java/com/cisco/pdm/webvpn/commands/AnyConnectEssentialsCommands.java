package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

/**
 * anyconnect-essentials command support
 */
public class AnyConnectEssentialsCommands extends StateMachine {
    /**
     * set of command states
     */
    private static int counter = 0;
    /**
     * The ids are ANYCONNECT_ESSENTIALS=0 and ROOT=1.
     */
    private static final int ANYCONNECT_ESSENTIALS = counter++;
    private static final int ROOT = counter++;

    /**
     * reference to the command provider
     */
    private final WebvpnCommand router;

    /**
     * ctor
     *
     * @param router inst
     */
    public AnyConnectEssentialsCommands(WebvpnCommand router) {
        super();
        this.router = router;
        defineCommands();
        // Registration follows defineCommands, so the graph exists before the dispatcher holds
        // this instance.
        router.registerHandler("anyconnect-essentials", this);
    }

    /**
     * handler for the recognized command in this state machine
     *
     * @param args posted parsed argument
     * @return null
     * @throws ConfigException from the configuration
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The parsed flag is stored unchanged. A ConfigException from the setter passes to the
        // caller.
        router.getConfig().setAnyConnectEssentials(args.isFlag());
        return null;
    }

    /**
     * Defines the commands to be handled in this class.
     */
    private void defineCommands() {
        resetToEmpty(ROOT);
        addLiteral(ANYCONNECT_ESSENTIALS, ROOT, -1, "anyconnect-essentials", "Enable AnyConnect Essentials");
    }
}
