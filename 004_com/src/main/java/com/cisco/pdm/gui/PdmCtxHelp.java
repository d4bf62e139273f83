package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;

public class PdmCtxHelp extends DMCommonCtxHelp {
    /**
     * Ends with a slash so help IDs can be appended directly.
     */
    public static final String helpPrefix = "help/";	    // Prefix used in help IDs
}
