/*
 * Stores one character from the "group-delimiter" command as the device configuration's group
 * delimiter. The constructor builds the two-node token tree (keyword, then any token) and
 * registers the handler under "group-delimiter".
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;

public class GroupDelimiterCommand extends CommandTree {
    private HandlerChain registry;

    private static int constantCounter = 0;
    private static final int GROUP_DELIMITER = constantCounter++;
    private static final int DELIMITER_CHAR  = constantCounter++;
    /**
     * ROOT takes the counter without incrementing it, giving 2.
     */
    private static final int ROOT = constantCounter;

    public GroupDelimiterCommand(HandlerChain registry) {
	this.registry = registry;
	defineCommands();
	registerCommand();
    }

    public void registerCommand() {
	registry.addHandler("group-delimiter", this);
    }

    public Object execute( TokenReader reader ) {
        // Only the first character of the token is kept, so "@x" stores '@'. An empty token makes
        // charAt(0) throw StringIndexOutOfBoundsException.
        char groupDelim = reader.getString(0).charAt(0);
        FirewallConfig config = reader.getConfig();
        config.getDeviceConfig().setGroupDelimiter(groupDelim);
        return null;
    }

    public void defineCommands() {
        initRootNode(ROOT);
        addElseNode(DELIMITER_CHAR, ROOT, -1, 0, "delimiter character");
        addHelpNode(GROUP_DELIMITER, DELIMITER_CHAR, -1, "group-delimiter", "delimiter for group name from username");
    }
}
