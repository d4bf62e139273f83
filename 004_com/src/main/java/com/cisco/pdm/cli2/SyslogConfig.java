/*
 * Defines the grammar of the "logging" command as a tree of numbered nodes and applies a parsed
 * command to the logging, logging-queue and syslog-list settings of the system configuration. The
 * constructor builds the node tree with registerDefinitions and then adds itself to the handler
 * chain under "logging". Each keyword node carries an op code in token slot 1, which execute
 * switches on. The other slots carry that keyword's parameters: integers from 0, strings from 0,
 * and an address in value slot 0. The helper methods turn the multi-slot forms (class levels,
 * lists, filters) into collection entries.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.LoggingClass;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingList;
import com.cisco.pdm.pdmdata.config.LoggingList2;
import com.cisco.pdm.pdmdata.config.LoggingListMessage;
import com.cisco.pdm.pdmdata.config.LoggingQueueConfig;
import com.cisco.pdm.pdmdata.config.LoggingTarget;
import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.pdmdata.config.SystemConfig;

public class SyslogConfig extends CommandTree {
	/**
	 * This is the handler chain that receives this tree under the name "logging".
	 */
	private HandlerChain registry;

	/**
	 * Each index is the numeric severity, from 0 for emergencies to 7 for debugging. Level slots
	 * are registered both as an array node over these names and as a range node from 0 to 7, so a
	 * name and its number fill the same slot.
	 */
	public final static String[] levelNames =
		{
			"emergencies",
			"alerts",
			"critical",
			"errors",
			"warnings",
			"notifications",
			"informational",
			"debugging" };

	/**
	 * The node codes are numbered from 0 in declaration order while the class initialises.
	 * rootNode reads the counter without incrementing it, so it equals denyConnQueueFullNode + 1
	 * and clashes with no other code.
	 */
	static int nextCode = 0;
	public final static int loggingRoot = nextCode++;
	public final static int enableNode = nextCode++; // enable syslog
	public final static int timestampNode = nextCode++; // add timestamps
	public final static int standbyNode = nextCode++;
	public final static int debugTraceNode = nextCode++;
	public final static int permitHostdownNode = nextCode++;
	public final static int emblemNode = nextCode++;
	public final static int flashBufferwrapNode = nextCode++;
	public final static int ftpBufferwrapNode = nextCode++;
	public final static int bufferSizeNode = nextCode++;
	public final static int bufferedNode = nextCode++;
	public final static int consoleNode = nextCode++;
	public final static int monitorNode = nextCode++;
	public final static int trapNode = nextCode++;
	public final static int historyNode = nextCode++;
	public final static int mailNode = nextCode++;
	public final static int eventListNameNode = nextCode++;
	public final static int fromAddressNode = nextCode++;
	public final static int fromEmailNode = nextCode++;
	public final static int recipientAddressNode = nextCode++;
	public final static int recipientEmailNode = nextCode++;
	public final static int recipientRange = nextCode++;
	public final static int recipientGroup = nextCode++;
	public final static int rateLimitNode = nextCode++;
	public final static int bufferSizeGroup = nextCode++;

	public final static int levelRoot = nextCode++;
	public final static int eventListRange = nextCode++;
	public final static int eventListGroup = nextCode++;
	public final static int facilityNode = nextCode++;
	public final static int facilityLevelGroup = nextCode++;
	public final static int queueNode = nextCode++;
	public final static int queueGroup = nextCode++;
	public final static int messageAllowedNode = nextCode++;
	public final static int messageIdValueNode = nextCode++;
	public final static int syslogHostNode = nextCode++;
	public final static int syslogServerNode = nextCode++;
	public final static int syslogServerIfNode = nextCode++;
	public final static int syslogServerInterfaceNode = nextCode++;
	public final static int syslogServerIpNode = nextCode++;
	public final static int syslogServerProtocolNode = nextCode++;
	public final static int protocolPortNode = nextCode++;
	public final static int rateRateNode = nextCode++;
	public final static int rateTimeNode = nextCode++;
	public final static int levelMessageGroup = nextCode++;
	public final static int levelMessageNode = nextCode++;
	public final static int syslogLevelMessageIdNode = nextCode++;
	public final static int messageIdGroup = nextCode++;
	public final static int syslogLevelNode = nextCode++;
	public final static int syslogLevelRange = nextCode++;
	public final static int syslogLevelGroup = nextCode++;
	public final static int deviceIdNode = nextCode++;
	public final static int deviceIdHostnameNode = nextCode++;
    public final static int deviceIdIpAddressNode = nextCode++;
    public final static int interfaceDeviceIdNode = nextCode++;
	public final static int deviceIdStringNode = nextCode++;
	public final static int userDeviceIdNode = nextCode++;
	public final static int contextNameNode = nextCode++;
	public final static int serverFormatNode = nextCode++;
	public final static int serverEmblemNode = nextCode++;
	public final static int loggingClassNode = nextCode++;
	public final static int loggingClassNameNode = nextCode++;
	public final static int level2Node = nextCode++;
	public final static int levelRange3 = nextCode++;
	public final static int levelGroup3 = nextCode++;
	public final static int level4Node = nextCode++;
	public final static int levelRange5 = nextCode++;
	public final static int levelGroup5 = nextCode++;
	public final static int level6Node = nextCode++;
	public final static int levelRange7 = nextCode++;
	public final static int levelGroup7 = nextCode++;
	public final static int level8Node = nextCode++;
	public final static int levelRange9 = nextCode++;
	public final static int levelGroup9 = nextCode++;
	public final static int level10Node = nextCode++;
	public final static int levelRange11 = nextCode++;
	public final static int levelGroup11 = nextCode++;
	public final static int level12Node = nextCode++;
	public final static int levelRange13 = nextCode++;
	public final static int levelGroup13 = nextCode++;
	public final static int level14Node = nextCode++;
	public final static int levelRange15 = nextCode++;
	public final static int levelGroup15 = nextCode++;
	public final static int listNode = nextCode++;
	public final static int listNameNode = nextCode++;
	public final static int listLevelNode = nextCode++;
	public final static int listLevelRange = nextCode++;
	public final static int listLevelGroup = nextCode++;
	public final static int listClassNode = nextCode++;
	public final static int classNameNode = nextCode++;
	public final static int messageIdNode = nextCode++;
    public final static int syslogIdRangeNode = nextCode++;
	public final static int syslogSeverityNode = nextCode++;
	public final static int ftpServerNode = nextCode++;
	public final static int ftpServerAddressNode = nextCode++;
	public final static int ftpPathNode = nextCode++;
	public final static int ftpUserNameNode = nextCode++;
	public final static int ftpPasswordNode = nextCode++;
	public final static int flashMaximumAllocationNode = nextCode++;
	public final static int flashMinimumFreeNode = nextCode++;
	public final static int flashAllocationGroup = nextCode++;
	public final static int flashSizeNode = nextCode++;
	public final static int asdmNode = nextCode++;
	public final static int asdmBufferSizeNode = nextCode++;
	public final static int asdmBufferGroup = nextCode++;
	public final static int spareSlotB = nextCode++;
	public final static int spareSlotA = nextCode++;
	public final static int spareSlotC = nextCode++;
	public final static int denyConnQueueFullNode = nextCode++;
	public final static int rootNode = nextCode;
	
	static int spareCounter = 0;
	
	/**
	 * registerDefinitions must run before registerLogging, so the tree is complete before it is
	 * placed in the chain.
	 */
	public SyslogConfig(HandlerChain registry) {
		this.registry = registry;
		registerDefinitions();
		registerLogging();
	}

	private void registerLogging() {
		registry.addHandler("logging", this);
	}
	
	/**
	 * These op codes are the values execute's switch reads from integer slot 1. From opToggle (0)
	 * to opEventList (14) they count up by one.
	 */
	public final static int opToggle = 0;
	public final static int opBuffered = opToggle+1;
	public final static int opConsole = opBuffered+1;
	public final static int opMonitor = opConsole+1;
	public final static int opTrap = opMonitor+1;
	public final static int opHistory = opTrap+1;
	public final static int opFacility = opHistory+1;
	public final static int opQueue = opFacility+1;
	public final static int opPortRange = opQueue+1;
	public final static int opReservedNine = opPortRange +1;
	public final static int opTimestamp = opReservedNine +1;
	public final static int opStandby = opTimestamp+1;
	public final static int opFilter = opStandby+1;
	public final static int opListLevel = opFilter+1;
    public final static int opEventList = opListLevel+1;
	/**
	 * opFormatEmblem is opListLevel + 5 = 18, so no constant takes 15 to 17. Every later code is
	 * offset from 18, which puts opDenyQueueFull at 41.
	 */
	public final static int opFormatEmblem = opListLevel+5;
	public final static int opFormatFacility = opFormatEmblem+1;
	public final static int opDebugTrace = opFormatEmblem+2;
	public final static int opPermitHostdown = opFormatEmblem+3;
	public final static int opEmblem = opFormatEmblem+4;
	public final static int opFlashBufferwrap = opFormatEmblem+5;
	public final static int opFtpBufferwrap = opFormatEmblem+6;
	public final static int opSyslogLevel = opFormatEmblem+7;
	public final static int opClassFilter = opFormatEmblem+8;
	public final static int opRateLimit = opFormatEmblem+9;
	public final static int opDeviceId = opFormatEmblem+10;
	public final static int opSyslogServer = opFormatEmblem+11;
	public final static int opMessageId = opFormatEmblem+12;
	public final static int opSyslogLevelAlt = opFormatEmblem+13;
	public final static int opBufferSize = opFormatEmblem+14;
	public final static int opAsdmBuffer = opFormatEmblem+15;
	public final static int opRecipient = opFormatEmblem+16;
	public final static int opFromAddress = opFormatEmblem+17;
	public final static int opAsdm = opFormatEmblem+18;
	public final static int opFtpServer = opFormatEmblem+19;
	public final static int opHistoryLevel = opFormatEmblem+20;
	public final static int opMailLevel = opFormatEmblem+21;
	public final static int opListClass = opFormatEmblem+22;
    public final static int opDenyQueueFull = opFormatEmblem+23;
	
	/**
	 * The method returns null on success or on an unmatched op code. A few cases return an error
	 * string instead, and each of those returns before any setting is changed.
	 */
	public Object execute(TokenReader command) {
		Object rv = null;
		
		FirewallConfig parser = command.getConfig();
		SystemConfig root;
		
        // When the reader carries its own FirewallConfig, its references are used; otherwise the
        // references come from the reader's parser. Only the opPortRange case uses parser again
        // afterwards.
        if (parser != null) {
        	root = parser.getReferences();
        } else {
        	root = command.getParser().getReferences();
        }
		LoggingConfig2 logging = root.getLoggingConfig();
		LoggingQueueConfig lqc = root.getLoggingQueue();

		// Integer slot 0 is the on/off flag, where any nonzero value means enable. Integer slot 2
		// holds the level or size for most keywords.
		boolean enable = command.getInt(0)==0? false: true;
		int level = command.getInt(2);

		// get the name parameter
		String buffer = command.getString(0);
		IpAddress host = command.getValue(0);
		// Each case is reached from the keyword registered with that op code in
		// registerDefinitions, not from the constant's name. For example, opRecipient is
		// registered with "from-address" and opSyslogLevel with "class".
		switch (command.getInt(1)) {
			case opToggle:
				if (enable) {
					logging.setEnabled(true);
				} else {
					logging.setEnabled(false);
				}
				break;
			case opBuffered:
				applyLevel(logging, "buffered", command);
				break;
			case opConsole:
				applyLevel(logging, "console", command);
				break;
			case opMonitor:
				applyLevel(logging, "monitor", command);
				break;
			case opTrap:
				applyLevel(logging, "trap", command);
				break;
			case opHistory:
				applyLevel(logging, "history", command);
				break;
			case opFacility:
				// Disabling resets the facility to 23. Enabling accepts only 16 to 23: for
				// example, 20 is stored, while 24 returns the message and changes nothing.
				if (!enable) {
					logging.getAsdmHistory().setFacilityLevel( 23);
				} else {
					if( level >= 16 && level <= 23)
						logging.getAsdmHistory().setFacilityLevel( level);
					else
						return "Syslog facility should be within 16 to 23";
				}
				break;
			case opQueue:
				// Disabling restores a queue size of 512. Enabling stores integer slot 2 as it
				// stands, with no range check.
				if (!enable) {
					lqc.setQueueSize(512);
				} else {
					lqc.setQueueSize(level);
				}
				break;
			case opPortRange:
				int protocol = command.getInt(2);
				int port1 = command.getInt(3);
				int port2 = command.getInt(4);
				// A protocol slot of -1 means no protocol/port was given, so the code falls back
				// to protocol 17 on port 514 at both ends.
				if( protocol == -1) {
					protocol = 17;
					port2= 514;
					port1=514;
				}
				if( protocol != 6 && protocol != 17)
					return "Protocol can only be TCP or UDP";
				// Only protocols 6 and 17 get past the check above. Port 514 is accepted only with
				// protocol 17; otherwise the port must be from 1025 to 65535. Some worked cases:
				// 17/514 passes; 6/514 returns the port-range message; 6/2000 with a second port
				// of 2001 returns "Cannot take port range".
				if( (protocol == 17 && port1==514) || (port1 >= 1025 && port1 <= 65535)){
					if( port2 != port1)
						return "Cannot take port range";
					int iprotocol = 0;
					boolean dnsLookup = false;
					if( protocol == 6)
						iprotocol = 0;
					else if( protocol == 17)
						iprotocol = 1;
					
					if( enable) {
						// Slots 5 and 6 hold 18 and 19 only when the "format" (opFormatEmblem =
						// 18) and "emblem" (opFormatFacility = 19) keywords follow the host.
						// Together they turn on the flag, and only when the command is enabling.
						if( command.getInt(5) == 18 && command.getInt(6) == 19) 
							dnsLookup = true;						
					}
					// String slot 0 holds the interface name that the host node is registered
					// with. It is resolved through the command's FirewallConfig.
					String ifName=parser.findInterfaceByNameliteral(buffer).toString();
					lqc.addNewRule(host, ifName, iprotocol, port1, dnsLookup);
				}
				else
					return "Port should be within range 1025 and 65535 inclusively";
					
				break;
			case opTimestamp:
				if (enable) {
					logging.getAsdmHistory().setTimestamp(true);
				} else {
					logging.getAsdmHistory().setTimestamp(false);
				}
				break;
			case opStandby:
				if (enable) {
					logging.setStandby(true);
				} else {
					logging.setStandby(false);
				}
				break;
			case opFilter:
				RateLimit add;
				String opName = null;
				opName = command.getString(3);
				// Without a fourth string, string 1 is the kind and string 2 its value. "level"
				// goes to the level settings, and any other kind goes to the rate-limit settings.
				// A rate of "unlimited" is stored as null: for example, "unlimited level 3"
				// becomes RateLimit("level", null, "3", null). When a fourth string is present,
				// every field shifts one slot, and string 1 becomes the last constructor argument.
				if( opName==null) {
					if( command.getString(0).equals( "unlimited"))
						add = new RateLimit(command.getString(1),null,command.getString(2), null);
					else
						add = new RateLimit(command.getString(1),command.getString(0),command.getString(2), null);
					if(command.getString(1).equals( "level"))
						logging.addLevelSetting(add);
					else
						logging.addRateLimitSetting(add);
				} else {
					add = new RateLimit(command.getString(2),command.getString(0),command.getString(3),command.getString(1));
					if(command.getString(2).equals( "level"))
						logging.addLevelSetting(add);
					else
						logging.addRateLimitSetting(add);
				}
				break;
			case opEventList:
                // This is the "device-id" form. Slot 2 holds the type that its sub-keyword
                // registered: 0 hostname, 1 ipaddress, 2 string, 3 context-name. Only types 1 and
                // 2 take a string value, an interface name or user text, from string slot 0.
                int modeETL = command.getInt(2);
                logging.getAsdmHistory().setDeviceIdEnabled( true);
				logging.getAsdmHistory().setDeviceIdType( modeETL);
				if ((modeETL == 1) || (modeETL == 2)) {
                    buffer = command.getString(0);
                    logging.getAsdmHistory().setDeviceIdValue( buffer);
				}
				break;
			case opDebugTrace:
				logging.setDebugTrace(true);
				break;
			case opPermitHostdown:
				lqc.setPermitHostdown(true);
				break;
			case opEmblem:
				logging.setEmblem(true);
				break;
			case opFlashBufferwrap:
				logging.setFlashBufferWrap(true);
				break;
			case opFtpBufferwrap:
				logging.setFtpBufferWrap(true);
				break;
			// This is the "class" form, whose destination and level pairs are applied by
			// applyNamedList.
			case opSyslogLevel:
				applyNamedList(logging, command);
				break;
			case opSyslogLevelAlt:
				// This is the "ftp-server" form. The server address is in value slot 0, while
				// strings 0, 1 and 2 hold the path, user name and password, matching the slots of
				// their registered nodes.
				logging.setFtpServer(command.getValue(0));
				logging.setFtpUsername(command.getString(1));
				logging.setFtpPassword(command.getString(2));
				logging.setFtpPath(command.getString(0));
				break;
			case opClassFilter:
				applyClassFilter(logging, command);
				break;
			// "mail" is handled like the other destinations, either as a numeric level or as a
			// named parameter.
			case opMessageId:
				applyLevel(logging, "mail", command);
				break;
			// The flash and size keywords below each store integer slot 2 directly, with no range
			// check beyond the 0 to Integer.MAX_VALUE range of their registered nodes.
			case opBufferSize:
				logging.setFlashMaxAllocation(command.getInt(2));
				break;
			case opAsdmBuffer:
				logging.setFlashMinimumFree(command.getInt(2));
				break;
			case opRecipient:
				logging.setFromAddress(command.getString(0));
				break;
			case opFromAddress:
				// This is the "recipient-address" form. The email comes from string slot 0 and the
				// level from integer slot 3, which is where its level node is registered.
				int logLevel = command.getInt(3);
				String classBuff = command.getString(0);
				logging.setEventClassLevel(classBuff, logLevel);
				break;
			case opAsdm:
				applyLevel(logging, "asdm", command);
				break;
			case opFtpServer:
				logging.setAsdmBufferSize(command.getInt(2));
				break;
			case opListClass:
				logging.setBufferSize(command.getInt(2));
				break;
			case opDenyQueueFull:
				if (enable) {
					lqc.setDenyConnQueueFull(true);
				} else {
					lqc.setDenyConnQueueFull(false);
				}
				break;
			// Any other op code, including those of sub-keywords that only add parameters, changes
			// no setting and returns null.
			default:
				break;
		}
		return rv;
	}


	/**
	 * The calls run bottom-up: the node codes passed as arguments come from earlier calls, and
	 * rootNode comes from initRootNode. The top-level keywords are linked through their third
	 * argument in one chain, from enable down to deny-conn-queue-full, so a new keyword must be
	 * added to that chain after its target exists.
	 */
	public void registerDefinitions() {
		initRootNode( rootNode);
		// This node ends the top-level keyword chain, so its third argument is -1.
		addRangeHelpNode(denyConnQueueFullNode, rootNode, -1, 1, opDenyQueueFull,
			"deny-conn-queue-full", "deny connections when logging queue is full");
		
		// flash-minimum-free and flash-maximum-allocation each take a size in integer slot 2,
		// within 0 to Integer.MAX_VALUE.
		addRangeNode( flashSizeNode, rootNode, -1, 2, 0, Integer.MAX_VALUE,"Value of the Flash size"); 
		addRangeHelpNode( flashMinimumFreeNode, flashSizeNode, denyConnQueueFullNode, 1, opAsdmBuffer, "flash-minimum-free", "logging flash-minimum-free");
		addRangeNode( flashAllocationGroup, rootNode, -1, 2, 0, Integer.MAX_VALUE,"Value of the Flash size"); 
		addRangeHelpNode( flashMaximumAllocationNode, flashAllocationGroup, flashMinimumFreeNode, 1, opBufferSize, "flash-maximum-allocation", "logging flash-maximum-allocation");
		
		// The ftp-server parameters follow in order: the address in value slot 0, then the path,
		// user name and password in string slots 0, 1 and 2.
		addElseNode( ftpPasswordNode, rootNode, -1, 2, "FTP Password");
		addElseNode( ftpUserNameNode, ftpPasswordNode, -1, 1, "FTP User Name");
		addElseNode( ftpPathNode, ftpUserNameNode, -1, 0, "FTP Path");
		addLongNode( ftpServerAddressNode, ftpPathNode, -1, 0, "ip address of the ftp server");
		addRangeHelpNode( ftpServerNode, ftpServerAddressNode, flashMaximumAllocationNode, 1, opSyslogLevelAlt, "ftp-server", "logging ftp-server");
		
		// The "message" form of "list" takes a syslog ID range in integer slots 3 and 4 and puts
		// opSyslogServer (29) in slot 2. applyFilterEntry treats 29 as a target entry.
		addForNode( syslogIdRangeNode, rootNode, -1, 3, 4, "Syslog Id Range");
		addRangeHelpNode( messageIdNode, syslogIdRangeNode, -1, 2, opSyslogServer, "message", "logging list message Id(s)");
		addElseNode( classNameNode, rootNode, -1, 1, "class name");
		// The optional "class" after a list level puts opDeviceId (28) in slot 4 and the class
		// name in string slot 1. applyFilterEntry checks that 28 to tell a named class from "--
		// All --".
		addRangeHelpNode( listClassNode, classNameNode, rootNode, 4, opDeviceId, "class",  "logging list");
		addArrayNode( listLevelGroup, listClassNode, -1, 3, levelNames, "");
		addRangeNode( listLevelRange, listClassNode, listLevelGroup, 3, 0, 7, "");
		// The "level" form of "list" puts opRateLimit (27) in slot 2 and the level in slot 3.
		// applyFilterEntry handles 27 as a filter entry.
		addRangeHelpNode( listLevelNode, listLevelRange, messageIdNode, 2, opRateLimit, "level", "logging list level");
		addElseNode( listNameNode, listLevelNode, -1, 0, "list name");
		addRangeHelpNode( listNode, listNameNode, ftpServerNode, 1, opClassFilter, "list", "logging list");
		
		// now recreate the entire sequence for the logging level indications
		addArrayNode( levelGroup15, rootNode, -1, 15, levelNames, "");
		addRangeNode( levelRange15, rootNode, levelGroup15, 15, 0, 7, "");
		addArrayNode( level14Node, levelRange15, rootNode, 14, LoggingConfig2.DESTINATION_NAMES, "");
		addArrayNode( levelGroup13, level14Node, -1, 13, levelNames, "");
		addRangeNode( levelRange13, level14Node, levelGroup13, 13, 0, 7, "");
		addArrayNode( level12Node, levelRange13, rootNode, 12, LoggingConfig2.DESTINATION_NAMES, "");
		addArrayNode( levelGroup11, level12Node, -1, 11, levelNames, "");
		addRangeNode( levelRange11, level12Node, levelGroup11, 11, 0, 7, "");
		addArrayNode( level10Node, levelRange11, rootNode, 10, LoggingConfig2.DESTINATION_NAMES, "");
		addArrayNode( levelGroup9, level10Node, -1, 9, levelNames, "");
		addRangeNode( levelRange9, level10Node, levelGroup9, 9, 0, 7, "");
		addArrayNode( level8Node, levelRange9, rootNode, 8, LoggingConfig2.DESTINATION_NAMES, "");
		addArrayNode( levelGroup7, level8Node, -1, 7, levelNames, "");
		addRangeNode( levelRange7, level8Node, levelGroup7, 7, 0, 7, "");
		addArrayNode( level6Node, levelRange7, rootNode, 6, LoggingConfig2.DESTINATION_NAMES, "");
		addArrayNode( levelGroup5, level6Node, -1, 5, levelNames, "");
		addRangeNode( levelRange5, level6Node, levelGroup5, 5, 0, 7, "");
		addArrayNode( level4Node, levelRange5, rootNode, 4, LoggingConfig2.DESTINATION_NAMES, "");	
		addArrayNode( levelGroup3, level4Node, -1, 3, levelNames, "");
		addRangeNode( levelRange3, level4Node, levelGroup3, 3, 0, 7, "");
		addArrayNode( level2Node, levelRange3, -1, 2, LoggingConfig2.DESTINATION_NAMES, "");
		addElseNode( loggingClassNameNode, level2Node, -1, 0, "class name");
		addRangeHelpNode( loggingClassNode, loggingClassNameNode, listNode, 1, opSyslogLevel, "class", "logging class");
		
		// For rate-limit, the strings in slots 0 to 3 are the rate, two further values and an
		// optional ID. The null node lets the fourth string be left out, and execute detects that
		// by string 3 being null.
		addElseNode( syslogLevelMessageIdNode, rootNode, -1, 3, "syslog level/message id");
		addNullNode( levelMessageNode, rootNode, syslogLevelMessageIdNode);
		addElseNode( levelMessageGroup, levelMessageNode, -1, 2, "level/message");
		addElseNode( rateTimeNode, levelMessageGroup, -1, 1, "time");
		addElseNode( rateRateNode, rateTimeNode, -1, 0, "rate");
		addRangeHelpNode( rateLimitNode, rateRateNode, loggingClassNode, 1, opFilter, "rate-limit", "set logging rate-limit");
		
		// Each device-id sub-keyword puts its type, from 0 to 3, in slot 2. The ipaddress and
		// string forms also take a string in slot 0.
		addRangeHelpNode( contextNameNode, rootNode, -1, 2, 3, "context-name", "device-id context-name");
		addElseNode( userDeviceIdNode, rootNode, -1, 0, "user defined syslog device-id");
		addRangeHelpNode( deviceIdStringNode, userDeviceIdNode, contextNameNode, 2, 2, "string", "device-id string");
        addElseNode( interfaceDeviceIdNode, rootNode, -1, 0, "interface name device-id");
        addRangeHelpNode( deviceIdIpAddressNode, interfaceDeviceIdNode, deviceIdStringNode, 2, 1, "ipaddress", "device-id ipaddress");
		addRangeHelpNode( deviceIdHostnameNode, rootNode, deviceIdIpAddressNode, 2, 0, "hostname", "device-id hostname");
		addRangeHelpNode( deviceIdNode, deviceIdHostnameNode, rateLimitNode, 1, opEventList, "device-id", "syslog device-id parameter");
		
		addRangeHelpNode( serverEmblemNode, rootNode, rootNode, 6, opFormatFacility, "emblem", "server format emblem");
		addRangeHelpNode( serverFormatNode, serverEmblemNode, rootNode, 5, opFormatEmblem, "format", "syslog server format");
		// After "host" comes the interface (string 0) and the address (value 0), then an optional
		// protocol/port from slot 2 onward. After that come the optional "format emblem" keywords,
		// which put 18 and 19 in slots 5 and 6.
		addIndexNode( protocolPortNode, serverFormatNode, serverFormatNode, 2, "protocol/port");
		addSkipNode( syslogServerProtocolNode, protocolPortNode, 2, -1);
		addLongNode( syslogServerIpNode, syslogServerProtocolNode, -1, 0, "ip address of the syslog server");
        addElseNode( syslogServerInterfaceNode, syslogServerIpNode, syslogServerIpNode, 0, "interface on which the syslog server resides");
        addEndNode( syslogServerIfNode, syslogServerInterfaceNode, syslogServerIpNode);
		addRangeHelpNode( syslogHostNode, syslogServerIfNode, deviceIdNode, 1, opPortRange, "host", "specify syslog server");
		// The "level" and "message" keywords here put their op codes in slot 3 or slot 1. execute
		// has no case for those codes.
		addArrayNode( syslogLevelGroup, rootNode, rootNode, 4, levelNames, "");
		addRangeNode( syslogLevelRange, rootNode, syslogLevelGroup, 4, 0, 7, "");
		addRangeHelpNode( syslogLevelNode, syslogLevelRange, -1, 3, opListLevel,  "level", "syslog log level");
		addNullNode( messageIdGroup, rootNode, syslogLevelNode);
		addRangeNode( messageIdValueNode, messageIdGroup, -1, 2, 0, Integer.MAX_VALUE, "message ID");
		addRangeHelpNode( messageAllowedNode, messageIdValueNode, syslogHostNode, 1, opReservedNine, "message", "message to be allowed");
		// The recipient-address level uses slot 3, and execute reads the level from there.
		addArrayNode( recipientGroup, rootNode, -1, 3, levelNames, "");
		addRangeNode( recipientRange, rootNode, recipientGroup, 3, 0, 7, "");
		addRangeHelpNode( syslogSeverityNode, recipientRange, -1, 2, opHistoryLevel,  "level", "The syslog severity");
		addElseNode( recipientEmailNode, syslogSeverityNode, -1, 0, "Recepient Email Address");
		addRangeHelpNode( recipientAddressNode, recipientEmailNode, messageAllowedNode, 1, opFromAddress, "recipient-address", "");
		addElseNode( fromEmailNode, rootNode, -1, 0, "From Email Address");
		addRangeHelpNode( fromAddressNode, fromEmailNode, recipientAddressNode, 1, opRecipient, "from-address", "");
		addRangeNode( queueGroup, rootNode, -1, 2, 0, Integer.MAX_VALUE, "");
        addRangeHelpNode( queueNode, queueGroup, fromAddressNode, 1, opQueue, "queue", "messages to be queued");
		addRangeNode( facilityLevelGroup, rootNode, -1, 2, 0, Integer.MAX_VALUE, "facility level");
		addRangeHelpNode( facilityNode, facilityLevelGroup, queueNode, 	1, opFacility, "facility", "syslog facility");
		
		// This tail is shared by the destination keywords below. Slot 2 gets either a level 0 to
		// 7, by name or number, or a free-text name in string 0. In the second case applyLevel
		// sees -1 in slot 2 and stores the text as a parameter instead.
		addElseNode( eventListNameNode, rootNode, -1, 0, "Event List Name");
		addArrayNode( eventListGroup, rootNode, eventListNameNode, 2, levelNames, "");
		addRangeNode( eventListRange, rootNode, eventListGroup, 2, 0, 7, "");
		
		addSkipNode( levelRoot, eventListRange, 2, -1);
		
		// Each destination keyword points to levelRoot, so all of them accept the same
		// level-or-name argument. They differ only in the op code stored in slot 1.
		addRangeHelpNode(asdmNode, levelRoot, facilityNode, 1, opAsdm,
			"asdm", "set logging level for the device manager");		

		addRangeHelpNode(mailNode, levelRoot, asdmNode, 1, opMessageId,
			"mail", "set logging levelf or history");		

		addRangeHelpNode(historyNode, levelRoot, mailNode, 1, opHistory,
				"history", "set logging level for history");

		addRangeHelpNode(trapNode, levelRoot, historyNode, 1, opTrap,
			"trap", "set logging level for snmp trap");

		addRangeHelpNode(monitorNode, levelRoot, trapNode, 1, opMonitor,
			"monitor", "enable syslog on telnet sessions");

		addRangeHelpNode(consoleNode, levelRoot, monitorNode, 1, opConsole,
			"console", "enable console loggin");

		addRangeHelpNode(bufferedNode, levelRoot, consoleNode, 1, opBuffered,
			"buffered", "send syslog to internal buffer");

		// asdm-buffer-size and buffer-size each store integer slot 2 as it stands.
		addRangeNode( asdmBufferGroup, rootNode, -1, 2, 0, Integer.MAX_VALUE, "");
		addRangeHelpNode( asdmBufferSizeNode, asdmBufferGroup, bufferedNode, 1, opFtpServer, "asdm-buffer-size", "Number of syslogs to queue to be viewed by PDM");
		addRangeNode( bufferSizeGroup, rootNode, -1, 2, 0, Integer.MAX_VALUE, "");
		addRangeHelpNode( bufferSizeNode, bufferSizeGroup,  asdmBufferSizeNode, 1, opListClass, "buffer-size", "");

		// These flag keywords carry no parameters. execute only ever sets each of their settings
		// to true.
		addRangeHelpNode(ftpBufferwrapNode, rootNode, bufferSizeNode,
			1, opFtpBufferwrap,
			"ftp-bufferwrap", "");

		addRangeHelpNode(flashBufferwrapNode, rootNode, ftpBufferwrapNode,
			1, opFlashBufferwrap,
			"flash-bufferwrap", "");

		addRangeHelpNode(emblemNode, rootNode, flashBufferwrapNode,
			1, opEmblem,
			"emblem", "");

		addRangeHelpNode(permitHostdownNode, rootNode, emblemNode,
			1, opPermitHostdown,
			"permit-hostdown", "");

		addRangeHelpNode(debugTraceNode, rootNode, permitHostdownNode,
			1, opDebugTrace,
			"debug-trace", "");

		addRangeHelpNode(standbyNode, rootNode, debugTraceNode,
			1, opStandby,
			"standby", "");

		addRangeHelpNode(timestampNode, rootNode, standbyNode,
			1, opTimestamp,
			"timestamp", "attach timestame on each message");

		addRangeHelpNode(enableNode, rootNode, timestampNode,
			1, opToggle,
			"enable", "turn on syslog");

		// The "logging" keyword is the top of the tree, and its second argument starts the keyword
		// chain at "enable".
		addHelpNode(loggingRoot, enableNode, -1,
			"logging", "enable or disable syslog and snmp logging");

		
	}

	
	/**
	 * A level slot of -1 means the argument arrived as free text, so string 0 is stored as the
	 * destination's parameter. Otherwise the numeric level from slot 2 is stored. For example,
	 * "trap 4" sets the trap level to 4.
	 */
	private void applyLevel(LoggingConfig2 logging, String type, TokenReader command){
		if( command.getInt( 2) == -1)
			logging.setDestinationParameter(type, command.getString(0));
		else
			logging.setDestinationLevel( type, command.getInt(2));
	}
	
	/**
	 * The class is keyed by its name in string slot 0. A new LoggingClass is built on every call,
	 * whereas applyClassFilter reuses an existing list.
	 */
	private void applyNamedList(LoggingConfig2 logging, TokenReader command) {
		String listName = command.getString( 0);
		HashCollection targetTraps = logging.getSyslogHosts();
		LoggingClass targetClass = new LoggingClass( listName);
		targetTraps.put( listName, targetClass);
		applyListEntries(logging, targetClass, command);
	}
	
	/**
	 * Each level is written twice: once on the class, keyed by destination name, and once on that
	 * destination's LoggingTarget, keyed by the class name. Every destination name used must
	 * therefore have a LoggingTarget in getDestinations().
	 */
	private void applyListEntries(LoggingConfig2 logging, LoggingClass logClass, TokenReader command) {
		int cmd;
		HashCollection destinations = logging.getDestinations();
		// The loop reads destination/level pairs from slot 2 and stops at the first destination
		// slot holding 0. The ++i consumes the level slot, and the loop step moves to the next
		// pair. For example, with slots 2..4 = 3, 6, 0, one pair is read and the loop stops at
		// slot 4. Because 0 ends the loop, destination index 0 can never be applied.
		for (int i = 2; (cmd = command.getInt(i)) != 0; i++) {
			String destType = LoggingConfig2.DESTINATION_NAMES[cmd];
			int level = command.getInt(++i);
			logClass.setLevel(destType, level);
			LoggingTarget target = (LoggingTarget) destinations.get(destType);
			target.putAttribute(logClass.getName(), level);
		}
	}
	
	/**
	 * Lists are found or created by the name in string slot 0. Repeated "logging list" commands
	 * with the same name therefore add filters and targets to one LoggingList2.
	 */
	private void applyClassFilter(LoggingConfig2 logging, TokenReader command) {
		HashCollection targetGroups = logging.getTargetGroups();
		LoggingList2 target = null;
		if (targetGroups.containsKey(command.getString(0)))
			target = (LoggingList2) targetGroups.get(command.getString(0));
		else {
			target = new LoggingList2( command.getString(0));
			targetGroups.put(command.getString( 0), target);
		}
		applyFilterEntry(target, command);
	}

	/**
	 * Slot 2 holds the op code registered by the list sub-keyword: 27 (opRateLimit) for "level"
	 * and 29 (opSyslogServer) for "message".
	 */
	private void applyFilterEntry(LoggingList2 list, TokenReader command) {
		LoggingList loggingList = null;
		String className = null;
		LoggingListMessage targets = null;
		
		switch(command.getInt(2)) {
			case 27:
				// filter
				className = "-- All --";
				// The class filter defaults to "-- All --". The name from string slot 1 is used
				// only when slot 4 holds 28, the op code of the optional "class" keyword. The
				// level is read from slot 3.
				if(command.getInt(4) == 28)
					className = command.getString(1);
				loggingList = new LoggingList(list.getListName(), className, command.getInt(3));	
				list.getFilters().add(loggingList);
				break;
			// The target entry stores the syslog ID range from integer slots 3 and 4.
			case 29:
				// target
				targets = new LoggingListMessage(list.getListName(), command.getInt(3), command.getInt(4));
				list.getTargets().add(targets);
				break;
			default:
				break;
		}
	}

}
