/*
 * Handles four ntp forms, chosen by the keyword that writes int slot 1: server (1),
 * authentication-key (2), trusted-key (3) and authenticate (4). Execute writes to the parser's
 * NtpConfig when the reader has no FirewallConfig, and otherwise to the CLI configuration's
 * NtpConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.NtpConfig;

public class NtpCommand
        extends CommandTree {

    private HandlerChain registrar;

    public NtpCommand(HandlerChain register) {
	this.registrar = register;
	buildGrammar();
	registerCommand();
    }

    private void registerCommand() {
	registrar.addHandler("ntp", this);
    }

//-------------------------------------------------------------------------------------

    public Object execute(TokenReader reader) {
	NtpConfig ntpConfig;
	String result = null;
	
	if( reader.getConfig()==null ) { // ConfigParser
	    ntpConfig = reader.getParser().getNtpConfig();
	} else { // CLI
	    ntpConfig = reader.getConfig().getReferences().getNtpConfig();
	}


	int mode = reader.getInt(1);
	switch (mode) {

	// Strings 2 to 5 come from the address, key number, interface name and prefer nodes, and
	// addServer receives them in that order. Each of the last three is reached only after the null
	// test before it misses.
	case 1: {
	    String server = reader.getString(2);


	    String version = reader.getString(3);

	    String key = reader.getString(4);
	    String source = reader.getString(5);

	    ntpConfig.addServer(server, version, key, source);
	    break;
	}
	case 2: { // authentication-key
	    String secretKey = reader.getString(2);

	    ntpConfig.putServer(secretKey, reader.getString(4), false);
	    break;
	}
	case 3: { // trusted-key
	    String key = reader.getString(2);

	    ntpConfig.putServer(key, null, true);
	    break;
	}
	case 4: // authenticate
	    ntpConfig.setAuthenticate(true);
	    break;
	}
	return null;
    }

//-------------------------------------------------------------------------------------

    private void buildGrammar() {
	// On the server path, the address node 5 leads to null tests 6, 9 and 12. Each test ends at
	// the root on a match and otherwise moves on to "key", "source" or "prefer" in turn.
	initRootNode(18);
	addElseNode(17, 18, -1, 2, "trusted_key");
	addElseNode(16, 18, -1, 4, "number");
	addElseNode(15, 16, -1, 3, "number");
	addElseNode(14, 15, -1, 2, "number");
	addElseNode(13, 18, -1, 5, "prefer");
	addNullNode(12, 18, 13);
	addElseNode(11, 12, -1, 4, "interface name");
	addHelpNode(10, 11, 12, "source", "source");
	addNullNode(9, 18, 10);
	addElseNode(8, 9, -1, 3, "key number");
	addHelpNode(7, 8, 10, "key", " key");
	addNullNode(6, 18, 7);
	addElseNode(5, 6, -1, 2, "server ip address");
	addRangeHelpNode(4, 18, -1, 1, 4, "authenticate", "authenticate");
	addRangeHelpNode(3, 17, 4, 1, 3, "trusted-key", "trusted-key");
	addRangeHelpNode(2, 14, 3, 1, 2, "authentication-key", "authentication-key");
	addRangeHelpNode(1, 5, 2, 1, 1, "server", "ntp server");
	addHelpNode(0, 1, -1, "ntp", "ntp");
    }
}
