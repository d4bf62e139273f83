package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

class TunnelLimitCommand extends StateMachine {
    /**
     * The object to notify when we have data to set.
     */
    private GtpMapCommand registry;

    static int nextIndex = 0;

    private static final int tunnelLimitKeyword = nextIndex++;

    private static final int tunnelLimitValue = nextIndex++;
    
    private static final int tunnelRoot = nextIndex;
    
    /**
     * This is both the slot number read in execute and the lowest accepted limit, matching the
     * slot 1 and minimum 1 passed to addRange. Changing it moves both.
     */
    private static final int defaultLimit = 1;
    
    private static final int maxLimit = 9999999;
    
    /**
     * Instantiate tunnel-limit command parse object.
     */
    public TunnelLimitCommand(GtpMapCommand reg) {
        registry = reg;
        defineTree();
        registerKeyword();
    }

    /**
     * Register our keywords with the parser.
     */
    private void registerKeyword() {
        registry.registerMap("tunnel-limit", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        GtpMap map = registry.currentMap();
        // When there is no current GTP map, the value is dropped.
        if (map != null)
            map.setTunnelLimit(args.getInt(defaultLimit));
        return null;
    }

    public void defineTree() {
        resetToEmpty(tunnelRoot);
        addRange(tunnelLimitValue, tunnelRoot, -1, 1, defaultLimit, maxLimit, "tunnel-limit value");
        addLiteral(tunnelLimitKeyword, tunnelLimitValue, -1, "tunnel-limit", "tunnel-limit keyword");
    }
}
