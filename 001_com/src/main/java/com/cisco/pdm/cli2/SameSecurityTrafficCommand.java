package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

public class SameSecurityTrafficCommand
    extends StateMachine
{

    private CommandStack registry;

    public SameSecurityTrafficCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("same-security-traffic", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        // Slot 1 holds the value from the grammar, not a state id: "inter-interface" stores 1
        // (same security traffic) and "intra-interface" stores 2 (same interface traffic).
        switch (args.getInt(1))
        {
        case INTRA_INTERFACE:
            config.setStrictMode(true);
            break;
        case INTER_INTERFACE:
            config.setVersionTwoEnabled(true);
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * These numbers serve both as state ids and as the case values in execute; renumbering changes
     * both.
     */
    public static final int ROOT = 0;
    public static final int INTRA_INTERFACE = 1;
    public static final int INTER_INTERFACE = 2;
    public static final int PERMIT = 3;
    public static final int SAME_SECURITY_KEYWORD = 4;

    private void defineSyntax()
    {
        resetToEmpty(SAME_SECURITY_KEYWORD);
        addLiteralRange(PERMIT, SAME_SECURITY_KEYWORD, SAME_SECURITY_KEYWORD, INTRA_INTERFACE, 2, "intra-interface", "same interface traffic enabled");
        addLiteralRange(INTER_INTERFACE, SAME_SECURITY_KEYWORD, PERMIT, INTRA_INTERFACE, 1, "inter-interface", "same security traffic enabled");
        addLiteral(INTRA_INTERFACE, INTER_INTERFACE, -1, "permit", "permit");
        addLiteral(ROOT, INTRA_INTERFACE, -1, "same-security-traffic", "same security traffic");
    }

}
