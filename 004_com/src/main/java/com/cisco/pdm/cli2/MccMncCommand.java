/*
 * Parses "mcc N mnc M" for the GTP map command and adds both codes to the host's current GtpMap as
 * zero-padded strings. Node ids come from a class-wide counter in declaration order, 0 through 3,
 * and the root takes 4 without a further increment.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.text.MessageFormat;

class MccMncCommand extends CommandTree {
    private GtpMapCommand host;
    static int constantCounter = 0;
    private static final int mccKeyword = constantCounter++;
    private static final int mccIdValue = constantCounter++;
    private static final int mncKeyword = constantCounter++;
    private static final int mncIdValue = constantCounter++;
    private static final int mccRootId = constantCounter;

    static final int minValue = 0;
    static final int maxValue = 999;
    static final int minBound = 0;
    static final int maxBound = 999;

    public MccMncCommand(GtpMapCommand host) {
	this.host = host;
	defineCommands();
	registerSelf();
    }

    private void registerSelf() {
	host.putHandler("mcc", this);
    }

    public Object execute (TokenReader t) throws CommandException {
	t.getConfig();
	GtpMap gtpMap = host.getGtpMap();
	// With no current map the codes are dropped, but the line still counts as handled.
	if (gtpMap != null) {
	    // Pattern 000 pads to at least three digits and 00 to at least two: mcc 1 and mnc 5 become
	    // "001" and "05", while mnc 123 stays "123".
	    String mcc = MessageFormat.format("{0,number,000}", new Integer(t.getInt(1)));
	    gtpMap.addMcc(mcc);
	    String mnc = MessageFormat.format("{0,number,00}", new Integer(t.getInt(2)));
	    gtpMap.addMnc(mnc);
	}
	return null;
    }

    public void defineCommands () {

	initRootNode(mccRootId);
	
	addRangeNode(mncIdValue, mccRootId, -1, 2, minValue, maxValue,
 			  "mnc network code");
	
	addHelpNode(mncKeyword, mncIdValue, -1,
		    "mnc", "mnc key");
	
	addRangeNode(mccIdValue, mncKeyword, -1, 1, minValue, maxValue,
			  "mcc country code");
	
	addHelpNode(mccKeyword, mccIdValue, -1,
		    "mcc", "mcc key");

    }
}
