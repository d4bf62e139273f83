package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

public class FirewallCommand extends StateMachine {
    private CommandStack registry;
    private boolean transparentFlag;

    public static final int FIREWALL_NODE = 0;
    public static final int TRANSPARENT_NODE = 1;
    public static final int ROOT_NODE = 2;

    public FirewallCommand(CommandStack registry, boolean transparentFlag) {
        this.registry = registry;
        this.transparentFlag = transparentFlag;
        defineSyntax();
        register();
    }

    private void register() {
        registry.register("firewall", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // Only "firewall transparent" writes 1 into slot 1. Without it, or with no config loaded,
        // nothing changes.
        if (args.getInt(1) == 1) {
            Firewall config = args.getConfig();
            if (config != null) {
                config.enableSecondaryState();
                // Re-initialising may change the active stack. When this command's stack is no
                // longer the active one, it is marked negated.
                ComponentRegistry.init(true, transparentFlag);
                CommandStack activeStack = ComponentRegistry.getActive();
                if (registry == activeStack)
                    ;
                else
                    registry.setNegated(true);
            }
        }

        return null;
    }

    private void defineSyntax() {
        resetToEmpty(ROOT_NODE);
        addLiteralRange(TRANSPARENT_NODE, ROOT_NODE, -1, 1, 1, "transparent", "");
        addLiteral(FIREWALL_NODE, TRANSPARENT_NODE, -1, "firewall", "");
    }
}
