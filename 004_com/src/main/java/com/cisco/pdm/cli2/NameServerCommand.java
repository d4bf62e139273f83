/*
 * Parses "name-server" followed by a list of addresses. Execute reads them back as a Vector in
 * object slot 0 and casts each element to IpAddress. It returns null in every case, including when
 * no vector was stored.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import java.util.Vector;

public class NameServerCommand
        extends CommandTree {
    private HandlerChain registrar;

    public static final int KEYWORD_NODE = 0;
    public static final int ADDRESS_NODE = 1;
    public static final int COUNT_NODE = 2;
    public static final int NULL_NODE = 3;
    public static final int ROOT_NODE = 4;

    public NameServerCommand(HandlerChain register) {

	this.registrar = register;
	buildGrammar();
	registerCommand();
    }

    public void registerCommand() {

	registrar.addHandler("name-server", this);
    }

    public Object execute(TokenReader reader) {

	reader.getConfig();
	Vector v = (Vector)reader.getObject(0);

	if (v == null) {
	    return null;
	}

	for (int i = 0; i < v.size(); i++) {
	    IpAddress addr = (IpAddress)v.elementAt(i);
	}
	return null;
    }

    /**
     * The nodes form a loop. Each address match goes to the count node, which always continues to
     * the null test. That test ends at the root on a match and returns to the address node on a
     * miss.
     */
    public void buildGrammar() {

	//create root node
	initRootNode(ROOT_NODE);

	// NULL NODE
	// -------
	addNullNode(NULL_NODE, ROOT_NODE, ADDRESS_NODE);

	// COUNT NODE
	// ---------
	// this command accepts a list of nameservers...
	addCountNode(COUNT_NODE, NULL_NODE, COUNT_NODE, 0, 0);

	// ADDRESS NODE
	// -----------
	addLongNode(ADDRESS_NODE, COUNT_NODE, ROOT_NODE, 0, "");

	// KEYWORD NODES
	// ------------
	addHelpNode(KEYWORD_NODE, ADDRESS_NODE, -1, "name-server", "");
    }

}
