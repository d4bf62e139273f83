package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.MacLearnConfig;
import com.cisco.pdm.pdmdata.config.ObjectFactory;

/**
 * Parses "mac-learn <interface name> disable"; only the disable form changes the configuration.
 */
public class MacLearnCommand extends StateMachine{
	private CommandStack registry;

	static int counter;
	/**
	 * Token ids follow declaration order: macLearnToken 0, interfaceNameToken 1, disableToken 2,
	 * and rootToken 3, one past the last.
	 */
	public static final int macLearnToken = counter++;
	public static final int interfaceNameToken = counter++;
	public static final int disableToken = counter++;
	public static final int rootToken = counter;
	
	final int flagValue = 1;

	public MacLearnCommand(CommandStack registry) {
		super();
		this.registry = registry;
		defineGrammar();
		registerMacLearn();
	}

	public void registerMacLearn() {
		registry.register("mac-learn", this );
	}

	@Override
	public Object execute(CommandArgs argv) {
		ObjectFactory o = argv.getConfig().getSystemSettings().getObjectFactory();
		// Only the disable keyword puts flagValue into int slot 1; the interface name sits in
		// string slot 1.
		if (argv.getInt(1) == flagValue) {
			String name = argv.getString(1);
			MacLearnConfig macLearn = (MacLearnConfig) o.getByName(name);
			macLearn.setEnabled(false);
		}
		return null;
	}

	public void defineGrammar() {
        // States are declared from the last word back, and each call names the state that follows
        // it.
        resetToEmpty(rootToken);
        addLiteralRange(disableToken, rootToken, -1, 1, flagValue, "disable", "disable keyword");
        addNot(interfaceNameToken, disableToken, -1, 1, "interface name");
        addLiteral(macLearnToken, interfaceNameToken, -1, "mac-learn", "mac-learn keyword");
	}
}
