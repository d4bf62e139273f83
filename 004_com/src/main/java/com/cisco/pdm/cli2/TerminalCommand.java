/*
 * Provides help-tree syntax for "terminal width" and "terminal [no] monitor". execute performs no
 * action and returns null, so parsing these lines changes no configuration.
 */
package com.cisco.pdm.cli2;

public class TerminalCommand extends CommandTree {
	private HandlerChain registry;

	public TerminalCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("terminal", this);
	}

	public Object execute(TokenReader reader) {
		Object returnObj = null;
		return returnObj;
	}

	/* ********* begin code added for Get Help tree support ********* */
	public final static int TERMINAL_KEYWORD = 0;

	public final static int WIDTH_KEYWORD = 1;

	public final static int DEFAULT_VALUE = 2;

	public final static int RANGE_VALUE = 3;

	public final static int NO_KEYWORD = 4;

	public final static int TERMINAL_MONITOR_ARG = 5;

	public final static int MONITOR_KEYWORD = 6;

	public final static int ROOT_TOKEN = 7;

	public final static int ENABLED_FLAG = 0;

	public final static int DISABLED_FLAG = ENABLED_FLAG + 1;

	private void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		// "monitor" writes 1 into int slot 1. It is the next node both of "no" and of the skip
		// node, which is listed as the alternative to "no".
		addRangeHelpNode(MONITOR_KEYWORD, ROOT_TOKEN, -1, 1,
				1, "monitor", "terminal monitor");
		addSkipNode(TERMINAL_MONITOR_ARG, MONITOR_KEYWORD,
				2, 1);
		addHelpNode(NO_KEYWORD, MONITOR_KEYWORD, TERMINAL_MONITOR_ARG, "no",
				"disable syslog messages on the console");
		// Slot 2 takes the width: 0 through the default node, or 40 to 511 through the range node
		// listed as its alternative.
		addRangeNode(RANGE_VALUE, ROOT_TOKEN, -1, 2, 40, 511,
				"or in the range of 40 to 511");
		addRangeNode(DEFAULT_VALUE, ROOT_TOKEN, RANGE_VALUE, 2, 0, 0,
				"0 means default which is 511");
		// "width" writes 0 into slot 1 and has "no" as its alternative.
		addRangeHelpNode(WIDTH_KEYWORD, DEFAULT_VALUE, NO_KEYWORD,
				1, 0, "width", "set width for screen");
		addHelpNode(TERMINAL_KEYWORD, WIDTH_KEYWORD, -1, "terminal",
				"change console terminal settings");
	}
	/* ********* end code added for Get Help tree support ********* */
}
