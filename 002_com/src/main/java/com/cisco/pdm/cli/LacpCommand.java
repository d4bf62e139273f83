/*
 * Parses "lacp port-priority" and "lacp max-bundle" in interface configuration and applies the
 * result to the interface currently being configured. The constructor builds the grammar and then
 * registers under "lacp" with the interface command. At execute time, that command supplies the
 * current interface.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.InterfaceBase;

public class LacpCommand extends CliCommand {

	/**
	 * The parent interface command, which supplies the interface that execute modifies.
	 */
	private InterfaceCommand interfaceCommand;

	static int counter = 0;
	public static final int LACP_KW = counter++;
	public static final int PORT_PRIORITY_KW = counter++;
	public static final int PORT_PRIORITY_VALUE = counter++;
	public static final int MAX_BUNDLE_KW = counter++;
	public static final int MAX_BUNDLE_VALUE = counter++;
	public static final int ROOT = counter++;

	public LacpCommand(InterfaceCommand iCommand) {
		this.interfaceCommand = iCommand;
		defineLacpSyntax();
		registerLacpHandler();
	}

	private void registerLacpHandler() {
		interfaceCommand.setProperty("lacp", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		InterfaceBase iface = interfaceCommand.getCurrentInterface();
		iface.setMode(args.getInt(0));
		int uc = args.getInt(0);
		// Int slot 0 is filled (1-65535) only when port-priority is given, so 0 leaves the port
		// priority untouched.
		if (uc > 0) {
			iface.setPortPriority(uc);
		}
		return null;
	}

	private void defineLacpSyntax() {
		setRoot(ROOT);
		addArgument(MAX_BUNDLE_VALUE, ROOT, -1, 2, "max-bundle value 1-8");
		addKeyword(MAX_BUNDLE_KW, MAX_BUNDLE_VALUE, -1, "max-bundle",
				"max-bundle keyword");
		// port-priority is range-checked to 1-65535 and stored in int slot 0. max-bundle is the
		// alternative branch after the lacp keyword.
		addRangedInt(PORT_PRIORITY_VALUE, ROOT, -1, 0, 1, 65535,
				"lacp port-priority 1-65535");
		addKeyword(PORT_PRIORITY_KW, PORT_PRIORITY_VALUE, MAX_BUNDLE_KW,
				"port-priority", "port-priority keyword");
		addKeyword(LACP_KW, PORT_PRIORITY_KW, -1, "lacp", "lacp keyword");
	}

}
