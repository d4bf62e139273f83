/*
 * Handles the bare "management-only" keyword as a child command of an InterfaceCommand. A match on
 * node 0 leads to the root at node 1, and execute marks the interface config currently held by the
 * parent as management-only.
 */
package com.cisco.pdm.cli2;

public class ManagementOnlyCommand
    extends CommandTree
{

    private InterfaceCommand interfaceRegistrar;

    static int constantCounter = 0;
    public static final int KEYWORD_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;

    public ManagementOnlyCommand(InterfaceCommand register)
    {

        this.interfaceRegistrar = register;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand()
    {

        interfaceRegistrar.addChild("management-only", this);
    }

    public String getDescription()
    {
        return null;
    }

    public Object execute(TokenReader reader)
    {
        // No token is read, and the flag is only ever set to true here.
        interfaceRegistrar.getInterfaceConfig().setMgmtOnly(true);

        return null;
    }

    private void buildGrammar()
    {
        //create root node
        initRootNode(ROOT_NODE);

        // KEYWORD node
        // ----------
        addHelpNode(KEYWORD_NODE, ROOT_NODE, -1,
                    "management-only", " management-only ");
    }

}
