package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

/**
 * Grammar "service <name> [tcp|udp|tcp-udp]". The name goes to string slot 1, and the protocol
 * keyword writes 16, 32 or 64 to int slot 1.
 */
public class ServiceCommand extends StateMachine implements Grammar
{
	private ObjectGroupCommand registry;
	private CommandStack parser;
	private CommandNode holder;
	static int counter = 0;
	private static final int serviceKeyword = counter ++;
	private static final int serviceGroupNameKeyword = counter ++;
	private static final int tcpKeyword = counter ++;
	private static final int udpKeyword = counter ++;
	private static final int tcpUdpKeyword = counter ++;
	private static final int root = counter ++;

	public ServiceCommand(ObjectGroupCommand lparent)
	{
		this.registry = lparent;
		parser = lparent.getStack();
		holder = parser.snapshot();
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		registry.addCommand("service", this);
	}
	
	@Override
	public void addRule(String rule, CommandCallback hand)
	{
		holder.registerHandler(rule, hand);
	}

    public ServiceGroup getService2()
	{
		return (ServiceGroup) (holder.getValue());
	}

    @Override
    public ServiceGroup getRoot()
   	{
   		// Returns the same value as getService2.
   		return (ServiceGroup) (holder.getValue());
   	}
	
	@Override
	public Object execute(CommandArgs in)
	{
		Firewall gparent = in.getConfig();
		int objectType = in.getInt(1);

		// no protocol keyword given
		if (objectType == 0)
		{
			// tcp-udp falls back to root, so the protocol is optional. Without it, int slot 1
			// keeps 0 and the type becomes 8.
			objectType = 8;
		}
		ServiceGroup newSvcGroup = new ServiceGroup(objectType, in.getString(1));
		// The held group is whatever findOrAdd returns, which need not be newSvcGroup.
		ServiceGroup svcGroup = (ServiceGroup) gparent.getNameTable().addNetworkObject(newSvcGroup);

		holder.setValue(svcGroup);
		parser.restore(holder);
		return null;
	}

	public void defineSyntax()
	{
		setFinalState(root);
		addKeywordValue(tcpUdpKeyword,root,root,1,64,"tcp-udp","tcp-udp keyword");
		addKeywordValue(udpKeyword,root,tcpUdpKeyword,1,32,"udp","udp keyword");
		addKeywordValue(tcpKeyword,root,udpKeyword,1,16,"tcp","tcp keyword");
		addString(serviceGroupNameKeyword,tcpKeyword,-1,1,"service group name");
		addKeyword(serviceKeyword,serviceGroupNameKeyword,-1,"service","service keyword");
	}
}
