package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.CaAlertExpiration;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.ui.MainFrameController;

/**
 * CA input machine
 */
public class CaServerConfig extends StateMachine {

	/** The command tree */
	private CommandStack tree;
	/** The host - the crypto submode machine registry */
	private CryptoSubmodeRegistry host;

	/** The command node for "crypto ca trustpoint" */
	private CommandNode server;

	/** The command node for "crypto ca trustpool policy" */
	private CommandNode crlConfig;

	/** The command node for "crypto ca certificate chain" */
	private CommandNode profile;

	/** The command node for "crypto ca certificate map" */
	private CommandNode certMap;

	/** The command node for "crypto ca server" */
	private CommandNode alert;

	// Command state constants
	static int nextId = 0;

	/**
	 * State ids come from nextId in declaration order, CA = 0 through ROOT = 19; inserting or
	 * moving a line here renumbers every state after it.
	 */
	public final static int CA = nextId++;
	public final static int TRUSTPOINT = nextId++;
	public final static int TRUSTPOINT_NAME = nextId++;
	public final static int TRUSTPOOL = nextId++;
	public final static int TRUSTPOOL_POLICY = nextId++;
	public final static int CERTIFICATE = nextId++;
	public final static int CERT_CHAIN = nextId++;
	public final static int CERT_CHAIN_NAME = nextId++;
	public final static int CERT_MAP = nextId++;
	public final static int CERT_MAP_NAME = nextId++;
	public final static int CERT_MAP_INDEX = nextId++;
	public final static int SERVER = nextId++;
	public final static int SPARE_NODE = nextId++;
	public final static int ALERTS = nextId++;
	public final static int EXPIRATION = nextId++;
	public final static int BEGIN = nextId++;
	public final static int BEGIN_VALUE = nextId++;
	public final static int REPEAT = nextId++;
	public final static int REPEAT_VALUE = nextId++;
	public final static int ROOT = nextId++;

	// Command option constants
	public final static int MODE_1 = 1;
	public final static int MODE_2 = 2;
	public final static int MODE_3 = 3;
	public final static int MODE_4 = 4;
	public final static int MODE_5 = 5;
	public final static int MODE_6 = 6;
	public final static int MODE_7 = 7;
	public final static int MODE_8 = 8;
	public final static int MODE_9 = 9;
	public final static int MODE_10 = 10;
	public final static int MODE_11 = 11;
	public final static int MODE_12 = 12;
	public final static int MODE_13 = 13;

	/**
	 * Sub-action values under "certificate": int slot 2 is KIND_1 for map and KIND_2 for chain.
	 */
	public final static int KIND_1 = 1;
	public final static int KIND_2 = 2;

	/**
	 * LEVEL_2 has the same value as MODE_2, which registerCommands pairs with the "certificate"
	 * keyword.
	 */
	private final static int LEVEL_2 = 2;
	private final static int LEVEL_3 = 3;
	private final static int LEVEL_4 = 4;

	/**
	 * Constructor.
	 * 
	 * @param host the crypto submode machine registry
	 */
	public CaServerConfig(CryptoSubmodeRegistry host) {
		this.host = host;
		tree = host.getRegistry();
		// The five nodes are snapshots taken before registerCommands runs. handleInput later sets
		// their values and restores them to enter each submode.
		server = tree.snapshot();
		crlConfig = tree.snapshot();
		profile = tree.snapshot();
		certMap = tree.snapshot();
		alert = tree.snapshot();
		// Commands are built before "ca" is registered with the host, so the host never gets this
		// machine with an empty tree.
		registerCommands();
		// register this states root commands with host machine
		registerRoot();
	}

	/**
	 * Register the root command with the host crypto submode machine
	 */
	private void registerRoot() {
		host.registerCommand("ca", this);
	}

	/**
	 * Returns the CommandStack representing the CA command tree.
	 * @return the CommandStack representing the CA command tree
	 */
	public CommandStack getTree() {
		return tree;
	}

	/**
	 * Returns a copy of the "crypto ca trustpoint" command node.
	 */
	public CommandNode copyServer() {
		// A new node is made on each call.
		return new CommandNode(server);
	}

	/**
	 * Returns a copy of the profile command node with an accept all action
	 */
	public CommandNode newAllowAllHolder() {
		// The copy accepts unknown input, so any keyword under it is taken rather than rejected.
		return new CommandNode(profile) {
			@Override
			protected boolean acceptsUnknown() {
				return true;
			}
		};
	}

	/**
	 * Registers a callback to handle the certificate map command
	 * @param msg the command keyword
	 * @param callback the callback to handle the command
	 */
	public void setCertMap(String msg, CommandCallback callback) {
		certMap.registerHandler(msg, callback);
	}

	/**
	 * Returns the certificate map of the certificate map command node
	 */
	public CertificateMap getCertMap() {
		return (CertificateMap) certMap.getValue();
	}

	/**
	 * Registers a callback to handle the "crypto ca certificate chain" command
	 * @param msg the command keyword
	 * @param callback the callback to handle the command
	 */
	public void setProfile(String msg, CommandCallback callback) {
		profile.registerHandler(msg, callback);
	}

	/**
	 * Returns the trustpoint of the "crypto ca certificate chain" command node
	 */
	public Trustpoint getProfile() {
		return (Trustpoint) profile.getValue();
	}

	/**
	 * Registers a callback to handle the "crypto ca trustpoint" command
	 * @param msg the command keyword
	 * @param callback the callback to handle the command
	 */
	public void setServer(String msg, CommandCallback callback) {
		server.registerHandler(msg, callback);
	}

	/**
	 * Returns the trustpoint of the "crypto ca trustpoint" command node
	 */
	public Trustpoint getServer() {
		return (Trustpoint) server.getValue();
	}

	/**
	 * Registers a callback to handle the "crypto ca trustpool policy" command
	 * @param msg the command keyword
	 * @param callback the callback to handle the command
	 */
	public void setCrlConfig(String msg, CommandCallback callback) {
		crlConfig.registerHandler(msg, callback);
	}

	/**
	 * Registers a callback to handle the "crypto ca server" command
	 * @param msg the command keyword
	 * @param callback the callback to handle the command
	 */
	public void setAlert(String msg, CommandCallback callback) {
		alert.registerHandler(msg, callback);
	}

	/**
	 * Returns the local CA server of the "crypto ca server" command node
	 */
	public com.cisco.pdm.pdmdata.crypto.CaServerConfig getAlert() {
		return (com.cisco.pdm.pdmdata.crypto.CaServerConfig) alert.getValue();
	}

	/**
	 * Received input from the host machine
	 */
	@Override
	public Object execute(CommandArgs args) {
		// Int slot 1 holds the value registerCommands pairs with the second keyword: MODE_7
		// trustpoint, MODE_8 trustpool, MODE_9 server, MODE_11 alerts, LEVEL_2 (= MODE_2)
		// certificate. Any other value matches no case and nothing happens.
		int level = args.getInt(1);
		int action = 0;

		switch (level) {
			case LEVEL_2 :
				action = args.getInt(2);
				switch (action) {
					case KIND_1 :
						// crypto ca certificate map <map-name> <index>
						TunnelGroupMapSettings map = args.getConfig().getCommandRegistry()
								.getIsakmpSettings();
						// Get the map name
						String cmName = args.getString(2);
						// The map name comes from string slot 2 and the index from int slot 3,
						// bounded by MODE_1 and 65535. A new CertificateMap is made and added on
						// every entry; nothing here looks up an existing rule with the same name
						// and index.
						CertificateMap cm = new CertificateMap(args
								.getInt(3), cmName);
						map.getRules().addEntry(cm);
						certMap.setValue(cm);
						// From here on, lines go to the handlers given to setCertMap, and
						// getCertMap returns cm.
						tree.restore(certMap);
						break;
					case KIND_2 :
						// crypto ca certificate chain <name>
						String tpName = args.getString(0);
						TrustpointRegistry tpReg = args.getConfig().getTrustpointRegistry();
						// getTrustpoint is called only when find misses. tp is taken from the
						// second find, not from that call.
						if (tpReg.findTrustpoint(tpName) == null)
							tpReg.getTrustpoint(tpName);
						Trustpoint tp = (Trustpoint) tpReg.findTrustpoint(tpName);
						profile.setValue(tp);
						tree.restore(profile);
				}
				break;
			case MODE_7 :
				// crypto ca trustpoint <name>
				String tpName = args.getString(0);
				TrustpointRegistry tpReg = args.getConfig().getTrustpointRegistry();
				if (tpReg.findTrustpoint(tpName) == null)
					tpReg.getTrustpoint(tpName);
				Trustpoint tp = (Trustpoint) tpReg.findTrustpoint(tpName);
				server.setValue(tp);
				tree.restore(server);
				break;
			case MODE_8 :
				// crypto ca trustpool policy
				action = args.getInt(2);
				// Only "trustpool policy" (MODE_10 in slot 2) opens the submode. Any other slot 2
				// value leaves the tree unchanged.
				if (action == MODE_10) {
					TrustPoolPolicy pol = args.getConfig().getTrustPoolConfig().getPolicy();
					crlConfig.setValue(pol);
					tree.restore(crlConfig);
				}
				break;
			case MODE_9 :
				// crypto ca server
				com.cisco.pdm.pdmdata.crypto.CaServerConfig caServer = args.getConfig().getExtraSettings().getCaServerConfig();
				// Every entry into the submode overwrites these two flags, whatever they held
				// before.
				caServer.setRolloverEnabled(true);
				caServer.setShutdown(false);
				alert.setValue(caServer);
				tree.restore(alert);
				break;
			case MODE_11 :
				// crypto ca alerts expiration begin <value> repeat <value>
				CaAlertExpiration ca = MainFrameController
						.currentDevice().getExtraSettings().getCaAlertExpiration();
				ca.setExpirationBegin(args.getInt(2));
				ca.setExpirationRepeat(args.getInt(3));
				break;
		}

		// Always returns null.
		return null;
	}

	/**
	 * Constructs the state machine
	 */
	public void registerCommands() {
		// Each add below names only states already added as its next or alternate. The tree is
		// built leaf-first, so these lines cannot be reordered freely.
		resetToEmpty(ROOT);

		// crypto ca server
		addLiteralRange(SERVER, ROOT, -1, MODE_1, MODE_9, "server",
				"crypto ca server");
		addRange(CERT_MAP_INDEX, ROOT, -1, MODE_3, MODE_1, 65535, "map index");
		addNot(CERT_MAP_NAME, CERT_MAP_INDEX, -1, KIND_2, "map name");

		// crypto ca certificate map
		addLiteralRange(CERT_MAP, CERT_MAP_NAME, -1, KIND_2, MODE_1, "map",
				"cert map");

		addNot(CERT_CHAIN_NAME, ROOT, -1, 0,
				"crypto ca certificate chain <tp_name>");
		addLiteralRange(CERT_CHAIN, CERT_CHAIN_NAME, CERT_MAP, KIND_2, MODE_2,
				"chain", "crypto ca certificate chain");

		addLiteralRange(CERTIFICATE, CERT_CHAIN, SERVER, KIND_1, MODE_2,
				"certificate", "crypto ca certificate");

		addNot(TRUSTPOINT_NAME, ROOT, -1, 0, "crypto ca trustpoint <name>");
		addLiteralRange(TRUSTPOINT, TRUSTPOINT_NAME, CERTIFICATE, KIND_1,
				MODE_7, "trustpoint", "crypto ca trustpoint");

		addLiteralRange(TRUSTPOOL_POLICY, ROOT, -1, KIND_2, MODE_10, "policy",
				"crypto ca trustpool policy");
		addLiteralRange(TRUSTPOOL, TRUSTPOOL_POLICY, TRUSTPOINT, KIND_1,
				MODE_8, "trustpool", "crypto ca trustpool");

		addRange(REPEAT_VALUE, ROOT, -1, MODE_3, MODE_1, 14, "repeat value");
		addLiteral(REPEAT, REPEAT_VALUE, -1, "repeat",
				"crypto ca alert expiration begin");
		addRange(BEGIN_VALUE, REPEAT, -1, KIND_2, MODE_1, 90, "begin value");
		addLiteral(BEGIN, BEGIN_VALUE, ROOT, "begin",
				"crypto ca alert expiration begin");
		addLiteral(EXPIRATION, BEGIN, -1, "expiration",
				"crypto ca alert expiration");
		addLiteralRange(ALERTS, EXPIRATION, TRUSTPOOL, KIND_1, MODE_11,
				"alerts", "crypto ca alert");
		// CA is the entry state. From ALERTS the alternate links run to trustpool, trustpoint,
		// certificate and server, so each second keyword is reachable after "ca".
		addLiteral(CA, ALERTS, -1, "ca", "crypto ca");
	}
}
