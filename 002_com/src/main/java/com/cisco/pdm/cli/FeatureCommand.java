/*
 * Parses license-related commands for the handler names "feature", "custom-id", "transport",
 * "privacy" and "utility", all registered on a LicenseCommand. In the grammar, each leading
 * keyword writes a selector code into int slot 0 and stores its operands in other int or string
 * slots. execute switches on that selector and updates the LicenseConfig of the firewall in args,
 * or of Firewall.getInstance() when args has none. After every execute, the state created in the
 * constructor is handed to session.restore; setEntry adds handlers to that same state.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.LicenseCommand;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Provide CLI command parsing for feature license keys
 * 
 */
public class FeatureCommand extends StateMachine {

	private LicenseCommand registry;
	private CommandStack session;
	private CommandNode config;

	/**
	 * The nodes are numbered from FEATURE_KEYWORD 0 to PORT_VALUE_ARG 27, which makes
	 * KEYWORD_COUNT 28. VERSION_KEYWORD (19) and HOSTNAME_KEYWORD (20) also serve as values stored
	 * in slot 7 and compared in execute, so renumbering them changes both sides together.
	 */
	static int keywordCounter = 0;
	public static final int FEATURE_KEYWORD = keywordCounter++;
	public static final int TIER_KEYWORD = keywordCounter++;
	public static final int FEATURE_VALUE_ARG = keywordCounter++;
	public static final int SECURITY_PLUS_KEYWORD = keywordCounter++;	
	public static final int CONTEXT_KEYWORD = keywordCounter++;
	public static final int CONTEXT_VALUE_ARG = keywordCounter++;
	public static final int STRONG_ENCRYPTION_KEYWORD = keywordCounter++;
	public static final int MOBILE_SP_KEYWORD = keywordCounter++;
	public static final int CARRIER_KEYWORD = keywordCounter++;
	public static final int TRANSPORT_KEYWORD = keywordCounter++;
	public static final int TYPE_KEYWORD = keywordCounter++;
	public static final int TYPE_VALUE_ARG = keywordCounter++;
	public static final int URL_KEYWORD = keywordCounter++;
	public static final int URL_VALUE_ARG = keywordCounter++;
	public static final int UTILITY_URL_VALUE_ARG = keywordCounter++;
	public static final int URL_SCOPE = keywordCounter++;
	public static final int UTILITY_URL_KEYWORD = keywordCounter++;
	public static final int PRIVACY_ARG = keywordCounter++;
	public static final int PRIVACY_KEYWORD = keywordCounter++;
	public static final int VERSION_KEYWORD = keywordCounter++;
	public static final int HOSTNAME_KEYWORD = keywordCounter++;
	public static final int ALL_KEYWORD = keywordCounter++;
	public static final int PRIVACY_SCOPE = keywordCounter++;
	public static final int UTILITY_KEYWORD = keywordCounter++;
	public static final int PROXY_KEYWORD = keywordCounter++;
	public static final int PROXY_VALUE_ARG = keywordCounter++;
	public static final int PORT_KEYWORD = keywordCounter++;
	public static final int PORT_VALUE_ARG = keywordCounter++;
	public static final int KEYWORD_COUNT = keywordCounter++;
	/**
	 * The ARG_n constants are slot indices, not node indices; the url value uses slot 5 through
	 * the literal 5 in both the grammar and execute.
	 */
	public static final int ARG_0 = 0;
	public static final int ARG_1 = 1;
	public static final int ARG_2 = 2;
	public static final int ARG_3 = 3;
	public static final int ARG_4 = 4;
	public static final int ARG_6 = 6;
	public static final int ARG_7 = 7;
	public static final int ARG_8 = 8;
	public static final int ARG_9 = 9;
	public static final int ARG_10 = 10;
	public static final int ARG_11 = 11;
	public static final int ARG_12 = 12;
	public static final int ARG_13 = 13;
	public static final int ARG_14 = 14;
	public static final int ARG_15 = 15;

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	/**
	 * Handles the feature license commands.
	 * 
	 * @param handler
	 *            the license command handler
	 */
	public FeatureCommand(LicenseCommand handler) {
		this.registry = handler;

		// The hub and the state are obtained once, from the handler, and reused by every later
		// execute.
		this.session = registry.getHub();
		this.config = registry.createState();

		defineGrammar();
		registerCommands();
	}

	public CommandStack getSession() {
		return session;
	}

	private void registerCommands() {
		registry.registerHandler("feature", this);
		registry.registerHandler("custom-id", this);
		registry.registerHandler("transport", this);
		registry.registerHandler("privacy", this);
		registry.registerHandler("utility", this);
	}

	public String getUsage() {
		return null;
	}

	public void setEntry(String gt, CommandCallback action) {
		// Handlers registered here go into the state that execute passes to session.restore.
		config.registerHandler(gt, action);
	}

	/**
	 * Execute the feature command
	 * 
	 * @param args
	 *            the command arguments,
	 */
	@Override
	public Object execute(CommandArgs args) {
		
		Firewall fw = args.getConfig();
		LicenseConfig licenseConfig;
		// Without a firewall the current device's licence config is used (the system context
		// has no LicenseConfig of its own; its getLogConfig() is 001's LicenseSettings).
		if (fw == null) {
			licenseConfig = Firewall.getInstance().getLicenseConfig();
		} else {
			licenseConfig = fw.getLicenseConfig();
		}
		
		// The int and the string at index 0 are read separately: the int is the selector code, and
		// the string is the tier value stored by the feature value node.
		switch (args.getInt(ARG_0)) {
		// "feature tier X" stores selector 0 through the tier keyword and puts X in string slot 0.
		case 0:
			licenseConfig.setFeatureTier(args.getString(ARG_0));
			break;
		case 1:
			// The context count comes from int slot 4, which the range node fills with a value
			// from 1 to 248.
			licenseConfig.setFeatureContext(args.getInt(ARG_4));
			break;
		case 2:
			licenseConfig.setStrongEncryption(true);
			break;
		case 15:
			licenseConfig.setSecurityPlus(true);
		case 3:
		// Selectors 3 (mobile-sp) and 4 (carrier) have the same effect.
		case 4:
			licenseConfig.setMobileSP(true);
			break;
		// Both the "transport" and "type" keywords store 6, so "transport type X" reaches this
		// case with X in string slot 2.
		case 6:
			licenseConfig.setTransportType(args.getString(ARG_2));
			break;
		case 8:
			licenseConfig.setTransportUrlEnabled(false);
			// The url value comes from string slot 5, the slot that URL_VALUE_ARG fills.
			licenseConfig.setTransportUrl(args.getString(5));
			break;
		case 9:
			licenseConfig.setUtilityUrl(args.getString(ARG_6));
			break;
		case 10:
			// Slot 7 holds the node constant of the chosen scope keyword; only hostname (20) and
			// version (19) set a flag, so "all" (21) changes nothing here.
			if (args.getInt(ARG_7) == HOSTNAME_KEYWORD) {
				licenseConfig.setPrivacyHostName(true);
			} else if (args.getInt(ARG_7) == VERSION_KEYWORD) {
				licenseConfig.setPrivacyVersion(true);
			}
			break;
		case 12:
			// Host and port are both stored as strings, taken from string slots 13 and 14 as the
			// proxy and port nodes filled them.
			licenseConfig.setProxyHost(args.getString(ARG_13));
			licenseConfig.setProxyPort(args.getString(ARG_14));
			// A selector with no case, such as 11 from the bare utility keyword, leaves the
			// license configuration unchanged.
			break;
		}

		// The state is restored on every path, including selectors that matched no case.
		session.restore(config);
		return null;
	}

	/**
	 * Define the grammar for the feature commands
	 */
	private void defineGrammar() {
		// Clears the node table and sizes it to 28 before any node is added.
		resetToEmpty(KEYWORD_COUNT);

		// Features
		addActionKeyword(CARRIER_KEYWORD, KEYWORD_COUNT, KEYWORD_COUNT, ARG_0, ARG_4,
				"carrier", "key-word carrier");
		addActionKeyword(MOBILE_SP_KEYWORD, KEYWORD_COUNT, CARRIER_KEYWORD, ARG_0, ARG_3,
				"mobile-sp", "key-word mobile-sp");
		addActionKeyword(STRONG_ENCRYPTION_KEYWORD, KEYWORD_COUNT, MOBILE_SP_KEYWORD, ARG_0,
				ARG_2, "strong-encryption", "key-word strong-encryption ");
		// The context value is accepted in the range 1 to 248 and stored in slot 4, the slot that
		// case 1 reads.
		addRange(CONTEXT_VALUE_ARG, KEYWORD_COUNT ,KEYWORD_COUNT, ARG_4, ARG_1, 248, "context value");
		addActionKeyword(CONTEXT_KEYWORD, CONTEXT_VALUE_ARG, STRONG_ENCRYPTION_KEYWORD, ARG_0, ARG_1,
				"context", "key-word context ");
		addActionKeyword(UTILITY_KEYWORD, KEYWORD_COUNT, CONTEXT_KEYWORD, ARG_0, ARG_11,
				"utility", "key-word utility");
		addEmpty(PRIVACY_SCOPE, KEYWORD_COUNT, KEYWORD_COUNT);
		// The three privacy scope keywords are alternatives to one another, and each one writes
		// its own node constant into slot 7.
		addActionKeyword(ALL_KEYWORD, PRIVACY_SCOPE, -1, ARG_7, ALL_KEYWORD, "all", "key-word all");
		addActionKeyword(VERSION_KEYWORD, PRIVACY_SCOPE, ALL_KEYWORD, ARG_7, VERSION_KEYWORD,
				"version", "key-word version");
		addActionKeyword(HOSTNAME_KEYWORD, PRIVACY_SCOPE, VERSION_KEYWORD, ARG_7,
				HOSTNAME_KEYWORD, "hostname", "key-word hostname");
		addActionKeyword(PRIVACY_KEYWORD, HOSTNAME_KEYWORD, UTILITY_KEYWORD, ARG_0,
				ARG_10, "privacy", "key-word privacy");
		// The proxy branch is "proxy HOST port PORT", with HOST stored in slot 13 and PORT in slot
		// 14.
		addNot(PORT_VALUE_ARG, KEYWORD_COUNT, KEYWORD_COUNT,
				ARG_14, "port value");
		addKeyword(PORT_KEYWORD, PORT_VALUE_ARG, -1, "port", "port");
		addNot(PROXY_VALUE_ARG, PORT_KEYWORD,
				-1, ARG_13, "proxy value");
		addActionKeyword(PROXY_KEYWORD, PROXY_VALUE_ARG, -1,
				ARG_0, ARG_12, "proxy", "key-word proxy");

		addEmpty(URL_SCOPE, KEYWORD_COUNT, KEYWORD_COUNT);		
		addNot(UTILITY_URL_VALUE_ARG, KEYWORD_COUNT, KEYWORD_COUNT, ARG_6, "url value");
		addActionKeyword(UTILITY_URL_KEYWORD, UTILITY_URL_VALUE_ARG, URL_VALUE_ARG, ARG_0,
				ARG_9, "utility", "key-word utility");
		addNot(URL_VALUE_ARG, KEYWORD_COUNT, KEYWORD_COUNT, 5, "url value");
		addActionKeyword(URL_KEYWORD, UTILITY_URL_KEYWORD, PROXY_KEYWORD, ARG_0,
				ARG_8, "url", "key-word url");
		addNot(TYPE_VALUE_ARG,
				KEYWORD_COUNT, KEYWORD_COUNT, ARG_2,
				"type value");
		addActionKeyword(TYPE_KEYWORD, TYPE_VALUE_ARG, URL_KEYWORD,
				ARG_0, ARG_6, "type", "key-word type");
		addActionKeyword(TRANSPORT_KEYWORD, TYPE_KEYWORD, PRIVACY_KEYWORD,
				ARG_0, ARG_6, "transport", "key-word transport");
		
		
		addActionKeyword(SECURITY_PLUS_KEYWORD, KEYWORD_COUNT, CONTEXT_KEYWORD, ARG_0, ARG_15, "security-plus", "key-word security-plus");
		
		addNot(FEATURE_VALUE_ARG, KEYWORD_COUNT, KEYWORD_COUNT, ARG_0, "feature value");
		addActionKeyword(TIER_KEYWORD, FEATURE_VALUE_ARG, SECURITY_PLUS_KEYWORD, ARG_0, ARG_0,
				"tier", "key-word tier");

		// "feature" is the root keyword; TRANSPORT_KEYWORD is its alternative, which links the
		// transport, url, proxy, privacy and utility branches through their chained alternatives.
		addKeyword(FEATURE_KEYWORD, TIER_KEYWORD, TRANSPORT_KEYWORD, "feature",
				"key-word feature");
		
		
	}
}
