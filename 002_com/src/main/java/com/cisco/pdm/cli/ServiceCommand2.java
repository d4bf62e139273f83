/*
 * Handles "service <name>" in object mode by saving the name as the value of a CommandConfig and
 * setting that config back on the host CommandRegistry.
 */
package com.cisco.pdm.cli;

public class ServiceCommand2 extends CliCommand {

    private ObjectModeCommand registry;

    private CommandRegistry hostRegistry;

    private CommandConfig serviceRegistry;

    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;

    public ServiceCommand2(ObjectModeCommand registry) {

        this.registry = registry;
        // The host registry and its config are read once here, before the syntax is built, and
        // every later call works on these same two objects.
        hostRegistry = registry.getRegistry();
        serviceRegistry = hostRegistry.getConfig();
        defineSyntax();
        registerCommand();

    }

    private void registerCommand() {
        registry.addCommand("service", this);
    }

    public void putService(String key, CommandAction value) {
        serviceRegistry.addCommand(key, value);
    }

    /**
     * Returns the last value stored in the captured config, cast to String.
     */
    public String getService() {
        return (String) serviceRegistry.getValue();
    }

    @Override
    public Object execute(CommandArgs args) {
        // The name is read from string slot 0, which the stringArg in defineSyntax assigns.
        String val = args.getString(INDEX_0);
        serviceRegistry.setValue(val);
        hostRegistry.setConfig(serviceRegistry);
        return null;
    }

    public void defineSyntax() {
        // The INDEX constants also serve as node numbers: 2 is the root, 0 the service keyword and
        // 1 the name argument.
        initNodes(INDEX_2);
        stringArg(INDEX_1, INDEX_2, -1, INDEX_0, "object service name");
        keyword(INDEX_0, INDEX_1, -1, "service", "service keyword");
    }

}
