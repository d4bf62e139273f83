/*
 * Handles control-plane <interface>: the grammar puts the interface name in string slot 0, and
 * execute stores it as the control plane of the handler's service info. The grammar is built
 * before the command is registered through putProperty on the ServiceInsertionHandler.
 */
package com.cisco.pdm.cli2;

public class ControlPlaneCommand extends StateMachine {

    private ServiceInsertionHandler registry;

    static int counter = 0;
    public static final int controlPlaneId = counter++;
    public static final int physicalIfaceId = counter++;
    /**
     * The ids come out as 0, 1 and 2, and rootId is the state passed to resetToEmpty.
     */
    public static final int rootId = counter++;

    public ControlPlaneCommand(ServiceInsertionHandler registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.putProperty("control-plane", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        registry.getServiceInfo().setControlPlane(args.getString(0));
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);
        addNot(physicalIfaceId, rootId, -1, 0, "physical interface name");
        addLiteral(controlPlaneId, physicalIfaceId, -1, "control-plane",
                " key-word control-plane ");
    }
}
