/*
 * Registers the IPv6 'verify-header' parameter command and applies it to the profile being edited.
 * The grammar accepts 'verify-header order' or 'verify-header type', each writing its action
 * constant into the actionSelector slot. execute then sets the matching boolean on the current
 * Ipv6Profile.
 */
package com.cisco.pdm.ipv62;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

public class Ipv6VerifyHeaderConfig extends StateMachine {
	private static int idCounter = 0;
	
	private static final int verifyHeaderId = idCounter++;
	
	private static final int verifyTypeId = idCounter++;
	
	private static final int verifyOrderId = idCounter++;
	
	/**
	 * Node ids are 0 to 2, so rootId is 3, one past the last.
	 */
	private static final int rootId = idCounter;
	
	private static int counter = 1;
	
	private static final int actionSelector = counter++;
	
	private static final int ACTION_ORDER = 1;
	
	private static final int ACTION_TYPE = 2;
	
	private final ParametersCommand registry;
	
	public Ipv6VerifyHeaderConfig(final ParametersCommand registry) {
		this.registry = registry;
		// The grammar is built before registration, so it already exists once the registry can
		// route a command here.
		defineKeywords();
		registry.configure("ipv6", "verify-header", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// The cast throws ClassCastException if the registry's current entry is not an
		// Ipv6Profile.
		final Ipv6Profile profile = (Ipv6Profile)registry.getCurrentEntry();

		switch (args.getInt(actionSelector)) {
		case ACTION_ORDER:
			// Slot 0 is read as the on/off value; any nonzero value enables the check.
			profile.setVerifyOrder(args.getInt(0) != 0);
			break;
		case ACTION_TYPE:
			profile.setVerifyType(args.getInt(0) != 0);
			break;
		}
		return null;
	}

	private void defineKeywords() {
		resetToEmpty(rootId);
		addLiteralRange(verifyOrderId, rootId, -1, actionSelector, ACTION_ORDER, "order", "Keyword to specify verify order of IPv6 extension header");
		addLiteralRange(verifyTypeId, rootId, verifyOrderId, actionSelector, ACTION_TYPE, "type", "Keyword to specify verify type of IPv6 extension header");
		addLiteral(verifyHeaderId, verifyTypeId, -1, "verify-header", "Keyword to specify verify IPv6 header");
	}

}
