/*
 * Handles "invalid-ack allow" and "invalid-ack drop" and sets the invalid-ACK action on the
 * TcpMapConfig that the owning TcpMapCommand supplies. The constructor builds the syntax first and
 * then registers the handler under "invalid-ack".
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.gateway.tcp.TcpMapConfig;

public class InvalidAckCommand extends CliCommand {


    private TcpMapCommand registry;
    
    /**
     * Tokens are numbered in order: TOKEN_INVALID_ACK 0, TOKEN_ALLOW 1, TOKEN_DROP 2, TOKEN_ROOT
     * 3.
     */
    static int tokenCounter = 0;
        
    public static final int TOKEN_INVALID_ACK = tokenCounter++;
    public static final int TOKEN_ALLOW = tokenCounter++;
    public static final int TOKEN_DROP = tokenCounter++;
    public static final int TOKEN_ROOT = tokenCounter++;

    final int INDEX_1 = 1;
    final int INDEX_2 = 2;

    public InvalidAckCommand(TcpMapCommand registry) {

        this.registry = registry;
        defineSyntax();
        registerCommand();

    }

    private void registerCommand() {
    	registry.addHandler("invalid-ack", this);
    }

    @Override
    public Object execute(CommandArgs args) {
	TcpMapConfig config = registry.getTcpMapConfig();
        // This comparison relies on the values 1 and 2 given to keywordValue for allow and drop
        // being equal to TOKEN_ALLOW and TOKEN_DROP. Reordering the constants would break the
        // match while defineSyntax still records 1 and 2.
        if (args.getInt(INDEX_1) == TOKEN_ALLOW) { // allow keyword
            config.setInvalidAckAction(TcpMapConfig.ACTION_ALLOW);
        }

        // Any value other than 1 or 2 leaves the current action unchanged.
        if (args.getInt(INDEX_1) == TOKEN_DROP) { // drop keyword
            config.setInvalidAckAction(TcpMapConfig.ACTION_DROP);
        }
 	
    	return null;
    }

    

    public void defineSyntax() {
        initNodes(TOKEN_ROOT);
        keywordValue(TOKEN_DROP, TOKEN_ROOT, -1, 1, 2, "drop", "invalid-ack drop");
        keywordValue(TOKEN_ALLOW, TOKEN_ROOT, TOKEN_DROP, 1, 1, "allow", "invalid-ack allow");
        keyword(TOKEN_INVALID_ACK, TOKEN_ALLOW, -1, "invalid-ack", "invalid-ack keyword");
    }
}
