package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

// ********************
//* VLAN_COMMAND             *
//* vlan vlan_id             *
//*           INTERFACE_COMMAND*
// ********************

/**
 * The interface's "vlan <id>" line (the line Interface writes for its vlan id).
 */
public class VlanCommand
    extends CommandTree
{

    private InterfaceCommand interfaceRegistrar = null;

    static int constantCounter = 0;
    public static final int VLAN_KEYWORD_NODE = constantCounter++;
    public static final int VLAN_VALUE_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;

    public VlanCommand(InterfaceCommand register)
    {
        this.interfaceRegistrar = register;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand()
    {
        interfaceRegistrar.addChild("vlan", this);
    }

    public Object execute(TokenReader reader)
    {
        interfaceRegistrar.getInterfaceConfig().setVlanId(reader.getInt(0));
        return null;
    }

    private void buildGrammar()
    {
        initRootNode(ROOT_NODE);
        // The vlan id goes to int slot 0, within the range Interface accepts.
        addRangeNode(VLAN_VALUE_NODE, ROOT_NODE, -1, 0, Interface.minVlan, Interface.maxVlan, "vlan value");
        addHelpNode(VLAN_KEYWORD_NODE, VLAN_VALUE_NODE, -1, "vlan", " key-word vlan");
    }
}
