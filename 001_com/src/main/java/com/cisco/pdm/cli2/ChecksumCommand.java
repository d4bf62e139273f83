/*
 * Handles "checksum-verification" inside a tcp-map. The constructor registers the command with the
 * parent TcpMapCommand, and execute switches checksum verification on in the tcp map the parent
 * currently returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

//****************************************************************************
//****************************************************************************
//****************************************************************************
//**
//** tcp-map config command
//**
//****************************************************************************
//****************************************************************************
//****************************************************************************

/**
 * Parser supporting the checksum-verification subcommand
 */
public class ChecksumCommand extends StateMachine {
    private TcpMapCommand parser;

    /**
     * CHECKSUM_ID takes 0 and ROOT_ID takes 1, in declaration order.
     */
    static int tokenCounter = 0;
    public static final int CHECKSUM_ID     = tokenCounter++;
    public static final int ROOT_ID         = tokenCounter;

    final int VALUE_ONE     = 1;

    public ChecksumCommand(TcpMapCommand parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.registerSubcommand("checksum-verification", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        TcpMap map = parser.getTcpMap();
        // Pick up checksum verification
        if (args.getInt(1) == VALUE_ONE) {
            map.setChecksumVerification(true);
        }
        return null;
    }

    /**
     * Builds the syntax tree for parsing checksum-verification
     */
    public void buildSyntax() {
        resetToEmpty(ROOT_ID);
        // There is a single node: the keyword, followed by the end of the line, which records
        // value 1 in int slot 1.
        this.addLiteralRange(CHECKSUM_ID, ROOT_ID, -1, 1, 1, "checksum-verification", "checksum-verification keyword ");    
    }
}
