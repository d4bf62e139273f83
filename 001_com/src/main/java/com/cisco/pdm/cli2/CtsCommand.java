/*
 * Parses 'cts' configuration lines and applies each one to the SXP settings in the machine state.
 * The constructor builds the tree and then registers it under 'cts'. Keywords write an opcode into
 * int slot 1 and operands into string, int and object slots. execute switches on that opcode and
 * reads only the slots that its branch of the tree fills. Every branch writes into the one
 * SxpConfig taken from the arguments' config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.SxpConfig;

/**
 * Class implementation for the CTS command in state machine.
 */
public class CtsCommand
	extends StateMachine
{
	/**
	 * Node ids come from one static counter in declaration order, so ctsRootId is 0 and lastId
	 * ends at 40. lastId is the id handed to resetToEmpty and the successor of every node that
	 * ends a line.
	 */
	private static int idCounter = 0; // Used to assigned unique id's to nodes
	private static final int ctsRootId = idCounter++; // node 0
	private static final int serverGroupId = idCounter++; // node 1
	private static final int serverNameId = idCounter++; // node 2
	private static final int sxpId = idCounter++; // node 3
	private static final int enableId = idCounter++; // node 4
	private static final int connectionId = idCounter++; // node 5
	private static final int peerId = idCounter++; // node 6
	private static final int modeId = idCounter++; // node 7
	private static final int localId = idCounter++; // node 8
	private static final int peerKeywordId = idCounter++; // node 9
	private static final int speakerId = idCounter++; // node 10
	private static final int listenerId = idCounter++; // node 11
	private static final int passwordId = idCounter++; // node 12
	private static final int defaultModeId = idCounter++; // node 13
	private static final int noneId = idCounter++; // node 14
	private static final int peerIpv6Id = idCounter++; // node 15
	private static final int peerIpId = idCounter++; // node 16
	private static final int sourceIpv6Id = idCounter++; // node 17
	private static final int sourceIpId = idCounter++; // node 18
	private static final int defaultId = idCounter++; // node 19
	private static final int defaultSourceId = idCounter++; // node 20
	private static final int sourceId = idCounter++; // node 21
	private static final int defaultSourceIpId = idCounter++; // node 22
	private static final int defaultSourceIpv6Id = idCounter++; // node 23
	private static final int defaultPasswordId = idCounter++; // node 24
	private static final int keyType0Id = idCounter++; // node 25
	private static final int keyType8Id = idCounter++; // node 26
	private static final int keyStringId = idCounter++; // node 27
	private static final int retryId = idCounter++; // node 28
	private static final int reconciliationId = idCounter++; // node 29
	private static final int retryPeriodId = idCounter++; // node 30
	private static final int retryCountId = idCounter++; // node 31
	private static final int reconciliationPeriodId = idCounter++; // node 32
	private static final int reconciliationRetriesId = idCounter++; // node 33
	private static final int roleBasedId = idCounter++; // node 34
	private static final int sgtMapId = idCounter++; // node 35
	private static final int sgtMapIpId = idCounter++; // node 36
	private static final int sgtMapIpv6Id = idCounter++; // node 37
	private static final int sgtId = idCounter++; // node 38
	private static final int sgtValueId = idCounter++; // node 39
	private static final int lastId = idCounter; // one larger than the last id

	// These are internal opcodes for the state machine
	private static final int opSetServerGroup = 1;
	/**
	 * These opcodes match the values that keywords store in int slot 1: server-group 1, enable 2,
	 * connection 3, default source-ip 4, default password 5, retry period 6, reconciliation period
	 * 7 and sgt-map 8.
	 */
	private static final int opSetSxpEnable = 2;
	private static final int opAddPeer = 3;
	private static final int opSetSource = 4;
	private static final int opSetPasswordFlag = 5;
	private static final int opSetRetryPeriod = 6;
	private static final int opSetReconciliationPeriod = 7;
	private static final int opSetSgtMap = 8;

	// These are for the roles
	private static final int roleListener = 1;
	/**
	 * roleListener is also the value 1 written by the server-group, none, peer and listener
	 * keywords.
	 */
	private static final int roleSpeaker = 2;
	private static final int roleLocal = 3;
	private static final int roleDefault = 4;

	private static final int argPeer = 2;
	private static final int argDefault = 2;
	private static final int argSgt = 2;

	private static final int flagOff = 0;
	private static final int flagOn = 1;
	private static final int flagFalse = 0;
	private static final int flagTrue = 1;
	/**
	 * argTwo serves both as slot index 2 and as the value 2 that 'enable' stores as its opcode.
	 */
	private static final int argTwo = 2;

	/**
	 * Constructor
	 * @param registry The command registry
	 */
	public CtsCommand(CommandStack registry)
	{
		// The tree is built before registering, so the handler already has its tree when the
		// registry receives it.
		defineCtsCommands();// Create the tree
		registry.register("cts", this); // Register this handler
	}

	@Override
	public Object execute(CommandArgs args)
		throws ConfigException
	{
		// Every opcode writes into this single SxpConfig taken from the machine state of the
		// arguments' config.
		SxpConfig config = args.getConfig().getMachineState();
		// Int slot 1 holds the opcode set under 'cts'; any other value reaches default and changes
		// nothing.
		switch (args.getInt(1))
		{
			case opSetServerGroup:
				// For 'cts server-group NAME', the name read by the serverNameId node is in string
				// slot 0.
				config.setServerGroup(args.getString(0));
				break;

			case opSetSxpEnable:
				// 'cts sxp enable' only stores opcode 2, so the on or off state comes from
				// args.isFlag() rather than from a slot.
				config.setEnabled(args.isFlag());
				break;

			case opAddPeer:
				// The peer address is in object slot 0, filled by either the IPv4 or the IPv6
				// address node after 'peer'.
				IpAddress peerIp = new IpAddress(args.getObject(0));
				IpAddress sourceIp = null;
				// The source address is optional, so object slot 1 may be null and sourceIp then
				// stays null.
				if (args.getObject(1) != null)
				{
					sourceIp = new IpAddress(args.getObject(1));
				}

				// Each boolean is true only when its int slot holds 0. Slot 2 is set by default
				// (0) or none (1), slot 3 by local (0) or peer (1), and slot 4 by speaker (0) or
				// listener (1). For example, '... password default mode local speaker' gives true,
				// true, true.
				boolean speaker = flagFalse == args.getInt(argTwo);
				boolean listener = flagFalse == args.getInt(3);
				boolean local = flagFalse == args.getInt(4);
				config.getPeerGroups().addEntry(peerIp, sourceIp, speaker, listener, local);
				break;

			case opSetSource:
				// 'cts sxp default source-ip ADDR' puts the address in object slot 2.
				sourceIp = new IpAddress(args.getObject(argTwo));
				config.setDefaultSourceIp(sourceIp);
				break;

			case opSetPasswordFlag:
				// The optional key type '0' or '8' leaves 0 or 8 in int slot 2. The key text read
				// by the key-string node is in string slot 1.
				config.setDefaultEnabled(args.getInt(argTwo) == flagFalse); // 0 = enabled
				config.setPassword(args.getString(1));
				break;

			case opSetRetryPeriod:
				// The tree limits the retry value in slot 2 to 0 through 64000.
				config.setRetryPeriod(args.getInt(argTwo));
				break;

			case opSetReconciliationPeriod:
				// The tree limits the reconciliation value in slot 2 to 1 through 64000.
				config.setReconciliationPeriod(args.getInt(argTwo));
				break;

			case opSetSgtMap:
				// Both operands are read at index 2: the address from object slot 2 and the sgt
				// value, limited to 2 through 65519, from int slot 2.
				IpAddress sgtMap = new IpAddress(args.getObject(argTwo));
				int sgtMapZone = args.getInt(argTwo);
				config.getPeerSettings().addEntry(sgtMap, sgtMapZone);
				break;

			default:
				break;
		}

		return null;
	}

	/**
	 * Defines the parse tree array used to define the first part of the command <br>
	 * This state machine can process only one command 'cts ...' so the array is fairly short<br>
	 */
	public void defineCtsCommands()
	{
		// Starts an empty tree that ends at lastId. Each node added below names its successor and
		// then an alternative that is tried when it does not match, with -1 for none.
		resetToEmpty(lastId);

		// Hint: Trick is to read from deepest node outwards
		addLiteralRange(listenerId, lastId, -1, 4, roleListener, "listener",
			"keyword listener");
		addLiteralRange(speakerId, lastId, listenerId, 4, 0, "speaker",
			"keyword speaker");
		// After 'mode', either local or peer sets int slot 3, and a role keyword must follow.
		addLiteralRange(peerKeywordId, speakerId, -1, 3, roleListener, "peer",
			"keyword peer");
		addLiteralRange(localId, speakerId, peerKeywordId, 3, 0, "local",
			"keyword local");
		addLiteral(modeId, localId, -1, "mode", "keyword mode");
		addLiteralRange(noneId, modeId, -1, argTwo, roleListener, "none", "keyword none");
		addLiteralRange(defaultModeId, modeId, noneId, argTwo, 0, "default", "keyword default");
		addLiteral(passwordId, defaultModeId, -1, "password", "keyword password");
		addSpace(sourceIpv6Id, passwordId, -1, 1, "ipv6 address for source ip");
		addChar(sourceIpId, passwordId, sourceIpv6Id, 1, "ip address of source ip");

		// 'source' has 'password' as its alternative, so 'peer ADDR password ...' skips the source
		// address entirely.
		addLiteral(sourceId, sourceIpId, passwordId, "source", "ct sxp connection peer ... source");

		addSpace(peerIpv6Id, sourceId, -1, 0, "ipv6 address for peer ip");
		addChar(peerIpId, sourceId, peerIpv6Id, 0, "ip address of peer ip");
		addLiteral(peerId, peerIpId, -1, "peer", "ct sxp connection peer");
		// 'connection' stores opcode 3 and must be followed by 'peer' and a peer address.
		addLiteralRange(connectionId, peerId, -1, 1, 3, "connection",
			"ct sxp connection...");
		// Reconciliation and retry share one shape: the keyword, then 'period' storing the opcode
		// in slot 1, then a number in slot 2 that ends the line.
		addRange(reconciliationRetriesId, lastId, -1, argTwo, 1, 64000, "Retries");
		addLiteralRange(reconciliationPeriodId, reconciliationRetriesId, -1, 1, 7, "period",
			"cts sxp reconciliation period");
		addLiteral(reconciliationId, reconciliationPeriodId, connectionId, "reconciliation",
			"cts sxp reconciliation");
		addRange(retryCountId, lastId, -1, argTwo, 0, 64000, "Retries");
		addLiteralRange(retryPeriodId, retryCountId, -1, 1, 6, "period", "cts sxp retry period");
		addLiteral(retryId, retryPeriodId, reconciliationId, "retry", "cts sxp retry");
		// The default password path takes an optional key type '0' or '8' into int slot 2, then
		// free text into string slot 1.
		addNot(keyStringId, lastId, -1, 1, "key-string");
		addLiteralRange(keyType8Id, keyStringId, keyStringId, argTwo, 8, "8", "keyword 8");
		addLiteralRange(keyType0Id, keyStringId, keyType8Id, argTwo, 0, "0", "keyword 0");
		addLiteralRange(defaultPasswordId, keyType0Id, keyType8Id, 1, 5, "password",
			"cts sxp default password");
		// 'default source-ip' accepts an IPv4 or IPv6 address into object slot 2 and then ends the
		// line.
		addSpace(defaultSourceIpv6Id, lastId, -1, argTwo, "ipv6 address for source-ip");
		addChar(defaultSourceIpId, lastId, defaultSourceIpv6Id, argTwo, "ip address of source-ip");
		addLiteralRange(defaultSourceId, defaultSourceIpId, defaultPasswordId, 1, 4, "source-ip",
			"cts sxp default source-ip");
		// The sxp sub-keywords are chained as alternatives in this order: enable, default, retry,
		// reconciliation, connection.
		addLiteral(defaultId, defaultSourceId, retryId, "default", "cts sxp default...");
		addLiteralRange(enableId, lastId, defaultId, 1, argTwo, "enable", "cts sxp enable");
		// 'role-based sgt-map ADDR sgt N' stores opcode 8 and puts both operands at index 2.
		addRange(sgtValueId, lastId, -1, argTwo, 2, 65519, "sgt value");
		addLiteral(sgtId, sgtValueId, -1, "sgt", "sgt");
		addSpace(sgtMapIpv6Id, sgtId, -1, 2, "sgt-map ip");
		addChar(sgtMapIpId, sgtId, sgtMapIpv6Id, 2, "sgt-map ip");
		addLiteralRange(sgtMapId, sgtMapIpId, -1, 1, 8, "sgt-map", "sgt-map");
		addLiteral(roleBasedId, sgtMapId, -1, "role-based", "role-based");

		// Under 'cts', 'server-group' is tried first, then 'sxp', then 'role-based'.
		addLiteral(sxpId, enableId, roleBasedId, "sxp", "Security Exchange Protocol");

		// 'server-group' stores 1 in slot 1 and takes the group name into string slot 0.
		addNot(serverNameId, lastId, -1, 0, "aaa server name");
		addLiteralRange(serverGroupId, serverNameId, sxpId, 1, roleListener, "server-group",
			"cts server-group...");

		// Every cts line passes through this root keyword before branching.
		addLiteral(ctsRootId, serverGroupId, -1, "cts", "Configure Cisco TrustSec");
	}
}
