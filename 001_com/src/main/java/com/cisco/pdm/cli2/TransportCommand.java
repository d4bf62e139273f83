/*
 * Handles "transport tcp" inside a service-insertion context. The constructor copies a node from
 * the context, sub-handlers register on that copy, and execute passes the copy to the context's
 * restore.
 */
package com.cisco.pdm.cli2;

public class TransportCommand extends StateMachine {


    private ServiceInsertionHandler context;
    private CommandNode registry;

    static int tokenCounter = 0;
    public static final int TRANSPORT_ID = tokenCounter++;
    public static final int TCP_ID       = tokenCounter++;
    public static final int ROOT_ID      = tokenCounter++;

    public TransportCommand(ServiceInsertionHandler context) {

        this.context = context;
        this.registry = context.createCopy();
        buildSyntax();
        registerKeyword();
    }

    private void registerKeyword()
    {
        context.putProperty("transport", this);
    }

    public void registerHandler(String tok, CommandCallback handler) {
        registry.registerHandler(tok, handler);
    }

    @Override
    public Object execute(CommandArgs args) {
        context.getContext().restore(registry);
        return null;
    }

    /**
     * Reads the value held by the copied node rather than a value of this command.
     */
    public Object getValue() {
        return registry.getValue();
    }

    public ServiceInsertionHandler getContext() {
        return context;
    }

    private void buildSyntax()
    {
        resetToEmpty(ROOT_ID);

        // Declared end first: "transport" leads to "tcp", which leads to the end of the line.
        addLiteral  ( TCP_ID, ROOT_ID,             -1, "tcp",               "keyword tcp");
        addLiteral  ( TRANSPORT_ID, TCP_ID,             -1, "transport",               " keyword transport");


    }
}
