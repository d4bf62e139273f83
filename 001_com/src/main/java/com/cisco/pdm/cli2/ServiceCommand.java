/*
 * Holds two unrelated grammars under the word "service". The StateMachine constructor parses
 * "service <group name> [tcp|udp|tcp-udp]" below an object-group command. That path puts a
 * ServiceGroup into the name table and restores a node snapshot, so rules added through addRule
 * act on the group. The HandlerChain constructor builds an anonymous CommandTree for "service
 * resetinbound", "resetoutbound" and "resetoutside", which set reset flags on interfaces or on the
 * system config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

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
			// The keyword calls in defineSyntax store 16 for tcp, 32 for udp and 64 for tcp-udp in
			// int slot 1. With none of them the slot holds 0 and the group type becomes 8.
			objectType = 8;
		}
		ServiceGroup newSvcGroup = new ServiceGroup(objectType, in.getString(1));
		// The object returned by addNetworkObject, not newSvcGroup, is stored in the holder and is
		// what later rules act on.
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
		addSequence(serviceGroupNameKeyword,tcpKeyword,-1,1,"service group name");
		addKeyword(serviceKeyword,serviceGroupNameKeyword,-1,"service","service keyword");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ServiceCommand(final HandlerChain parent) {
		new CommandTree() {
			{
				// registry is declared below with no initializer, so this assignment stands;
				// instance and field initializers run in textual order, and an initializer on that
				// field would overwrite it.
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
			private HandlerChain registry;
		
			private void registerCommand() {
				registry.addHandler("service", this);
			}
		
			private static final int INTERFACE_ARG_VALUE = 1;
		
			private static final int RESET_INBOUND_ARG = 2;
		
			private static final int RESET_OUTBOUND_ARG = 3;
		
			private static final int RESET_OUTSIDE_ARG = 4;
		
			// This shares index 1 with INTERFACE_ARG_VALUE: the reset keywords write 2, 3 or 4 to
			// int slot 1, and the interface name goes to string slot 1.
			private static final int RESET_INTERFACE_ARG = 1;
		
			private static final int RESET_SERVICE_ARG = 5;
		
			public Object execute(TokenReader reader) {
				Object returnObj = null;
				com.cisco.pdm.pdmdata.config.SystemConfig config = 
					reader.getConfig().getReferences();
				// Int slot 1 picks the action: 2 is an inbound reset, 3 an outbound reset and 4
				// resetoutside on the system config. Any other value does nothing and null is
				// returned.
				switch (reader.getInt(INTERFACE_ARG_VALUE)) {
					case RESET_INBOUND_ARG:
						applyReset(reader, RESET_INBOUND_ARG);
						break;
					case RESET_OUTBOUND_ARG:
						applyReset(reader, RESET_OUTBOUND_ARG);
						break;
					case RESET_OUTSIDE_ARG:
						config.setResetOutside(true);
						break;
				}
				return returnObj;
			}
		
			// With a name, only the first active interface whose nameif equals it is changed, and
			// the loop stops there. With no name in string slot 1, every active interface is
			// changed and the matching global flag on Interface is enabled. Inbound always sets
			// true; outbound sets whether int slot 0 is nonzero.
			private void applyReset(TokenReader reader, int resetType) {
				String ifaceName = reader.getString(INTERFACE_ARG_VALUE);
				Interface[] ifaces = reader.getConfig().getActiveInterfaces();
				boolean isG = reader.getInt(0) !=0;
				for (int i = 0; i < ifaces.length; i++) {
					if (ifaceName != null) {
						if (ifaces[i].getNameIf().equals(ifaceName)) {
							if (resetType == RESET_INBOUND_ARG) 
								ifaces[i].setResetInbound(true); 
							 else 
								ifaces[i].setResetOutbound(isG);
							
							break;
						}
					} else {
						if (resetType == RESET_INBOUND_ARG) {
							ifaces[i].setResetInbound(true);
						} else {
							ifaces[i].setResetOutbound(isG);
						}
					}
				}
		
				if (ifaceName == null) {
					if (resetType == RESET_INBOUND_ARG)
						Interface.enableGlobalResetInbound(true);
					else 
						Interface.enableGlobalResetOutbound(true);
				}
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			static int nextId;
		
			// Ids run from 0 for SERVICE_KEYWORD to 5, so ROOT_TOKEN is 6.
			public final static int SERVICE_KEYWORD = nextId++;
		
			public final static int RESET_INBOUND_KEYWORD = nextId++;
		
			public final static int RESET_OUTBOUND_KEYWORD = nextId++;
		
			public final static int INTERFACE_KEYWORD = nextId++;
		
			public final static int INTERFACE_NAME = nextId++;
		
			public final static int RESET_OUTSIDE_KEYWORD = nextId++;
		
			public final static int ROOT_TOKEN = nextId;
		
			private void defineKeywords() {
				// The resetinbound, resetoutbound and resetoutside keywords are chained through
				// their third arguments. The inbound and outbound keywords lead to the interface
				// keyword and then to the name.
				initRootNode(ROOT_TOKEN);
				addRangeHelpNode(RESET_OUTSIDE_KEYWORD, ROOT_TOKEN, -1,
						RESET_INTERFACE_ARG, 4, "resetoutside",
						"reset connection on outside interface");
				addElseNode(INTERFACE_NAME, ROOT_TOKEN, -1,
						RESET_INTERFACE_ARG, "interface name");
				addRangeHelpNode(RESET_OUTBOUND_KEYWORD, INTERFACE_KEYWORD, RESET_OUTSIDE_KEYWORD,
						RESET_INTERFACE_ARG, 3, "resetoutbound",
						"reset to a denied outbound TCP packet");
				addHelpNode(INTERFACE_KEYWORD, INTERFACE_NAME, ROOT_TOKEN,
						"interface", "reset interface");
				addRangeHelpNode(RESET_INBOUND_KEYWORD, INTERFACE_KEYWORD, RESET_OUTBOUND_KEYWORD,
						RESET_INTERFACE_ARG, 2, "resetinbound",
						"reset inbound connections");
				addHelpNode(SERVICE_KEYWORD, RESET_INBOUND_KEYWORD, -1,
						"service", "reset inbound conections");
			}
			/* ********* end code added for Get Help tree support ********* */
		};
	}
}
