/*
 * Registers itself under the command name "service-insertion" on a shared CommandStack and keeps a
 * node snapshotted from that stack at construction. Running it copies the service-insertion
 * settings from the given config into the node, if a config is present, then restores the stack to
 * that node. Its grammar is a two-state chain: a service token, then the literal
 * service-insertion.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion;

public class ServiceInsertionHandler extends StateMachine {

    private CommandStack context;
    private CommandNode table;

    private static int ordinalCounter = 0;

    /**
     * Ids 0, 1 and 2 come from this class's own counter. ROOT_ID takes the count without
     * incrementing.
     */
    public static final int SERVICE_INSERTION_ID = ordinalCounter++;
    public static final int SERVICE_ID = ordinalCounter++;
    public static final int ROOT_ID = ordinalCounter;

    public ServiceInsertionHandler(CommandStack context) {
        this.context = context;

        this.table = context.snapshot();

        // The grammar is built before the handler is registered with the stack.
        initObjects();
        registerService();
    }

    private void registerService() {
        context.register("service-insertion", this);
    }

    public void putProperty(String name, CommandCallback callback) {
        table.registerHandler(name, callback);
    }

    public Object getProperty() {
        return table.getValue();
    }

    CommandNode createCopy() {
        return new CommandNode(table);
    }

    CommandStack getContext() {
        return context;
    }

    public ServiceInsertion getServiceInfo() {
        return (ServiceInsertion) table.getValue();
    }

    @Override
    public Object execute(CommandArgs args) {
        // With no config the node keeps its earlier value, but the stack is still restored.
        if (args.getConfig() != null) {
            ServiceInsertion serviceInsertion = args.getConfig().getServiceInsertion();
            table.setValue(serviceInsertion);
        }

        context.restore(table);
        return null;
    }

    private void initObjects() {
        resetToEmpty(ROOT_ID);
        addNot(SERVICE_ID, ROOT_ID, -1, 0, "service");
        addLiteral(SERVICE_INSERTION_ID, SERVICE_ID, -1, "service-insertion", "service-insertion");
    }
}
