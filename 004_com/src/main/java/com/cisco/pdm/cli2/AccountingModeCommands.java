/*
 * Handles the accounting-mode, reactivation-mode and max-failed-attempts lines inside an AAA
 * server group, writing each setting to the group supplied by AaaServerCommand. The grammar stores
 * the keyword in int slot 1 and its arguments in string slot 0 and int slots 2 and 3, which
 * execute reads back.
 */
package com.cisco.pdm.cli2;

public class AccountingModeCommands extends CommandTree {	
	/**
	 * Parent command that dispatches these keywords here and supplies the current server group.
	 */
	AaaServerCommand config;
	/**
	 * Values the three keywords store in int slot 1.
	 */
	public static final int MODE_ACCOUNTING = 1;
	public static final int MODE_REACTIVATION = 2;
	public static final int MODE_MAX_FAILED = 3;
	public static final int MODE_DEFAULT = MODE_ACCOUNTING;
	static int tokenCounter = 0;
	private final static int ACCOUNTING_MODE_KEYWORD = tokenCounter++;
	private final static int ACCOUNTING_GROUP_NODE = tokenCounter++;
	private final static int REACTIVATION_MODE_KEYWORD = tokenCounter++;
	private final static int DEADTIME_ARG = tokenCounter++;
	private final static int DEADTIME_KEYWORD = tokenCounter++;
	private final static int DEADTIME_NODE = tokenCounter++;
	private final static int MAX_FAILED_ATTEMPTS_KEYWORD = tokenCounter++;
	private final static int ATTEMPTS_ARG = tokenCounter++;
	private final static int ROOT_NODE = tokenCounter++;

	public AccountingModeCommands(AaaServerCommand aaaConfig) {
		this.config = aaaConfig;
		defineCommands();
		register();
	}

	public void register() {
		// All three keywords are routed to this same tree; execute tells them apart by slot 1.
		config.bindServerCommand("accounting-mode", this);
		config.bindServerCommand("reactivation-mode", this);
		config.bindServerCommand("max-failed-attempts", this);
	}

	public Object execute(TokenReader reader) {
		// MODE_DEFAULT serves as a slot index here, so mode is read from int slot 1; any value
		// outside 1 to 3 changes nothing.
		int mode = reader.getInt(MODE_DEFAULT);
		int simultaneous = reader.getInt(0) == 1 ? 1 : 0;
		com.cisco.pdm.pdmdata.auth.AaaServerGroup group = config.getServerCommand();
		switch (mode) {
			case MODE_ACCOUNTING:
				group.setAccountingMode(reader.getString(0));
				break;
			case MODE_REACTIVATION:
				group.setReactivationMode(reader.getString(0));
				// Slot 2 is 1 only when "deadtime" followed the mode, and slot 3 then holds a
				// value from 0 to 1440.
				if (reader.getInt(2) == 1) {
					group.setDeadtime(reader.getInt(3));
				}
				break;
			case MODE_MAX_FAILED:
				// max-failed-attempts takes a value from 1 to 5, read from slot 2.
				group.setMaxFailedAttempts(reader.getInt(2));
				break;
		}
		return null;
	}

 	/**
 	 * Builds the command tree for accounting-mode, reactivation-mode
 	 * [deadtime] and max-failed-attempts.
 	 */
	public void defineCommands(){
		initRootNode(ROOT_NODE);
		addRangeNode(ATTEMPTS_ARG, ROOT_NODE, ROOT_NODE, 2, 1, 5, "");
		addRangeHelpNode(MAX_FAILED_ATTEMPTS_KEYWORD, ATTEMPTS_ARG, -1, 1, 3, "max-failed-attempts","");
		addRangeNode(DEADTIME_NODE, ROOT_NODE, -1, 3, 0, 1440, "");
		// After "deadtime" the tree continues to its value; otherwise it falls back to the root,
		// so the deadtime is optional.
		addRangeHelpNode(DEADTIME_KEYWORD, DEADTIME_NODE,ROOT_NODE, 2, 1, "deadtime", "");
		addStringNode(DEADTIME_ARG, DEADTIME_KEYWORD,-1, 0, "");
		addRangeHelpNode(REACTIVATION_MODE_KEYWORD, DEADTIME_ARG, MAX_FAILED_ATTEMPTS_KEYWORD, 1, 2, "reactivation-mode", "");
		// The accounting-mode argument goes into string slot 0, the same slot the
		// reactivation-mode argument uses.
		addStringNode(ACCOUNTING_GROUP_NODE, ROOT_NODE, -1, 0, "");
		addRangeHelpNode(ACCOUNTING_MODE_KEYWORD,
					 	 ACCOUNTING_GROUP_NODE,
					 	 REACTIVATION_MODE_KEYWORD,
					 	 1, 
					 	 1,
					 	 "accounting-mode",
					 	 "");


	}

}
