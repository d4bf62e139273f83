package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

/**
 * tunnel-group-preference command support
 */
public class TunnelGroupPreferenceCommands extends StateMachine {
    /**
     * spot to rx the command provider for this instance
     */
    private WebvpnCommand router;
    /**
     * static id counter
     */
    private static int counter = 0;
    /**
     * unique id for the literal "tunnel-group-preference"
     */
    private static final int TUNNEL_GROUP_PREFERENCE = counter++;
    /**
     * unique id for the argument value
     */
    private static final int ARG_VALUE = counter++;
    /**
     * unique id for the accepting state / root
     */
    private static final int ROOT = counter;

    /**
     * ctor
     *
     * @param router dispatcher
     */
    public TunnelGroupPreferenceCommands(WebvpnCommand router) {
        super();
        this.router = router;
        // Here registration happens before defineCommands; both complete inside the constructor.
        router.registerHandler("tunnel-group-preference", this);
        defineCommands();
    }

    /**
     * add command "tunnel-group-preference"
     *
     * @param args parsed arguments
     * @return null
     * @throws ConfigException in error;
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // Any matched line sets preferred to true, and the value parsed into slot 1 is not
        // consulted.
        router.getConfig().getTunnelGroupPreference().setValue(true);
        return null;
    }

    /**
     * define commands in the state machine
     */
    private void defineCommands() {
        resetToEmpty(ROOT);
        // The keyword is followed by a single free-form value in slot 1, and both states have null
        // help text.
        addNot(ARG_VALUE, ROOT, -1, 1, null);
        addLiteral(TUNNEL_GROUP_PREFERENCE, ARG_VALUE, -1, "tunnel-group-preference", null);
    }
}
