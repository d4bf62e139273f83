package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

class DescriptionCommand extends CommandTree {
    private SsmSupport host;
    static int constantCounter = 0;
    private static final int descriptionKeyword = constantCounter++;
    private static final int descriptionValueId = constantCounter++;
    private static final int descriptionRootId = constantCounter;

    public DescriptionCommand(SsmSupport host) {
	this.host = host;
	defineCommands();
	registerSelf();
    }

    private void registerSelf() {
	host.putHandler("description", this);
    }

    /**
     * The description text is read from string slot 0. It is ignored when the host has no GTP map.
     */
    public Object execute (TokenReader t) throws CommandException {
	t.getConfig();
	GtpMap gtpMap = host.getGtpMap();
	if (gtpMap != null) {
	    gtpMap.setDescription(t.getString(0));
	}
	return null;
    }

    /**
     * Accepts "description <text>", with the text stored in slot 0.
     */
    public void defineCommands () {
	initRootNode(descriptionRootId);
	addIfHelpNode(descriptionValueId, descriptionRootId, -1, 0,
		      "?", 200, "description value");
	addHelpNode(descriptionKeyword, descriptionValueId, -1,
		    "description", "description key");
    }
}
