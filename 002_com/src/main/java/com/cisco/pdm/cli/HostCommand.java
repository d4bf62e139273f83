package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.SourceGroup;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * <P>
 *
 * This command is used to configure the host and keepalive parameters.
 *
 */
public class HostCommand extends StateMachine {
	private ServiceRegistry serviceRegistry;

	/**
	 * Ids run from 0 (host) to 10; rootId takes 11, the node count.
	 */
	static int idCounter = 0;

	private static final int hostId = idCounter++;
	private static final int dnsValueId = idCounter++;
	private static final int userId = idCounter++;
	private static final int userNameId = idCounter++;
	private static final int passwordId = idCounter++;
	private static final int passwordValueId = idCounter++;
	private static final int keepaliveId = idCounter++;
	private static final int retryTimerId = idCounter++;
	private static final int retryTimerValueId = idCounter++;
	private static final int retryCountId = idCounter++;
	private static final int retryCountValueId = idCounter++;
	private static final int rootId = idCounter++;

	/**
	 * execute only tests flagOne (host) and flagThree (keepalive). These are the slot 1 values
	 * stored by the host and keepalive keywords.
	 */
	private static final int flagOne 	= 1;
	private static final int flagTwo 	= 1;
	private static final int flagThree 	= 2;
	private static final int flagFour 	= 1;
	private static final int flagFive 	= 2;
	private static final int flagSix 	= 3;
	private static final int flagSeven 	= 2;
	private static final int flagEight 	= 3;

	/**
	 * The constructor for the HostCommand. It first defines all the commands
	 * that the 'host' and 'keepalive' commands can be followed by, and then it
	 * registers itself.
	 *
	 * @param rawServiceRegistry that this command is registered on
	 * @see CliCommand
	 */
	public HostCommand(ServiceRegistry rawServiceRegistry) {
		serviceRegistry = rawServiceRegistry;
		defineHostCommands();
		registerHost();
	}
	/**
	 * It registers a child command on our registry
	 */
	private void registerHost() {
			serviceRegistry.addSubcommand("host", this);
			serviceRegistry.addSubcommand("keepalive", this);
	}

	/**
	 * It specifies the action to be performed when the user enters
	 * the 'host' or 'keepalive' command.
	 * @param args - the argument received from CLI command parsing.
	 *
	 * @see CommandAction
	 */
	@Override
	public Object execute(CommandArgs args) throws CodedException {
		SourceGroup config;
		String host;
		String ip=null;
		String key=null;

		config = serviceRegistry.getHostConfig();

		switch (args.getInt(1)) {
		case flagOne:
			// String slots 1..3 hold the host, the user name and the password.
			host	= args.getString(1);
			ip		= args.getString(2);
			key		= args.getString(3);
			config.setHost(host);
			config.setUser(ip);
			config.setPassword(key);
			// Authentication is marked as used exactly when a user name was parsed.
			config.setEnabled(ip != null);
			break;

		case flagThree:
			// The retry timer (1..65535) is in int slot 2, and the retry count (1..32) is in int
			// slot 3.
			config.setRetryTimer(args.getInt(2));
			config.setRetryCount(args.getInt(3));
			break;
		}

		return null;
	}

	/**
	 * This method defines all the commands that may follow the
	 * 'host' and 'keepalive' commands. Each node is defined with the
	 * CliCommand helpers as follows:<P>
	 *
	 *   initNodes(count)                                             : allocates the node table
	 *   defineString(id, next, alt, argIndex, help)                  : string argument stored at argIndex
	 *   defineNumber(id, next, alt, argIndex, min, max, help)        : number argument stored at argIndex
	 *   defineKeywordValue(id, next, alt, argIndex, value, word, help) : keyword storing value at argIndex
	 *   defineKeyword(id, next, alt, word, help)                     : plain keyword
	 *
	 * @see CliCommand
	 */
	private void defineHostCommands() {
		int tmp = rootId;
		resetToEmpty(tmp);
		// The retry count ends the command; its alt, tmp, also lets the command end here.
		addRange(retryCountValueId, tmp, tmp, 3,
				                             1, 32, "retry timer value");

	    addLiteral(retryCountId, retryCountValueId, -1,"retry-count",
	                                "retry-count keyword");
	    addRange(retryTimerValueId, retryCountId, -1, 2,
	                    1, 65535, "retry timer value");

		addLiteral(retryTimerId, retryTimerValueId, -1,"retry-timer",
		                   "retry-timer keyword");
		addLiteralRange(keepaliveId, retryTimerId, -1, 1, flagThree,
	                        "keepalive", "keepalive keyword");

		addLiteralRange(keepaliveId, retryTimerId, -1, 1, flagThree,
	                        "keepalive", "keepalive keyword");

	    // The password value ends the command.
	    addNot(passwordValueId, tmp, tmp, 3, "Password Value");

	    addLiteral(passwordId, passwordValueId, -1, "password", "Password keyword");

	    addNot(userNameId, passwordId, -1, 2, "User name");

	    addLiteral(userId, userNameId,-1, "user",
	                      "User keyword");
		addNot(dnsValueId, userId, -1, 1, "DNS value");

		// "host" has "keepalive" as its alt, so this one node table serves both registered words.
		addLiteralRange(hostId, dnsValueId, keepaliveId, 1, flagOne, "host", "Host keyword");
	}
}
