/*
 * Parses the aaa-server command in two forms and turns each into a server group or host in the
 * AuthManager. The first form is a tag with a protocol; the second is a tag, an optional interface
 * in parentheses and a host address. The constructor builds the nodes and then registers the tree
 * under "aaa-server". Execute stores the new object in one of two snapshot nodes and makes that
 * node current, so handlers bound through the bind methods can read it with the matching getter.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;

// ********************************************************
//*                                                                  *
//* AAA Server Command                                         *
//*                                                                  *
//* aaa-server tag protocol prot                              *
//* aaa-server tag (interface) host host1                     *
//*                                                        *
//*                                CONFIG_COMMAND        *
//********************************************************

public class AaaServerCommand
        extends CommandTree {
    private HandlerChain registrar;
    /**
     * These are separate snapshots of the registrar: serverTable holds the AaaServerGroup from the
     * protocol form and groupTable holds the AaaServerHost from the host form.
     */
    private CommandNode serverTable;
    private CommandNode groupTable;

    /**
     * Static fields are initialised in textual order, so the ids run from 0 to 9. The keyword must
     * stay at 0 because parse starts there. ROOT_NODE must stay last because initRootNode sizes
     * the array to ROOT_NODE + 1.
     */
    static int constantCounter = 0;
    public static final int AAA_SERVER_KEYWORD = constantCounter++;
    public static final int GROUP_TAG_NODE = constantCounter++;
    public static final int PROTOCOL_KEYWORD_NODE = constantCounter++;
    public static final int PROTOCOL_VALUE_NODE = constantCounter++;
    public static final int OPEN_PAREN_NODE = constantCounter++;
    public static final int INTERFACE_NAME_NODE = constantCounter++;
    public static final int CLOSE_PAREN_NODE = constantCounter++;
    public static final int HOST_KEYWORD_NODE = constantCounter++;
    public static final int ADDRESS_NODE = constantCounter++;
    public static final int ROOT_NODE = constantCounter++;

    public static final int SERVER_MODE = 1;
    public static final int GROUP_MODE = 2;

    public AaaServerCommand(HandlerChain register) {

        this.registrar = register;
        this.serverTable = register.snapshot();
        this.groupTable = register.snapshot();

        buildGrammar();

        registerCommand();
    }

    public void bindGroupCommand(String name, CommandHandler command) {

        groupTable.registerHandler(name, command);
    }

    public AaaServerHost getGroupCommand() {

        return (AaaServerHost)groupTable.getData();
    }

    public void bindServerCommand(String name, CommandHandler command) {

        serverTable.registerHandler(name, command);
    }

    public AaaServerGroup getServerCommand() {

        return (AaaServerGroup)serverTable.getData();
    }

    /**
     *  aaa-server ............
     *  this method adds an AAA server group or host and
     *  sets it as the current CommandNode
     */
    public Object execute(TokenReader reader) {

        int numArgs = reader.getInt(1);

        int parenTest = reader.getInt(0);
        boolean parenTest1;
        if (parenTest == 1) {
            parenTest1 = true;
        }
        else {
            parenTest1 = false;
        }

        AuthManager authManager = reader.getConfig().getReferences().getAuthManager();

        // Mode 1 (the protocol node is built with 1 and 1), as in "aaa-server G1 protocol radius",
        // adds group G1 with string 1 as its protocol. Mode 2 (the host node is built with 1 and
        // 2) looks up an existing group by its tag.
        switch (numArgs) {
        case SERVER_MODE:
            AaaServerGroup serv = authManager.addServer(reader.getString(0), reader.getString(1));
            serverTable.setData(serv);
            registrar.setCurrent(serverTable);
            break;
        case GROUP_MODE:
            String ifcName = reader.getString(1);
            String hostName = reader.getString(2);

            AaaServerGroup serverGroup = authManager.findServer(reader.getString(0));

            // When no interface was given and string 1 is null, the host goes on the "inside"
            // interface.
            if (ifcName == null) {
                ifcName = "inside";
            }

            AaaServerHost host = serverGroup.createHost(hostName, ifcName);
            groupTable.setData(host);
            registrar.setCurrent(groupTable);
            break;
        default:
            break;
        }
        return null;
    }

    private void buildGrammar() {

        // A match follows the first target given to each builder and a miss follows the second,
        // and -1 ends in a syntax error. The path is keyword, tag, then "protocol" and its value,
        // to the root. If "protocol" misses, the path takes "(", interface and ")" to "host", or
        // goes straight to "host", then the address.
        initRootNode(ROOT_NODE);
        addElseNode(GROUP_TAG_NODE, PROTOCOL_KEYWORD_NODE, -1, 0, "group tag");
        addHelpNode(AAA_SERVER_KEYWORD, GROUP_TAG_NODE, -1,
                    "aaa-server", "specify an AAA server");
        addHelpNode(CLOSE_PAREN_NODE, HOST_KEYWORD_NODE, -1,
                    ")", "");
        addElseNode(INTERFACE_NAME_NODE, CLOSE_PAREN_NODE, -1,  1, "interface name");
        addHelpNode(OPEN_PAREN_NODE, INTERFACE_NAME_NODE, HOST_KEYWORD_NODE,
                    "(", "specify interface name");
        addElseNode(PROTOCOL_VALUE_NODE, ROOT_NODE, -1, 1, "protocol");
        addRangeHelpNode(PROTOCOL_KEYWORD_NODE, PROTOCOL_VALUE_NODE, OPEN_PAREN_NODE,
                         1, 1, "protocol", "type of AAA server");
        addElseNode(ADDRESS_NODE, ROOT_NODE, -1, 2, "domain-name or ip");
        addRangeHelpNode(HOST_KEYWORD_NODE, ADDRESS_NODE, -1,
                         1, 2, "host", "server IP address");
    }

    private void registerCommand() {

        registrar.addHandler("aaa-server", this);
    }
}
