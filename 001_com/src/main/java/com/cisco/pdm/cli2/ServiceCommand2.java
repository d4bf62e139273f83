/*
 * Parses 'service' lines and applies them either to system settings or to firewall interfaces.
 * Parsing writes an action code into int slot 1 and an optional interface name into string slot 1.
 * execute reads int slot 0 as an on or off value for several actions. When the arguments carry no
 * config, only call-home is applied, through the session. Otherwise system-wide setters are used,
 * except for inbound and outbound reset, which go to applyResetFlag to walk the interface array.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.SystemSettings;

/**
 * Implements the service command and all sub-commands.
 */
public class ServiceCommand2 extends StateMachine
{
	private CommandStack registry;

	/**
	 * Ids follow declaration order from 0. rootId is one past callHomeId and ends every line.
	 */
	static int idCounter = 0; // Used to assigned unique id's to nodes
	public static final int serviceId = idCounter++;
	public static final int resetInboundId = idCounter++;
	public static final int resetOutboundId = idCounter++;
	public static final int interfaceId = idCounter++;
	public static final int interfaceNameId = idCounter++;
	public static final int resetOutsideId = idCounter++;
	public static final int resetId = idCounter++;
	public static final int connectionId = idCounter++;
	public static final int noConnectionId = idCounter++;
	public static final int markedForDeletionId = idCounter++;
	public static final int callHomeId = idCounter++;
	public static final int rootId = idCounter;

	private static final int flagOne = 1;
	/**
	 * The values from flagTwo to flagSeven match the action codes that the tree stores in int slot
	 * 1.
	 */
	private static final int flagTwo = 2;
	private static final int flagThree = 3;
	private static final int flagFour = 4;
	private static final int flagFive = 5;
	private static final int flagOneAlt = 1;
	private static final int flagSix = 6;
	private static final int flagSeven = 7;

	/**
	 * Constructor
	 * @param registry
	 */
	public ServiceCommand2(CommandStack registry)
	{
		this.registry = registry;
		defineCommands();
		registerService();
	}

	/**
	 * Register this handler service command
	 */
	private void registerService()
	{
		this.registry.register("service", this);
	}

	/**
	 * Execute the command tied to the argument
	 * @param args
	 * @return Object
	 */
	@Override
	public Object execute(CommandArgs args)
	{
		// handle special case of service 'call-home'
		if (args.getConfig() == null)
		{
			// Without a config, only action 5 has an effect, through the session's call-home
			// setting; all other actions are ignored.
			switch (args.getInt(1))
			{
				case flagFive:
					args.getSession().getCallHomeConfig().getService().setValue(true); // "service call-home"
					break;

				default:
					break;
			}

			return null;
		}

		SystemSettings ss = args.getConfig().getSystemSettings();

		switch (args.getInt(1))
		{
			case flagTwo: // Reset inbound
				// Handle each firewall type separately
				if ("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
				{
					// For the firewall type matched above, reset inbound is a single system-wide
					// setting instead of a per-interface one.
					ss.setResetInbound(true);
				}
				else
				{
					applyResetFlag(args, flagTwo);
				}
				break;

			case flagThree: // Reset outbound
				applyResetFlag(args, flagThree);
				break;

			case flagFour: // reset outside
				ss.setResetOutside(true);
				break;

			case flagFive: // call home
				ss.getCallHomeConfig().getService().setValue(true);
				break;

			case flagSix: // marked-for-deletion

				// A nonzero int slot 0 sets the value true and zero sets it false. No node in this
				// tree writes int slot 0.
				if (args.getInt(0) != 0)
				{
					ss.setResetConnectionMarkedForDeletion(true);
				}
				else
				{
					ss.setResetConnectionMarkedForDeletion(false);
				}
				break;

			case flagSeven: // no-connection
				if (args.getInt(0) != 0)
				{
					ss.setResetNoConnection(true);
				}
				else
				{
					ss.setResetNoConnection(false);
				}
				break;

			default:
				break;
		}

		return null;
	}

	/**
	 * Generic way to handle quering interfaces
	 * @param args
	 * @param kind
	 */
	private static void applyResetFlag(CommandArgs args, int kind)
	{
		// A null name means no 'interface NAME' was given, so the setting applies to every
		// interface.
		String name = args.getString(1);
		FirewallInterface[] fiArr = args.getConfig().getInterfaces();
		// Only the outbound reset uses this flag; the inbound reset is always set to true.
		boolean flag = args.getInt(0) != 0;

		for (int i = 0; i < fiArr.length; ++i)
		{
			if (name != null)
			{
				// Only the first interface whose name matches is changed, because the loop breaks
				// on it.
				if (fiArr[i].getNameIf().equals(name))
				{
					if (kind == flagTwo)
					{
						fiArr[i].setResetInbound(true);
					}
					else
					{
						fiArr[i].setResetOutbound(flag);
					}
					break;
				}
			}
			else
			{
				if (kind == flagTwo)
				{
					fiArr[i].setResetInbound(true);
				}
				else
				{
					fiArr[i].setResetOutbound(flag);
				}
			}
		}

		// With no name, the global default is also turned on, even when the interface array is
		// empty.
		if (name == null)
		{
			if (kind == flagTwo)
			{
				FirewallInterface.enableResetInboundGlobal(true);
			}
			else
			{
				FirewallInterface.enableResetOutboundGlobal(true);
			}
		}
	}

	/**
	 * Constructs the command tree
	 */
	private void defineCommands()
	{
		resetToEmpty(rootId);

		// Action codes: 2 resetinbound, 3 resetoutbound, 4 resetoutside, 5 call-home,
		// 6 marked-for-deletion, 7 no-connection

		addLiteralRange(callHomeId, rootId, -1, 1, 5, "call-home", "service call-home");

		addLiteralRange(resetOutsideId, rootId, callHomeId, 1, 4,
			"resetoutside", "reset connection on outside interface");

		// 'interface NAME' is shared by resetinbound and resetoutbound. Its alternative rootId
		// makes it optional, so the name may be absent for applyResetFlag.
		addNot(interfaceNameId, rootId, -1, 1, "interface name");
		addLiteralRange(resetOutboundId, interfaceId, resetOutsideId, 1, 3,
			"resetoutbound", "reset to a denied outbound TCP packet");
		addLiteral(interfaceId, interfaceNameId, rootId, "interface", "reset interface");

		addLiteralRange(resetInboundId, interfaceId, resetOutboundId, 1, 2,
			"resetinbound", "reset inbound connections");

		// 'reset connection marked-for-deletion' stores 6 and 'reset no-connection' stores 7.
		// 'connection' is the alternative tried after 'no-connection'.
		addLiteralRange(markedForDeletionId, rootId, -1, 1, 6, "marked-for-deletion", "conn keyword");
		addLiteral(connectionId, markedForDeletionId, -1, "connection", "conn keyword");
		addLiteralRange(noConnectionId, rootId, connectionId, 1, 7, "no-connection", "conn keyword");
		// After 'service', 'reset' is tried first. Its alternative is resetinbound, which chains
		// on to resetoutbound, resetoutside and call-home.
		addLiteral(resetId, noConnectionId, resetInboundId, "reset", "reset keyword");
		addLiteral(serviceId, resetId, -1, "service", "reset inbound conections");
	}
}
