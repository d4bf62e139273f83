package com.cisco.pdm.cli2;

/**
 * Parses "service-type TYPE" in service-insertion mode.
 */
public class ServiceTypeCommand extends StateMachine {

    private ServiceInsertionHandler registry;

    static int counter = 0;
    public static final int serviceTypeId = counter++;
    public static final int typeId = counter++;
    public static final int rootId = counter++;

    public ServiceTypeCommand(ServiceInsertionHandler registry) {
        this.registry = registry;
        defineSyntax();
        registry.putProperty("service-type", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        // String slot 0 holds the type token that follows the keyword.
        registry.getServiceInfo().setServiceType(args.getString(0));
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);
        addNot(typeId, rootId, -1, 0, "service type");
        addLiteral(serviceTypeId, typeId, -1, "service-type", " key-word service-type ");
    }
}
