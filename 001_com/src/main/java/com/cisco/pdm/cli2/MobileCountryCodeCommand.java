package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import java.text.MessageFormat;

/**
 * Parses the mcc/mnc command of a gtp-map.
 */
class MobileCountryCodeCommand extends StateMachine {
    /**
     * The command registry instance we are a part of.
     */
    private GtpMapCommand registry;
    /**
     * Index tags for accesses on mcc commands.
     */

    static int nextIndex = 0;

    private static final int mccRoot = nextIndex++;

    private static final int mccCountry = nextIndex++;

    private static final int mncRoot = nextIndex++;

    private static final int mncNetwork = nextIndex++;
    
    private static final int rootValue = nextIndex;

    static final int minNetwork = 0;

    static final int maxNetwork = 999;

    static final int minCountry = 0;

    static final int maxCountry = 999;

    /**
     * Instantiate mcc command parse object.
     */
    public MobileCountryCodeCommand(GtpMapCommand reg) {
        registry = reg;
        defineTree();
        registerKeyword();
    }

    /**
     * Register ourselves as a gtp-map keyword.
     */
    private void registerKeyword() {
        registry.registerMap("mcc", this);
    }

    /**
     * Intercept mcc command and set the country and network codes on the
     * current GTP map.
     * @throws ConfigException
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        GtpMap map = registry.currentMap();
        // When there is no current GTP map, the line is ignored.
        if (map != null) {
            // Values are zero-padded to fixed widths: mcc 7 becomes "007", mnc 5 becomes "05", and
            // 123 stays "123". The tree limits both to 0 to 999.
            map.addMcc(MessageFormat.format("{0,number,000}", new Integer(args.getInt(1))));
            map.addMnc(MessageFormat.format("{0,number,00}", new Integer(args.getInt(2))));
        }
        return null;
    }

    /**
     * Build the mcc/mnc descent tree.
     */
    public void defineTree() {
        resetToEmpty(rootValue);
        addRange(mncNetwork, rootValue, -1, 2, 0, 999, "mnc network code");
        addLiteral(mncRoot, mncNetwork, -1, "mnc", "mnc key");
        // The mcc goes to slot 1 and the mnc to slot 2, and both are required.
        addRange(mccCountry, mncRoot, -1, 1, 0, 999, "mcc country code");
        addLiteral(mccRoot, mccCountry, -1, "mcc", "mcc key");
    }
}
