package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;

/**
 * LacpCommand controls the Lacp feature for all interfaces
 */
public class LacpCommand extends StateMachine {
    /**
     * The command registry instance we register lacp with.
     */
    private InterfaceCommand registry;

    /**
     * Index tags for accesses on Interface commands.
     */

    static int nextIndex = 0;

    public static final int lacpKeyword = nextIndex++;

    public static final int portPriorityKeyword = nextIndex++;

    public static final int portPriorityValue = nextIndex++;

    public static final int maxBundleKeyword = nextIndex++;

    public static final int maxBundleValue = nextIndex++;

    public static final int lacpRoot = nextIndex++;

    /**
     * Instantiate LACP command parse object.
     */
    public LacpCommand(InterfaceCommand reg) {
        registry = reg;
        defineTree();
        registerKeyword();
    }

    /**
     * Register our keywords with the parser.
     */
    private void registerKeyword() {
        registry.addChildCommand("lacp", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // Port priority comes from slot 0, limited to 1 to 65535 in the tree, and is written on
        // port-priority lines only.
        InterfaceBase system = registry.getSystemConfig();
        // lacp max-bundle 12
        String sMaxBundle = args.getString(2);
        // Max-bundle is kept as a string in slot 2 and applied only when present. A non-numeric
        // value makes parseInt throw NumberFormatException.
        if(sMaxBundle != null && sMaxBundle.length() > 0)
            system.setMaxBundle(Integer.parseInt(sMaxBundle));
        else
            // lacp port-priority 12
            system.setPortPriority(args.getInt(0));
        return null;
    }

    /**
     * Start building the decent tree for lacp.
     */
    private void defineTree() {
        // Back at the top of LACP - create empty tree.
        resetToEmpty(lacpRoot);
        /* max-bundle value ( 1-8 ) */
        addNot(maxBundleValue, lacpRoot, -1, 2, "max-bundle value 1-8");
        addLiteral(maxBundleKeyword, maxBundleValue, -1, "max-bundle", "max-bundle keyword");
        
        /* port-priority (1 - 65535) */
        addRange(portPriorityValue, lacpRoot, -1, 0, 1, 65535, "lacp port-priority 1-65535");
        // After lacp, max-bundle is the alternative to port-priority.
        addLiteral(portPriorityKeyword, portPriorityValue, maxBundleKeyword, "port-priority", "port-priority keyword");
        
        addLiteral(lacpKeyword, portPriorityKeyword, -1, "lacp", "lacp keyword");
        
    }
}
