/*
 * Parses an "endpoint" line inside an HSI group. It then adds an MGCP endpoint reference, built
 * from the parsed address object and name string, to the group the host currently holds. The
 * constructor builds the syntax before registering, so the handler is complete by the time the
 * host can reach it.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;

class EndpointCommand
	extends StateMachine
{
	private HsiGroupConfig host;

	static int ORDINAL_COUNTER = 0;
	public static final int ENDPOINT_KEYWORD_NODE   = ORDINAL_COUNTER++;
	public static final int ENDPOINT_ARG_NODE   = ORDINAL_COUNTER++;
	public static final int ENDPOINT_VALUE_NODE   = ORDINAL_COUNTER++;
	/**
	 * ROOT_NODE reads the counter without incrementing it, so it is 3, one past the last node id.
	 */
	public static final int ROOT_NODE   =      ORDINAL_COUNTER;

	public EndpointCommand(HsiGroupConfig host)
	{
		this.host = host;
		this.defineSyntax();
		this.register();
	}

	public void register()
	{
		host.addGroupEntry("endpoint", this);
	}
	
	@Override
	public Object execute(CommandArgs args)
	{
		HsiGroup currentGroup = host.getGroupEntry();
		IpAddress addr = args.getObject(0);
		String name = args.getString(0);
		currentGroup.addItem(new MgcpEndpointRef(addr, name));
		return null;
	}

	public void defineSyntax()
	{
		resetToEmpty(ROOT_NODE);
		// Nodes are added from the end of the line backward, so the node each call names as its
		// second argument already exists.
		addNot(ENDPOINT_VALUE_NODE, ROOT_NODE, -1, 0, "");
		addChar(ENDPOINT_ARG_NODE, ENDPOINT_VALUE_NODE, -1, 0, "");
		addLiteral(ENDPOINT_KEYWORD_NODE, ENDPOINT_ARG_NODE, -1, "endpoint", "");
	}
}
