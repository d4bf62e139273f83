/*
 * Parses the "endpoint" sub-command of an hsi-group and records it. The constructor builds the
 * keyword nodes and registers this handler with the owner under "endpoint". execute then appends
 * an MgcpEndpointRef to the HsiGroup that the owner's hsi-group command stored.
 */
package com.cisco.pdm.h323.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;

/**
 * Handles the "endpoint" command of an H.323 hsi-group.
 */

class EndpointCommand extends StateMachine {
	
	/** Owning H.323 policy command manager. */
	private H323PolicyConfig owner;
	
	static int nextIdCounter = 0;
	// contructed keywordId's first, to resolve forward references, reference later
	public static final int endpointKeywordId = (nextIdCounter++);
	public static final int endpointIdArgId = (nextIdCounter++);
	public static final int endpointNumberArgId = (nextIdCounter++);
	/**
	 * Root takes the counter without incrementing it, so it follows the last node: keyword 0, id
	 * arg 1, number arg 2, root 3.
	 */
	public static final int endpointRootId = nextIdCounter;
	
	public EndpointCommand(H323PolicyConfig owner) {
		this.owner = owner;
		defineKeywords();
		registerWithOwner();
	}

	public void registerWithOwner() {
		owner.registerHandler("endpoint", this);
	}

	@Override
	public Object execute(CommandArgs config) {
		HsiGroup h = owner.getEndpoint();
		IpAddress hr = config.getObject(0);
		String endpointNumber = config.getString(0);
		h.addObject(new MgcpEndpointRef(hr, endpointNumber));
		return null;
	}
	
	public void defineKeywords() {
		resetToEmpty(endpointRootId);
		addNot(endpointNumberArgId, endpointRootId, -1, 0, "");
		addChar(endpointIdArgId, endpointNumberArgId, -1, 0, "");
		addLiteral(endpointKeywordId, endpointIdArgId, -1, "endpoint", "");
	}
}
