/*
 * Handles the 'passive-interface' clause of an EIGRP router: either 'passive-interface default' or
 * 'passive-interface [interface] <name>'. The constructor builds the parse tree and registers this
 * object as a tertiary listener on the router commands. execute then changes the process that the
 * registry returns as its primary object, carrying args.flag into the setting.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.EigrpStubRouteList;
import com.cisco.pdm.pdmdata.eigrp.PassiveInterface;

public class PassiveInterfaceCommand
    extends StateMachine
{
    private RouterCommands registry;

    static int stateCounter=0;
    private static final int PASSIVE_INTERFACE_STATE=stateCounter++;
    private static final int DEFAULT_STATE=stateCounter++;
    private static final int INTERFACE_KEYWORD_STATE=stateCounter++;
    private static final int NAME_STATE=stateCounter++;
    private static final int END_STATE=stateCounter;

    public PassiveInterfaceCommand(RouterCommands registry)
    {
        this.registry = registry;
        buildPassiveTree();
        registerPassiveInterface();
    }

    private void registerPassiveInterface()
    {
        registry.addTertiaryListener("passive-interface",this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // Position 1 holds 1 only when the 'default' keyword matched. Any other value takes the
        // per-interface branch, which adds the name from position 0 to the process's summary set
        // as a PassiveInterface tagged with the process id.
        int type = args.getInt(1);
        EigrpProcess process = registry.getPrimaryObject();
        if (type == 1)
            process.setPassiveInterfaceDefault(args.flag);
        else
        {
            int id = process.getProcessId();
            EigrpStubRouteList list = process.getSummarySet();
            String ifName = args.getString(0);
            PassiveInterface in = new PassiveInterface(ifName, id);
            in.setPassive(args.flag);
            list.addStubRouteEntry(in);
        }
        return null;
    }
    
    /**
     * Builds the parse tree for the passive-interface command:
     * either the 'default' keyword or an interface name.
     */
    public void buildPassiveTree()
    {
        resetToEmpty( END_STATE );
        addNot(NAME_STATE, END_STATE, -1, 0, "name");
        // NAME_STATE is passed as both the next state and the alternative, which makes the
        // 'interface' keyword optional. 'passive-interface interface outside' and
        // 'passive-interface outside' both leave 'outside' at position 0.
        addLiteral(INTERFACE_KEYWORD_STATE ,NAME_STATE, NAME_STATE, "interface", "interface keyword");
        addLiteralRange(DEFAULT_STATE, END_STATE, INTERFACE_KEYWORD_STATE, 1, 1, "default", "default keyword");
        addLiteral( PASSIVE_INTERFACE_STATE, DEFAULT_STATE, -1, "passive-interface", "passive-interface");
    }
}
