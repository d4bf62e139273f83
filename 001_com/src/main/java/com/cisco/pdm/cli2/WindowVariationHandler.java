/*
 * Handles window-variation inside a TCP map. defineSyntax accepts allow-connection or
 * drop-connection, each writing its code into int slot 1. execute sets the matching action on the
 * map that the registry returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class WindowVariationHandler extends StateMachine
{
    private TcpMapCommand registry;
    static int tokenCounter;
    public static final int windowVariationToken;
    public static final int allowConnectionToken;
    public static final int dropConnectionToken;
    public static final int rootToken;
    /**
     * allowValue and dropValue must equal the values that the allow-connection and drop-connection
     * entries write in defineSyntax.
     */
    final int allowValue = 1;
    final int dropValue = 2;

    public WindowVariationHandler(TcpMapCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.registerSubcommand("window-variation", this);
    }

    @Override
    public Object execute(final CommandArgs args) {
        final TcpMap maps = registry.getTcpMap();
        final int varient = args.getInt(1);
        // Any other value leaves the map's current setting unchanged.
        if (varient == allowValue) {
            maps.setWindowVariation(TcpMap.ALLOW_CONNECTION);
        } else if (varient == dropValue) {
            maps.setWindowVariation(TcpMap.DROP_CONNECTION);
        }
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty(rootToken);
        // drop-connection is the alternative to allow-connection, and both end at root.
        addLiteralRange(dropConnectionToken, rootToken, -1, 1, 2, "drop-connection", "exceed-mss drop");
        addLiteralRange(allowConnectionToken, rootToken, dropConnectionToken, 1, 1, "allow-connection", "window-variation allow-connection");
        addLiteral(windowVariationToken, allowConnectionToken, -1, "window-variation", "window-variation keyword");
    }

    static {
        // Ids follow declaration order, from windowVariation 0 to dropConnection 2, and root gets
        // 3.
        WindowVariationHandler.tokenCounter = 0;
        windowVariationToken = WindowVariationHandler.tokenCounter++;
        allowConnectionToken = WindowVariationHandler.tokenCounter++;
        dropConnectionToken = WindowVariationHandler.tokenCounter++;
        rootToken = WindowVariationHandler.tokenCounter++;
    }
}
