/*
 * Handles "object network NAME" by making the named object the selected value of the command
 * config. Without a config session, each selection is committed at once. Inside a session nothing
 * is committed. Instead, a dynamic copy of the existing address object, tagged with the session
 * name, is written to the device's SbtDb.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * @CLIMODE Object Network Configuration Mode.
 * @NODEPATH object network &lt;object network name&gt;
 */

public class NetworkObjectCommand extends CliCommand {
	private CommandTree tree;
	private CommandRegistry registry;
	/**
	 * Null when the single-argument constructor is used. execute relies on this to tell the two
	 * modes apart.
	 */
	private ConfigSessionCommand sessionCommand;
	private CommandConfig config;
	
	private static final int ARG_ZERO = 0;
	private static final int ARG_ONE = 1;
	private static final int ARG_TWO = 2;
	
	public NetworkObjectCommand(CommandTree t) {
		this.tree = t;
		registry = tree.getRegistry();
		config = registry.getCommandConfig();
		defineNetworkSyntax();
		registerNetworkHandler();
	}
	
	/**
	 * The session variant takes its registry from the session command and registers with the tree
	 * directly.
	 */
	public NetworkObjectCommand(CommandTree t, ConfigSessionCommand sessionCommand) {
		this.tree = t;
		this.sessionCommand = sessionCommand;
		registry = sessionCommand.getRegistry();
		config = registry.getCommandConfig();
		defineNetworkSyntax();
		tree.register("network", this);
	}

	private void registerNetworkHandler() {
		tree.register("network", this);
	}
	
	public void setNetworkValue(String key, CommandAction action) {
		config.put(key, action);
	}
	
	public void setNetworkValueWithFlag(String key, CommandAction action, boolean b) {
		sessionCommand.putOption(key, action);
	}

	public String getNetworkValue() {
		return (String)config.getValue();
	}
	
	@Override
	public Object execute(CommandArgs args) {
		String nodeName = args.getString(ARG_ZERO);
		String sessionName = null;
		
		/* inside a config session, store a dynamic copy of the object
		 * tagged with the session name.
		 */
		if (sessionCommand != null)
		{
			sessionName= sessionCommand.getConfigSession().getSessionName();
			if (args.getInt(ARG_ZERO) == 0)
			{
				if (sessionName != null)
				{
					// The object is looked up by name in the device's context database. A name
					// that is not found produces no copy.
					AddressRef diff = AsdmMainWindow.getFirePowerDevice().getContextDb().findByName(nodeName);
					if (diff != null) { 
						// Only the clone is marked dynamic; the object in the context database is
						// left as it was.
						AddressRef staticDiff = (AddressRef)diff.clone();
						staticDiff.setDynamic(true);
						//save interface name
						staticDiff.setInterfaceName(sessionName);
						AsdmMainWindow.getFirePowerDevice().getSbtDb().update(staticDiff);
					}
				}
			}
		}
		config.select(nodeName);
		// Inside a session, the selection is left uncommitted.
		if (sessionCommand == null)
			registry.commit(config);			
		
		return null;
	}
	
	public void defineNetworkSyntax() {
		// Node ids reuse the ARG constants: the root is 2, the name argument is 1 (written to
		// string slot 0), and the keyword is 0.
		setRoot(ARG_TWO);
		addArgument(ARG_ONE, ARG_TWO, -1, 0, "object network name");
		addKeyword(ARG_ZERO, ARG_ONE, -1, "network", "network keyword");
	}

	
}
