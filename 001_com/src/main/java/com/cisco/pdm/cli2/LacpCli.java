package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.LacpConfig;

/**
 * Defines the IOS command line interface (CLI) commands and handler for LACP
 * commands
 */
public class LacpCli extends StateMachine
{
    private CommandStack registry;

    /**
     * Slot index of the priority. idCounter starts here, so systemPriorityId is 2 and lacpRootId
     * is 3. This keeps them clear of the literal ids 0 and 1 used by the two keyword states.
     */
    static int lacpArgKind = 2;

    static final int lacpZeroId = 0;
    static final int lacpOneId = 1;
    static int idCounter = lacpArgKind;

    static int systemPriorityId = idCounter++;
    static int lacpRootId = idCounter++;

    public LacpCli(CommandStack r)
    {
        registry = r;

        defineLacpCommands();
        registerLacpHandler();
    }

    private void registerLacpHandler()
    {
        registry.register("lacp", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        LacpConfig lacpConfig = null;
        // The config takes precedence over the session, and one of the two must be non-null.
        if (args.getConfig() != null) {
            // A context holds the same setting as 002's LacpData (Firewall.getLacpConfig()).
            args.getConfig().getLacpConfig().setSystemPriority(args.getInt(systemPriorityId));
            return null;
        }
        else if (args.getSession() != null)
            lacpConfig = args.getSession().getDataConfigSettings();
        
        lacpConfig.setSystemPriority(args.getInt(systemPriorityId));
        
        return null;
    }
    
    public void defineLacpCommands()
    {
        addEndState(lacpRootId);
        // The state id doubles as the argument slot. The keyword below also writes 1 into slot 2,
        // but the priority is parsed after it and replaces that value.
        addIntegerState(systemPriorityId, lacpRootId, lacpRootId, systemPriorityId, 1, 65535, "lacp system-priority 1-65535");
        addKeywordValueState(1,                /* state Id               */
           systemPriorityId,  /* next state Id          */
           -1,               /* alternate next state   */
           lacpArgKind,   /* last argument kind     */
           1,                /* argument kind Id       */
           "system-priority",   /* string to match        */
           "system-priority keyword");

        addKeywordState(0, /* state Id               */
           1, /* next state Id          */
           -1, /* alternate next state   */
           "lacp", /* string to match        */
           "lacp keyword");
    }
}
