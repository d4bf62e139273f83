package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Handles the network keyword of an object configuration. The name of the
 * network object is kept in this command's own node.
 */
public class NetworkCommand2 extends StateMachine {
	private ObjectCommand parent;
	private CommandStack stack;
	private ConfigSessionCommand group;

	private CommandNode node;

	private static final int KEYWORD_ID = 0;
	private static final int VALUE_ID = KEYWORD_ID + 1;
	private static final int ROOT_ID = VALUE_ID + 1;

	/**
	 * Creates the command using the registry of the object command.
	 */
	public NetworkCommand2(ObjectCommand parent) {
		this.parent = parent;
		stack = parent.getRegistry();
		// This is a private node for the object's mode, taken from the registry in use.
		node = stack.snapshot();

		defineSyntax();
		registerSelf();
	}

	/**
	 * Creates the command for a configuration session, using the registry of
	 * the session.
	 */
	public NetworkCommand2(ObjectCommand parent, ConfigSessionCommand group) {
		this.parent = parent;
		this.group = group;
		stack = group.getRegistry();
		node = stack.snapshot();

		defineSyntax();
		// Same registration as registerSelf, but against the session registry.
		parent.addSubcommand("network", this);
	}

	private void registerSelf() {
		parent.addSubcommand("network", this);
	}

	/**
	 * Registers a child command handler on this command's node.
	 */
	public void addChildCommand(String keyword, CommandCallback callback) {
		node.registerHandler(keyword, callback);
	}

	/**
	 * Registers a command handler with the configuration session; the flag is
	 * not used.
	 */
	public void addNegatableChildCommand(String keyword,
			CommandCallback callback, boolean if_negated) {
		group.registerSession(keyword, callback);
	}

	/**
	 * Returns the name of the network object being configured.
	 */
	public String getNetworkName() {
		// This is null until execute first runs; execute always stores a String.
		return (String) node.getValue();
	}

	/**
	 * Stores the object name in the node. In a session, a copy of an existing
	 * object with that name is added as a dynamic object named after the
	 * session.
	 */
	@Override
	public Object execute(CommandArgs args) {
		String objName = args.getString(0);
		
		String sessionName = null;
		if (group != null) {
			sessionName = group.currentSession().getName();
		}
		// In a session with int slot 0 at 0, an existing object with this name is cloned, marked
		// dynamic, renamed to the session and added to the secondary blocks; the original stays in
		// the primary blocks.
		if (args.getInt(0) == 0 && sessionName != null) {
				AbstractNetworkObject obj = MainFrameController.currentDevice().getPrimaryBlocks().getObjectByName(objName);
				// If no object has that name, nothing is copied, but the name is still stored.
				if (obj != null) {
					AbstractNetworkObject netObj = (AbstractNetworkObject) obj.clone();
	                  netObj.setDynamic(true);
	                  netObj.setObjectName(sessionName);
	                  MainFrameController.currentDevice().getSecondaryBlocks().addObject((com.cisco.pdm.pdmdata.acl.NetworkObject2) netObj);
				}
			}
		// The name is kept in both cases; only outside a session does the mode change.
		node.setValue(objName);

		// outside a session, make this node the current mode
		if (group == null) {
			stack.restore(node);
		}

		return null;
	}

	public void defineSyntax() {
		resetToEmpty(ROOT_ID);
		addNot(VALUE_ID, ROOT_ID, -1, 0, "object network name");
		addLiteral(KEYWORD_ID, VALUE_ID, -1, "network",
				"network keyword");
	}
}
