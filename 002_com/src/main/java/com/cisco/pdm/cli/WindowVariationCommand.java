/*
 * Parses "window-variation allow-connection" or "window-variation drop-connection" as a subcommand
 * of the TCP map command and sets the window variation action on that command's current TCP map.
 * Each literal writes its flag into slot 1, which execute maps to TcpMap.ALLOW_CONNECTION or
 * TcpMap.DROP_CONNECTION.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.TcpMapCommand;
import com.cisco.pdm.pdmdata.gateway.TcpMap;

/** Class to build parse tree for CLI "window-variation" commands */
public class WindowVariationCommand extends StateMachine {

    private TcpMapCommand handlerRegistry;
    static int tokenCounter = 0;
    public static final int windowVariationToken = tokenCounter++;    // window-variation
    public static final int allowConnectionToken = tokenCounter++;    // allow-connection
    public static final int dropConnectionToken = tokenCounter++;     // drop-connection
    /**
     * rootToken is 3, one past drop-connection; the trailing increment only moves the counter on
     * to 4.
     */
    public static final int rootToken = tokenCounter++;

    /**
     * Flag values that the two literals write to slot 1; execute compares against the same fields,
     * so both sides change together.
     */
    final int allowFlag = 1;
    final int dropFlag = 2;

    /** Registers with "window-variation" under the TCP map command.
     * @see TcpMapCommand#addHandler
     */
    public WindowVariationCommand(TcpMapCommand handlerRegistry) {
        this.handlerRegistry = handlerRegistry;
        defineCommands();
        registerWindowVariation();
    }

    private void registerWindowVariation() {
        handlerRegistry.registerSubcommand("window-variation", this);
    }

    /** Set window variation setting. */
    @Override
    public Object execute(CommandArgs args) {
        // The map is fetched from the TcpMapCommand on each call, so the setting goes to whichever
        // map it returns at that moment; a slot 1 value other than 1 or 2 leaves the map
        // unchanged.
        TcpMap tcpMapConfig = handlerRegistry.getTcpMap();
        int flag = args.getInt(1);

        if (flag == allowFlag) {
            tcpMapConfig.setWindowVariation(TcpMap.ALLOW_CONNECTION);
        } else if (flag == dropFlag) {
            tcpMapConfig.setWindowVariation(TcpMap.DROP_CONNECTION);
        }
        return null;
    }

    /** Define parse tree. */
    public void defineCommands() {

        resetToEmpty(rootToken);
        addLiteralRange(dropConnectionToken, rootToken, -1, 1, dropFlag, "drop-connection", "exceed-mss drop");
        addLiteralRange(allowConnectionToken, rootToken, dropConnectionToken, 1, allowFlag, "allow-connection", "window-variation allow-connection");
        addKeyword(windowVariationToken, allowConnectionToken, -1, "window-variation", "window-variation keyword");
    }
}
