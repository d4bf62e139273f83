/*
 * Handles the multicast-routing command. The constructor builds a one-literal grammar and then
 * registers this handler under that keyword with the command stack. execute switches multicast
 * routing on in the firewall configuration carried by the parsed arguments.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

public class MulticastRoutingHandler extends StateMachine
{
    private CommandStack registry;
    public static final int multicastRoutingToken = 0;
    public static final int rootToken = 1;

    public MulticastRoutingHandler(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    public void registerHandler()
    {
        registry.register("multicast-routing", this);
    }

    @Override
    public Object execute(final CommandArgs args) {
        final Firewall config = args.getConfig();
        // Apart from the configuration, execute reads no parsed value, and it only ever sets the
        // flag to true.
        config.getMulticastRouting().setMulticastEnabled(true);
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty(1);
        addLiteral(0, 1, -1, "multicast-routing", "multicast keyword for enabling or disabling an interface");
    }
}
