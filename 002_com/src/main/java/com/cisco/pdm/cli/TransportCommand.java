/*
 * Adds a "transport tcp" keyword to a ServiceInsertionCommand hub. It takes its config from the
 * hub's copyConfig and registers itself under "transport" with setEntry. On execute it asks the
 * hub's registry to apply that config, without reading any argument.
 */
package com.cisco.pdm.cli;

public class TransportCommand extends CliCommand {
	private ServiceInsertionCommand transportHub;
	private CommandConfig session;

	static int keyCounter = 0;

	public TransportCommand(ServiceInsertionCommand transportHub) {
		this.transportHub = transportHub;
		// Values stored through putValue go into this config, which is the one execute later
		// applies and getValue reads.
		this.session = transportHub.copyConfig();

		defineKeywords();

		registerHandler();
	}

	private void registerHandler() {
		transportHub.setEntry("transport", this);
	}

	public void putValue(String key, CommandAction value) {
		session.putAction(key, value);
	}

	@Override
	public Object execute(CommandArgs args) {
		transportHub.getRegistry().applyConfig(session);

		return null;
	}

	public Object getValue() {
		return session.getValue();
	}

	public ServiceInsertionCommand getTransportHub() {
		return transportHub;
	}

	public static final int transportNode = keyCounter++;
	public static final int tcpNode = keyCounter++;
	public static final int rootNode = keyCounter++;

	private void defineKeywords() {
		initNodes(rootNode);

		addCommandNode(tcpNode, rootNode, -1, "tcp", "keyword tcp");

		// "transport" leads to "tcp", whose child is rootNode, so the accepted form is "transport
		// tcp".
		addCommandNode(transportNode, tcpNode, -1, "transport", " keyword transport");
	}
}
