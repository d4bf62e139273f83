/*
 * Handles "nameif <name>" inside an interface block. The name is written to the interface config
 * held by the parent InterfaceCommand. When the name is non-empty, it is also added to the shared
 * name-if list and registered in the name-if table.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

// ********************
//* NAMEIF_COMMAND           *
//* nameif if_name           *
//*           INTERFACE_COMMAND*
// ********************

public class NameifCommand
    extends CommandTree
{

    private InterfaceCommand interfaceRegistrar = null;

    static int constantCounter = 0;
    public static final int NAMEIF_KEYWORD_NODE = constantCounter++;
    public static final int NAMEIF_VALUE_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;

    public NameifCommand(InterfaceCommand register)
    {

        this.interfaceRegistrar = register;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand()
    {

        interfaceRegistrar.addChild("nameif", this);
    }

    public String getDescription()
    {
        return null;
    }

    public Object execute(TokenReader reader)
    {
        Interface iface = interfaceRegistrar.getInterfaceConfig();
        String nifName = reader.getString(0);

        iface.setNameIf(nifName);

        // setNameIf runs even for a null or empty name, but only a non-empty name reaches the
        // shared list and table.
        if (nifName != null && !nifName.equals(""))
        {
            reader.config.getReferences().getNameIfList().addNameIf(nifName);
            reader.config.getReferences().getNameIfTable().registerNameIf(nifName);
        }

        return null;
    }

    private void buildGrammar()
    {
        //create root node
        initRootNode(ROOT_NODE);

        // Both targets are the root, so parsing reaches execute whether or not the value node
        // matches.
        addElseNode(NAMEIF_VALUE_NODE, ROOT_NODE, ROOT_NODE, 0, "nameif  value");
        // NAMEIF node
        // ----------
        addHelpNode(NAMEIF_KEYWORD_NODE, NAMEIF_VALUE_NODE, -1,
                    "nameif", " key-word nameif ");

    }
}
