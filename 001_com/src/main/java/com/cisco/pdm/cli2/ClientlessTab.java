/*
 * Applies parsed "logging" commands to the logging and syslog-server settings. The constructor
 * builds a keyword tree of numbered states through the inherited StateMachine helpers and
 * registers this object on the CommandStack under "logging". execute reads a CommandArgs whose
 * int, string and object slots line up with the slot numbers given to the tree's nodes. It changes
 * the settings of the firewall config, or of the session when there is no config, and returns null
 * on success or an error string. Because the slot numbers in defineCommands must match the indices
 * read by execute and its helpers, a change to one side needs the same change on the other.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.LoggingClass;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.pdmdata.config.LoggingListEntry;
import com.cisco.pdm.pdmdata.config.LoggingListMessage;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ClientlessTab extends StateMachine
{
    /**
     * The stack this handler registers with; it is read only by register.
     */
    private CommandStack stack;

    // Severity names, indexed by syslog level 0-7
    public static final String[] SEVERITY_NAMES = {"emergencies",
                                                   "alerts",
                                                   "critical",
                                                   "errors",
                                                   "warnings",
                                                   "notifications",
                                                   "informational",
                                                   "debugging"};

    /**
     * defineCommands runs before register, so every state already exists by the time this object
     * can be reached through the stack.
     */
    public ClientlessTab(CommandStack stk)
    {
        stack = stk;
        defineCommands();
        register();
    }

    private void register()
    {
	stack.register("logging", this);
    }
 
    /**
     * Int slot 0 holds the state and int slot 1 the CODE_ value written by the top-level keyword's
     * node. State 0 is the negated form, as the username case shows. Codes with no case reach the
     * default and change nothing.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        LoggingConfig logCfg;
        SyslogServerSettings syslogCfg;


        // A Firewall config takes precedence; the session's extra settings are edited only when
        // args carries no config.
        Firewall config = args.getConfig();
        SystemSettings settings = null;
        if (config != null)
        {
            settings = config.getExtraSettings();
        }
        else
        {
            settings = args.getSession().getExtraSettings();
        }
        logCfg = settings.getLoggingConfig();
        syslogCfg = settings.getSyslogServerSettings();
        // arg2 is read once because several cases use int slot 2 as their single value. For
        // example, buffer-size 4096 leaves 4096 there.
        int state = args.getInt(0);
        int id = args.getInt(1);

	int arg2 = args.getInt(2);
        // Slot 0 is shared. Host puts the interface name in string 0 and the server address in
        // object 0, while other commands put list names, class names or e-mail addresses there.
        String cmdName = args.getString(0);
        IpAddress ipCmdName = args.getObject(0);

		switch(id)
		{
		// Any nonzero state turns the feature on. Timestamp, names, standby and
		// deny-conn-queue-full use the same test below.
		case CODE_ENABLE:
                if (state == 0)
                {
                    logCfg.setEnabled(false);
                }
                else
                {
                    logCfg.setEnabled(true);
                }
                break;

            case CODE_TIMESTAMP:
                if (state == 0)
                {
                    logCfg.getLoggingOptions().setTimestamp(false);
                }
                else
                {
                    logCfg.getLoggingOptions().setTimestamp(true);
                }
                break;

            case CODE_HOST:
                {
                    // The protocol/port node fills int 2 with the IP protocol number and ints 3
                    // and 4 with the source and destination ports. Protocol 6 is TCP and 17 is
                    // UDP.
                    int proto = args.getInt(2);
                    int srcPort = args.getInt(3);
                    int dstPort = args.getInt(4);

                    // no protocol/port given: UDP on port 514
                    if (proto == -1)
                    {
                        // With the default of UDP and both ports 514, the checks below always
                        // pass.
                        proto = 17;
                        dstPort = 514;
                        srcPort = 514;
                    }
                    int n = 0;
                    if (proto != 6 && proto != 17)
                    {
                        return "Protocol can only be TCP or UDP";
                    }
                    // Worked cases: UDP with 514/514 passes the first test. TCP with 514 returns
                    // the range message. UDP with 2000/2000 passes. UDP with 2000/2001 returns
                    // "Cannot take port range", because a single port must be given as equal
                    // source and destination.
                    if ((proto == 17 && srcPort == 514) || 
                        (srcPort >= 1025 && srcPort <= 65535))
                    { 
                        if (dstPort != srcPort)
                        {
                            return "Cannot take port range";
                        }
                    }
                    else
                    {
                        return "Port should be within range 1025 and 65535 inclusively";
                    }
                    n = 0;
                    boolean emblem = false;
                    boolean secure = false;

                    // n is the transport flag given to addSyslogServer: 1 for TCP and 0 for UDP.
                    // Only the source port is passed on; the destination port serves only the
                    // range check above.
                    if (proto == 6)
                    { 
                        n = 1;
                    }
                    else if (proto == 17)
                    { 
                        n = 0;
                    } 
                    // Emblem format needs a positive form plus the format and emblem codes in ints
                    // 5 and 6, which the format nodes write. The secure code in int 7 counts in
                    // either state.
                    if (state != 0 && args.getInt(5) == CODE_FORMAT && args.getInt(6) == CODE_EMBLEM_FORMAT)
                    {
                        emblem = true;
                    }

                    if (args.getInt(7) == CODE_SECURE)
                    {
                        secure = true;
                    }

                    // Unlike the other cases, this one looks up the interface through config, so
                    // it needs a Firewall and not only a session.
                    syslogCfg.addSyslogServer(ipCmdName, config.getInterface(cmdName).toString(),
                                              n, srcPort, emblem, secure);
                }
                break;

            // The destination cases differ only in the name passed to setDestination. That name is
            // the key under which LoggingConfig keeps the level or list.
            case CODE_CONSOLE:
                setDestination(logCfg,"console", args);
                break;

            case CODE_BUFFERED:
                setDestination(logCfg,"buffered", args);
                break;

            case CODE_MONITOR:
                setDestination(logCfg,"monitor", args);
                break;

            // Int 2 comes from a range node bounded 0 to Integer.MAX_VALUE, so any non-negative
            // size is stored as given. State is not read.
            case CODE_BUFFER_SIZE:
                logCfg.setBufferSize(arg2);
                break;

            // These flags, like emblem, debug-trace and permit-hostdown below, are set true
            // whatever the state.
            case CODE_FTP_BUFFERWRAP:
                logCfg.setFtpBufferWrap(true);
                break;

            case CODE_FLASH_BUFFERWRAP:
                logCfg.setFlashBufferWrap(true);
                break;

            case CODE_NAMES:
                if (state == 0)
                {
                     logCfg.setHostNames(false);
                }
                else
                {
                    logCfg.setHostNames(true);
                }
                break;

            case CODE_HISTORY:
                setDestination(logCfg,"history", args);

                break;

            case CODE_TRAP:
                setDestination(logCfg,"trap", args);
		
                break;

            case CODE_MESSAGE:
                {
                    SyslogMessage currentMessage = null;
                    // Int 2 carries the message id, keyed as a decimal string. For example, id
                    // 106023 is looked up as "106023". String 2 carries the level word for the
                    // level form.
                    String idString = Integer.toString(args.getInt(2));

                    currentMessage = logCfg.getLoggingOptions().getMessage(idString);
		    int n = args.getInt(3);
                    // Int 3 holds CODE_STANDBY_SYSLOG when the standby keyword followed the id,
                    // and CODE_SYSLOG_LEVEL when the level keyword did.
                    boolean standby = (n == CODE_STANDBY_SYSLOG);
                    // An existing message is changed in place. The negated form marks it standby
                    // or disabled, and the positive form replaces its level with string 2.
                    if(currentMessage != null)
                    {
                        if(state == 0)
                        {
                            if (standby)
                            {
                                currentMessage.setStandby(true);
                            }
                            else
                            {
                                currentMessage.setDisabled(true);
                            }
                        }
                        else
                        {
                            currentMessage.setCurrentLogLevel(args.getString(2));
                        }
                    }
                    else
                    {
                        // A new message gets matching flags through the constructor. The standby
                        // form passes false then true, the plain negated form passes true then
                        // false, and the positive form passes the level string instead.
                        if(state == 0)
                        {
                            if (standby)
                            {
                                currentMessage = new SyslogMessage(Integer.toString(args.getInt(2)), false, true);
                            }
                            else
                            {
                                currentMessage = new SyslogMessage(Integer.toString(args.getInt(2)), true, false);
                            }
                        }
                        else
                        {
                            currentMessage = new SyslogMessage(Integer.toString(args.getInt(2)), args.getString(2));
                        }
                    }
                    // addMessage is called on every path, for a message that was found as well as
                    // for a new one.
                    logCfg.getLoggingOptions().addMessage(currentMessage);
                }
                break;

            case CODE_FACILITY:
		// The negated form restores facility 23. Otherwise only 16 to 23 is accepted: facility 20
		// is stored, while 15 or 24 returns the message below.
		if (state == 0){
		    logCfg.getLoggingOptions().setFacilityLevel(23);
	        }
		else if (arg2 < 16 || arg2 > 23){
		    return "Syslog facility should be within 16 to 23";
		}
		else{
		    logCfg.getLoggingOptions().setFacilityLevel(arg2);
		}
	        break;

            case CODE_LIST:
            {
                addLoggingList(logCfg, args);
                break;
            }

            case CODE_CLASS:
            {
                addLoggingClass(logCfg,args);
                break;
            }

            case CODE_MAIL:
                setDestination(logCfg,"mail", args);
                break;

	    case CODE_QUEUE:
		if (state == 0)
		{
		    // The negated form restores a queue size of 512. The positive form stores int 2,
		    // bounded only by the range node's 0 to Integer.MAX_VALUE.
		    syslogCfg.setQueueSize(512);
		}
		else
		{
		    syslogCfg.setQueueSize(arg2);
		}
		break;

	    case CODE_STANDBY:
	    {
		if (state == 0)
		{
		    logCfg.setStandby(false);
		}
		else
		{
		    logCfg.setStandby(true);
		}
		break;
	    }

	    case CODE_RATE_LIMIT:
	    {
                RateLimit rateLimit;
                // String 3 is set only when a fourth token follows. Three tokens, such as
                // rate-limit unlimited level 3, give strings [unlimited, level, 3] and build
                // RateLimit("level", null, "3", null). Any first token other than "unlimited" is
                // passed as the second constructor argument instead of null.
                if (args.getString(3) == null)
                {
                    if (args.getString(0).equals("unlimited"))
                    {
                        rateLimit = new RateLimit(args.getString(1), null,
                                                  args.getString(2), null);
                    }
                    else
                    {
                        rateLimit = new RateLimit(args.getString(1),
                                                  args.getString(0),
                                                  args.getString(2), null);
                    }
                    // The keyword "level" files the entry with addLevelEntry, and any other word
                    // goes to addTrapEntry.
                    if (args.getString(1).equals("level"))
                    {
                        logCfg.addLevelEntry(rateLimit);
                    }
                    else
                    {
                        logCfg.addTrapEntry(rateLimit);
                    }
                }
                else
                {
                    // Four tokens, such as rate-limit 10 60 message 101, give strings [10, 60,
                    // message, 101]. They build RateLimit("message", "10", "101", "60"), which
                    // goes to addTrapEntry because string 2 is not "level".
                    rateLimit = new RateLimit(args.getString(2),
                                              args.getString(0),
                                              args.getString(3),
                                              args.getString(1));
                    if (args.getString(2).equals("level"))
                    {
                        logCfg.addLevelEntry(rateLimit);
                    }
                    else
                    {
                        logCfg.addTrapEntry(rateLimit);
                    }
                }
		break;
	    }

            case CODE_DEVICE_ID: 
                {
                    // Device-id is switched on in either state. Int 2 holds the type code written
                    // by the matching keyword node: hostname 0, ipaddress 1, string 2,
                    // context-name 3, cluster-id 4.
                    logCfg.getLoggingOptions().setDeviceIdEnabled(true);
                    logCfg.getLoggingOptions().setDeviceIdType(arg2);
                    // ipaddress (1) and string (2) carry a value
                    if(arg2 == 1 ||
                       arg2 == 2)
                    {
                        // String 0 is the interface name for ipaddress and the user text for
                        // string. Only the ipaddress form can be followed by system, which writes
                        // 5 into int 3.
                        logCfg.getLoggingOptions().setDeviceIdValue(args.getString(0));
                        logCfg.getLoggingOptions().setUseClusterIp(args.getInt(3) == 5);
                    }

                    break;
                }

            case CODE_EMBLEM:
	    {
		logCfg.setEmblem(true);
	        break;
	    }

            case CODE_DEBUG_TRACE:
                logCfg.setDebugTrace(true);
		break;

            case CODE_FROM_ADDRESS:
                logCfg.setFromAddress(args.getString(0));
                break;

            case CODE_RECIPIENT:
            {
	       // String 0 is the recipient address. Int 3 is the allowed severity, written by the
	       // range or name node after the level keyword.
	       logCfg.setRateLimit(args.getString(0), args.getInt(3));
	       break;
            }

            case CODE_PERMIT_HOSTDOWN:
                syslogCfg.setPermitHostdown(true);
                break;

            case CODE_DENY_QUEUE_FULL:
		if (state == 0)
		{
		   syslogCfg.setDenyQueueFull(false);
		}
		else
		{
		   syslogCfg.setDenyQueueFull(true);
		}
		break;

            case CODE_ASDM:
                setDestination(logCfg,"asdm", args);
		break;

            case CODE_ASDM_BUFFER_SIZE:
                logCfg.setAsdmBufferSize(arg2);
		break;

            case CODE_FTP_SERVER:
            {
                // The server address arrives as object 0, and the path, user name and password as
                // strings 0 to 2. The encryption level is in int 8; its range node accepts only 8
                // and may be skipped.
                logCfg.setFtpServer(args.getObject(0));
                logCfg.setFtpPath(args.getString(0));
                logCfg.setFtpUsername(args.getString(1));
                logCfg.setFtpPassword(args.getString(2));
                logCfg.setFtpOption(args.getInt(8));
		break;
            }
            case CODE_USERNAME:
                // The positive form hides user names and the negated form shows them again.
                if (state == 0)
                {
                    logCfg.getLoggingOptions().setHideUsername(false);
                }
                else
                {
                    logCfg.getLoggingOptions().setHideUsername(true);
                }
		break;
	
            case CODE_FLASH_MAX:
                // The flash limits take int 2 as filled by their value nodes, which allow any
                // non-negative number.
                logCfg.setFlashMaxAllocation(args.getInt(2));
                break;
	
            case CODE_FLASH_MIN:
                logCfg.setFlashMinFree(args.getInt(2));
                break;

	    // Codes the tree writes only into other slots, such as CODE_SYSLOG_LEVEL in int 3 or
	    // CODE_LEVEL in int 2, are never switched on here.
	    default:
	    {
	    }
        }
        return null;
    }

    // State ids, numbered in the order they are assigned below
    public static final int LOGGING_ROOT;
    public static final int ENABLE;
    public static final int TIMESTAMP;
    public static final int HIDE;
    public static final int USERNAME;
    public static final int STANDBY_LOG;
    public static final int DEBUG_TRACE;
    public static final int PERMIT_HOSTDOWN;
    public static final int EMBLEM_LOG;
    public static final int FLASH_BUFFERWRAP;
    public static final int FTP_BUFFERWRAP;
    public static final int BUFFER_SIZE;
    public static final int BUFFERED;
    public static final int CONSOLE;
    public static final int MONITOR;
    public static final int TRAP;
    public static final int HISTORY;
    public static final int MAIL;
    public static final int EVENT_LIST_NAME;
    public static final int FROM_ADDRESS;
    public static final int FROM_EMAIL;
    public static final int RECIPIENT_ADDRESS;
    public static final int RECIPIENT_EMAIL;
    public static final int ALLOWED_SEV_RANGE;
    public static final int ALLOWED_SEV_LIST;
    public static final int RATE_LIMIT;
    public static final int BUFFER_SIZE_VALUE;
    public static final int EVENT_LEVEL_OPTIONAL;
    public static final int EVENT_LEVEL_RANGE;
    public static final int EVENT_LIST;
    public static final int FACILITY;
    public static final int FACILITY_LEVEL;
    public static final int QUEUE;
    public static final int QUEUE_SIZE;
    public static final int MESSAGE_ALLOWED;
    public static final int MESSAGE_ID_RANGE;
    public static final int STANDBY_SYSLOG;
    public static final int HOST;
    public static final int RESERVED_1;
    public static final int HOST_END;
    public static final int HOST_INTERFACE;
    public static final int HOST_IP;
    public static final int PROTOCOL_PORT_OPTIONAL;
    public static final int PROTOCOL_PORT;
    public static final int RATE;
    public static final int TIME;
    public static final int LEVEL_MESSAGE;
    public static final int LEVEL_MESSAGE_GROUP;
    public static final int LEVEL_MESSAGE_ID; 
    public static final int MESSAGE_ID_GROUP;
    public static final int SYSLOG_LEVEL;
    public static final int LOG_LEVEL_KEYWORD;
    public static final int SEVERITY_LIST; 
    public static final int DEVICE_ID;
    public static final int DEVICE_HOSTNAME;
    public static final int DEVICE_CLUSTER;
    public static final int DEVICE_IP;
    public static final int DEVICE_SYSTEM;
    public static final int DEVICE_INTERFACE;
    public static final int DEVICE_STRING;
    public static final int DEVICE_USER_DEFINED;
    public static final int DEVICE_CONTEXT;
    public static final int FORMAT;
    public static final int EMBLEM_FORMAT;
    public static final int SECURE;
    public static final int CLASS_LOGGING;
    public static final int CLASS_NAME;
    public static final int DEST_LIST_2;
    public static final int SEV_RANGE_3;
    public static final int SEV_LIST_3;
    public static final int DEST_LIST_4;
    public static final int SEV_RANGE_5;
    public static final int SEV_LIST_5;
    public static final int DEST_LIST_6;
    public static final int SEV_RANGE_7;
    public static final int SEV_LIST_7;
    public static final int DEST_LIST_8;
    public static final int SEV_RANGE_9;
    public static final int SEV_LIST_9;
    public static final int DEST_LIST_10;
    public static final int SEV_RANGE_11;
    public static final int SEV_LIST_11;
    public static final int DEST_LIST_12;
    public static final int SEV_RANGE_13;
    public static final int SEV_LIST_13;
    public static final int DEST_LIST_14;
    public static final int SEV_RANGE_15;
    public static final int SEV_LIST_15;
    public static final int LIST_LOGGING;
    public static final int LIST_NAME;
    public static final int LIST_LEVEL;
    public static final int LIST_SEV_RANGE;
    public static final int LIST_SEV_LIST;
    public static final int LIST_CLASS;
    public static final int LIST_CLASS_NAME;
    public static final int MESSAGE_LIST;
    public static final int MESSAGE_ID_SET; 
    public static final int ALLOWED_LEVEL;
    public static final int FTP_SERVER;
    public static final int FTP_SERVER_IP;
    public static final int FTP_PATH;
    public static final int FTP_USERNAME;
    public static final int FTP_ENCRYPTION_LEVEL;
    public static final int FTP_PASSWORD;
    public static final int FLASH_MAX;
    public static final int FLASH_MIN;
    public static final int FLASH_MAX_VALUE;
    public static final int FLASH_MIN_VALUE;
    public static final int ASDM;
    public static final int ASDM_BUFFER_SIZE;
    public static final int ASDM_BUFFER_SIZE_VALUE;
    public static final int RESERVED_2;
    public static final int RESERVED_3;
    public static final int RESERVED_4;
    public static final int DENY_QUEUE_FULL;
    public static final int NAMES;
    // Total number of states
    public static final int ROOT;
    
    /**
     * Counter consumed by the static block; after the block runs it equals ROOT.
     */
    static int nextId = 0;
    static int unusedCounter = 0;

    // Command codes reported back through execute()
    public static final int CODE_ENABLE = 0;
    public static final int CODE_BUFFERED = 1;
    public static final int CODE_CONSOLE = 2;
    public static final int CODE_MONITOR = 3;
    public static final int CODE_TRAP = 4;
    public static final int CODE_HISTORY = 5;
    public static final int CODE_FACILITY = 6;
    public static final int CODE_QUEUE = 7;
    public static final int CODE_HOST = 8;
    public static final int CODE_MESSAGE = 9;
    public static final int CODE_TIMESTAMP = 10;
    public static final int CODE_STANDBY = 11;
    public static final int CODE_RATE_LIMIT = 12;
    public static final int CODE_SYSLOG_LEVEL = 13;
    public static final int CODE_DEVICE_ID = 14;
    /**
     * The format, emblem-format and secure codes are written into ints 5, 6 and 7 and compared
     * there by the host case.
     */
    public static final int CODE_FORMAT = 18;
    public static final int CODE_EMBLEM_FORMAT = 19;
    public static final int CODE_DEBUG_TRACE = 20;
    public static final int CODE_PERMIT_HOSTDOWN = 21;
    public static final int CODE_EMBLEM = 22;
    public static final int CODE_FLASH_BUFFERWRAP = 23;
    public static final int CODE_FTP_BUFFERWRAP = 24;
    public static final int CODE_CLASS = 25;
    public static final int CODE_LIST = 26;
    public static final int CODE_LIST_LEVEL = 27;
    public static final int CODE_LIST_CLASS = 28;
    public static final int CODE_MESSAGE_LIST = 29;
    public static final int CODE_MAIL = 30;
    public static final int CODE_FTP_SERVER = 31;
    public static final int CODE_FLASH_MAX = 32;
    public static final int CODE_FLASH_MIN = 33;
    public static final int CODE_FROM_ADDRESS = 34;
    public static final int CODE_RECIPIENT = 35;
    public static final int CODE_ASDM = 36;
    public static final int CODE_ASDM_BUFFER_SIZE = 37;
    public static final int CODE_LEVEL = 38;
    public static final int CODE_NO_RECIPIENT = 39;
    public static final int CODE_BUFFER_SIZE = 40;
    public static final int CODE_DENY_QUEUE_FULL = 41;
    public static final int CODE_SECURE = 42;
    public static final int CODE_NAMES = 43;
    /**
     * Written into int 3 by the standby keyword that may follow a message id.
     */
    public static final int CODE_STANDBY_SYSLOG = 44;
    public static final int CODE_USERNAME = 45;

    /**
     * Each blank final above must be assigned exactly once here. Ids follow the order of
     * assignment, so inserting a state shifts every later id by one and raises ROOT by one.
     */
    static 
    {
        nextId = 0;
        LOGGING_ROOT = nextId++;
        ENABLE = nextId++;
        TIMESTAMP = nextId++;
        HIDE = nextId++;
        USERNAME = nextId++;
        STANDBY_LOG = nextId++;
        DEBUG_TRACE = nextId++;
        PERMIT_HOSTDOWN = nextId++;
        EMBLEM_LOG = nextId++;
        FLASH_BUFFERWRAP = nextId++;
        FTP_BUFFERWRAP = nextId++;
	BUFFER_SIZE = nextId++;
        BUFFERED = nextId++;
        CONSOLE = nextId++;
        MONITOR = nextId++;
        TRAP = nextId++;
        HISTORY = nextId++;
        MAIL = nextId++;
	EVENT_LIST_NAME = nextId++;
	FROM_ADDRESS = nextId++;
	FROM_EMAIL = nextId++;
        RECIPIENT_ADDRESS = nextId++;
        RECIPIENT_EMAIL = nextId++;
        ALLOWED_SEV_RANGE = nextId++;
        ALLOWED_SEV_LIST = nextId++; 
        RATE_LIMIT = nextId++;
        BUFFER_SIZE_VALUE = nextId++;
	EVENT_LEVEL_OPTIONAL = nextId++;
        EVENT_LEVEL_RANGE = nextId++; 
        EVENT_LIST = nextId++;
	FACILITY = nextId++;
	FACILITY_LEVEL = nextId++;
        QUEUE = nextId++;
        QUEUE_SIZE = nextId++;
        MESSAGE_ALLOWED = nextId++;
        MESSAGE_ID_RANGE = nextId++;
        STANDBY_SYSLOG = nextId++;
        HOST = nextId++;
        RESERVED_1 = nextId++;
        HOST_END = nextId++;
        HOST_INTERFACE = nextId++;
        HOST_IP = nextId++;
        PROTOCOL_PORT_OPTIONAL = nextId++;
        PROTOCOL_PORT = nextId++;
        RATE = nextId++;
        TIME = nextId ++;
        LEVEL_MESSAGE = nextId ++;
        LEVEL_MESSAGE_GROUP = nextId ++;
        LEVEL_MESSAGE_ID = nextId ++; 
        MESSAGE_ID_GROUP = nextId ++; 
        SYSLOG_LEVEL = nextId++;
        LOG_LEVEL_KEYWORD = nextId++;
        SEVERITY_LIST = nextId++;
	DEVICE_ID = nextId++;
	DEVICE_HOSTNAME = nextId++;
	DEVICE_CLUSTER = nextId++;
	DEVICE_IP = nextId++;
        DEVICE_SYSTEM = nextId++;
        DEVICE_INTERFACE = nextId++;
        DEVICE_STRING = nextId++;
        DEVICE_USER_DEFINED = nextId++;
        DEVICE_CONTEXT = nextId++;
	FORMAT = nextId++;
	EMBLEM_FORMAT = nextId++;
        SECURE = nextId++;
	CLASS_LOGGING = nextId++; 
	CLASS_NAME = nextId++;
	DEST_LIST_2 = nextId++;
	SEV_RANGE_3 = nextId++;
	SEV_LIST_3 = nextId++;
	DEST_LIST_4 = nextId++;
	SEV_RANGE_5 = nextId++;
	SEV_LIST_5 = nextId++;
	DEST_LIST_6 = nextId++;
	SEV_RANGE_7 = nextId++;
	SEV_LIST_7 = nextId++;
	DEST_LIST_8 = nextId++;
	SEV_RANGE_9 = nextId++;
	SEV_LIST_9 = nextId++;
	DEST_LIST_10 = nextId++;
	SEV_RANGE_11 = nextId++;
	SEV_LIST_11 = nextId++;
	DEST_LIST_12 = nextId++;
	SEV_RANGE_13 = nextId++;
	SEV_LIST_13 = nextId++;
	DEST_LIST_14 = nextId++;
	SEV_RANGE_15 = nextId++;	
	SEV_LIST_15 = nextId++;	
	LIST_LOGGING = nextId++;
	LIST_NAME = nextId++;
	LIST_LEVEL = nextId++;
	LIST_SEV_RANGE = nextId++;
	LIST_SEV_LIST = nextId++;
	LIST_CLASS = nextId++;
	LIST_CLASS_NAME = nextId++;
	MESSAGE_LIST = nextId++;
	MESSAGE_ID_SET = nextId++;
        ALLOWED_LEVEL = nextId++;
        FTP_SERVER = nextId++;
        FTP_SERVER_IP = nextId++;
        FTP_PATH = nextId++;
	FTP_USERNAME = nextId++;
        FTP_ENCRYPTION_LEVEL = nextId++;
	FTP_PASSWORD = nextId++;
	FLASH_MAX = nextId++;
        FLASH_MIN = nextId++;
        FLASH_MAX_VALUE = nextId++;
        FLASH_MIN_VALUE = nextId++;
        ASDM = nextId++;
        ASDM_BUFFER_SIZE = nextId++;
	ASDM_BUFFER_SIZE_VALUE = nextId++;
        RESERVED_2 = nextId++;
        RESERVED_3 = nextId++;
        RESERVED_4 = nextId++;
        DENY_QUEUE_FULL = nextId++;
        NAMES = nextId++;
	// ROOT is one past the last id. It is the count passed to allocateStates, and the state that
	// finished commands lead to.
	ROOT = nextId;
        unusedCounter = 0;
    }

    // Builds the "logging" command tree; each node names the state that follows it
    // and the sibling tried when it does not match
    public void defineCommands()
    {
    // All ROOT states are reserved before any node is added. Each call names the state, the next
    // state, the sibling to try (-1 for none) and, for value nodes, a slot number matching the
    // args index execute reads.
    allocateStates(ROOT);

    // deny-conn-queue-full is the last top-level sibling. -1 means no further keyword is tried
    // after it.
    addLiteralRange(DENY_QUEUE_FULL, ROOT, -1, 1, CODE_DENY_QUEUE_FULL, "deny-conn-queue-full", "deny connections when logging queue is full");
    
    addRange(FLASH_MIN_VALUE, ROOT, -1, 2, 0, Integer.MAX_VALUE, "Value of the Flash size");
    addLiteralRange(FLASH_MIN, FLASH_MIN_VALUE, DENY_QUEUE_FULL, 1, CODE_FLASH_MIN, "flash-minimum-free", "logging flash-minimum-free");

    addRange(FLASH_MAX_VALUE, ROOT, -1, 2, 0, Integer.MAX_VALUE, "Value of the Flash size");
    addLiteralRange(FLASH_MAX, FLASH_MAX_VALUE, FLASH_MIN, 1, CODE_FLASH_MAX, "flash-maximum-allocation", "logging flash-maximum-allocation");

    // FTP SERVER
    addNot(FTP_PASSWORD, ROOT,-1, 2, "FTP Password");
    // Next and sibling are both FTP_PASSWORD, so the encryption level can be left out and the
    // password read directly.
    addRange(FTP_ENCRYPTION_LEVEL, FTP_PASSWORD, FTP_PASSWORD, 8, 8, 8, "optional encryption level");
    addNot(FTP_USERNAME, FTP_ENCRYPTION_LEVEL,-1, 1, "FTP User Name");
    addNot(FTP_PATH, FTP_USERNAME,-1, 0, "FTP Path");
    // The chain reads ftp-server, address, path, user, optional 8, then password, filling object
    // 0, strings 0 to 2 and int 8.
    addChar(FTP_SERVER_IP, FTP_PATH,-1, 0, "ip address of the ftp server");
    addLiteralRange(FTP_SERVER, FTP_SERVER_IP, FLASH_MAX, 1, CODE_FTP_SERVER, "ftp-server", "logging ftp-server" );

    // LIST LOGGING
    addSet(MESSAGE_ID_SET,  ROOT, -1, 3,  4,   "Syslog Id Range");

    // list NAME message A B: the set node fills ints 3 and 4, which addListEntry passes on in that
    // order.
    addLiteralRange(MESSAGE_LIST, MESSAGE_ID_SET, -1, 2, CODE_MESSAGE_LIST, "message", "logging list message Id(s)");

    addNot(LIST_CLASS_NAME, ROOT, -1, 1, "class name");

    // An optional class clause after the level writes CODE_LIST_CLASS into int 4 and the class
    // name into string 1. Sibling ROOT lets the command end without it.
    addLiteralRange(LIST_CLASS, LIST_CLASS_NAME, ROOT, 4, CODE_LIST_CLASS, "class", "logging list");

    addList(LIST_SEV_LIST, LIST_CLASS, -1, 3, SEVERITY_NAMES, "");

    addRange(LIST_SEV_RANGE, LIST_CLASS, LIST_SEV_LIST, 
         3, 0, 7, "");

    // After the list name, level leads to a severity and message leads to an id set. Both codes
    // land in int 2, which addListEntry switches on.
    addLiteralRange(LIST_LEVEL, LIST_SEV_RANGE, MESSAGE_LIST, 2, CODE_LIST_LEVEL, "level", "logging list level");

    addNot(LIST_NAME, LIST_LEVEL, -1, 0, "list name"); 
  
    addLiteralRange(LIST_LOGGING, LIST_NAME, FTP_SERVER, 1, CODE_LIST, "list", "logging list" );

    // CLASS LOGGING: pairs of destination and severity
    addList(SEV_LIST_15, ROOT, -1, 15, SEVERITY_NAMES, "");
    // Each severity accepts a number 0 to 7 or, failing that, a name from SEVERITY_NAMES, and both
    // nodes are given the same slot.
    addRange(SEV_RANGE_15, ROOT, SEV_LIST_15, 15, 0, 7, "");
    addList(DEST_LIST_14, SEV_RANGE_15, ROOT, 14, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_13, DEST_LIST_14, -1, 13, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_13, DEST_LIST_14, SEV_LIST_13, 13, 0, 7, "");
    addList(DEST_LIST_12, SEV_RANGE_13, ROOT, 12, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_11, DEST_LIST_12, -1, 11, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_11, DEST_LIST_12, SEV_LIST_11, 11, 0, 7, "");
    addList(DEST_LIST_10, SEV_RANGE_11, ROOT, 10, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_9, DEST_LIST_10, -1, 9, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_9, DEST_LIST_10, SEV_LIST_9, 9, 0, 7, "");
    addList(DEST_LIST_8, SEV_RANGE_9, ROOT, 8, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_7, DEST_LIST_8, -1, 7, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_7, DEST_LIST_8, SEV_LIST_7, 7, 0, 7, "");
    addList(DEST_LIST_6, SEV_RANGE_7, ROOT, 6, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_5, DEST_LIST_6, -1, 5, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_5, DEST_LIST_6, SEV_LIST_5, 5, 0, 7, "");
    addList(DEST_LIST_4, SEV_RANGE_5, ROOT, 4, LoggingConfig.DESTINATION_NAMES, "");
    addList(SEV_LIST_3, DEST_LIST_4, -1, 3, SEVERITY_NAMES, "");
    addRange(SEV_RANGE_3, DEST_LIST_4, SEV_LIST_3, 3, 0, 7, "");
    // The first destination has sibling -1, so at least one destination/level pair is required.
    // Later destinations have sibling ROOT, so up to seven pairs fill ints 2 to 15. For example,
    // two pairs fill ints 2 to 5.
    addList(DEST_LIST_2, SEV_RANGE_3, -1, 2, LoggingConfig.DESTINATION_NAMES, "");
    addNot(CLASS_NAME, DEST_LIST_2, -1, 0, "class name"); 

    // class NAME writes CODE_CLASS into int 1 and the name into string 0, then reads the
    // destination/level pairs.
    addLiteralRange(CLASS_LOGGING, CLASS_NAME, LIST_LOGGING, 1, CODE_CLASS, "class", "logging class");

    // RATE LIMIT
    addNot(LEVEL_MESSAGE_ID, ROOT, -1, 3, "syslog level/message id");
    // After three tokens the fourth, string 3, is optional. Whether it is present is how execute
    // tells the three-token form from the four-token form.
    addEmpty(LEVEL_MESSAGE_GROUP, ROOT, LEVEL_MESSAGE_ID);
    addNot(LEVEL_MESSAGE, LEVEL_MESSAGE_GROUP, -1, 2, "level/message");
    addNot(TIME, LEVEL_MESSAGE, -1, 1, "time");
    addNot(RATE, TIME, -1, 0, "rate");

    // rate-limit fills strings 0 to 3 from its tokens, in the order they are typed.
    addLiteralRange(RATE_LIMIT, RATE, CLASS_LOGGING, 1, CODE_RATE_LIMIT,
                              "rate-limit", "set logging rate-limit");       

    // DEVICE_ID: the sub-codes 0-5 select the device-id type
    addLiteralRange(DEVICE_CLUSTER, ROOT, -1, 2, 4,
                              "cluster-id", "device-id cluster-id");       

    addLiteralRange(DEVICE_CONTEXT, ROOT, DEVICE_CLUSTER, 2, 3,
                              "context-name", "device-id context-name");       

    addNot(DEVICE_USER_DEFINED, ROOT, -1, 0, "user defined syslog device-id");

    addLiteralRange(DEVICE_STRING, DEVICE_USER_DEFINED, DEVICE_CONTEXT, 2, 2,
                              "string", "device-id string");       

    // system is optional after the interface name, through sibling ROOT, and writes 5 into int 3.
    addLiteralRange(DEVICE_SYSTEM, ROOT, ROOT, 3, 5,
                              "system", "device-id ipaddress intf system");       

    addNot(DEVICE_INTERFACE, DEVICE_SYSTEM, -1, 0, "interface name device-id");  

    addLiteralRange(DEVICE_IP, DEVICE_INTERFACE, DEVICE_STRING, 2, 1,
                              "ipaddress", "device-id ipaddress");       
  
    // Keywords are tried in the order hostname, ipaddress, string, context-name, cluster-id, and
    // each writes its type code into int 2.
    addLiteralRange(DEVICE_HOSTNAME, ROOT, DEVICE_IP, 2, 0,
                              "hostname", "device-id hostname");       

    addLiteralRange(DEVICE_ID, DEVICE_HOSTNAME, RATE_LIMIT, 1, CODE_DEVICE_ID,
                              "device-id", "syslog device-id parameter");       

    // secure is optional, through sibling ROOT, and writes CODE_SECURE into int 7.
    addLiteralRange(SECURE, ROOT, ROOT, 7, CODE_SECURE,
                              "secure", "secure logging");       

    // Format
    addLiteralRange(EMBLEM_FORMAT, ROOT, ROOT, 6, CODE_EMBLEM_FORMAT,
                              "emblem", "server format emblem");       

    // format emblem is optional: when format does not match, its sibling SECURE is tried instead.
    addLiteralRange(FORMAT, EMBLEM_FORMAT, SECURE, 5, CODE_FORMAT,
                                 "format", "syslog server format");

    //PROTOCOL AND PORT
    addSimple(PROTOCOL_PORT, FORMAT, FORMAT, 2, "protocol/port");

    // The optional node is given slot 2 and -1, matching execute's test of proto against -1 when
    // no protocol/port is given.
    addOptional(PROTOCOL_PORT_OPTIONAL, PROTOCOL_PORT,  2, -1);

    //HOST_IP
    addChar(HOST_IP,
                PROTOCOL_PORT_OPTIONAL, 
                -1,
	        0, 
                "ip address of the syslog server");
  
    //HOST_INTERFACE
    addNot(HOST_INTERFACE,
           HOST_IP,
           HOST_IP,
           0,
           "interface on which the syslog server resides");

    //HOST_END
    addEnd(HOST_END,
           HOST_INTERFACE,
           HOST_IP);

    //HOST
    addLiteralRange(HOST,
                    HOST_END,
                    DEVICE_ID,
                    1,
                    CODE_HOST,
                    "host", 
		    "specify syslog server");

    //STANDBY_SYSLOG
    addLiteralRange(STANDBY_SYSLOG,
                    ROOT,
                    -1,
                    3, 
		    CODE_STANDBY_SYSLOG, 
		    "standby",
                    "syslog log in standby unit");                

    // LEVEL/MESSAGE ID
    addList(SEVERITY_LIST,
            ROOT,
            ROOT,
            4, SEVERITY_NAMES, "");    

    addNot(LOG_LEVEL_KEYWORD,
           ROOT,
           SEVERITY_LIST,
           2,
           "");

    // message ID level WORD writes CODE_SYSLOG_LEVEL into int 3 and the word into string 2.
    // message ID standby writes CODE_STANDBY_SYSLOG into int 3 instead.
    addLiteralRange(SYSLOG_LEVEL,
                   LOG_LEVEL_KEYWORD,
                   STANDBY_SYSLOG,
                   3,     
                   CODE_SYSLOG_LEVEL,  
                   "level",  
                   "syslog log level");
    
    addEmpty(MESSAGE_ID_GROUP,
             ROOT, 
             SYSLOG_LEVEL);

    addRange(MESSAGE_ID_RANGE, MESSAGE_ID_GROUP, -1,
             2, 0, Integer.MAX_VALUE, "message ID");

    // message takes a non-negative id in int 2, followed optionally by level or standby.
    addLiteralRange(MESSAGE_ALLOWED,
                    MESSAGE_ID_RANGE,
                    HOST,
                    1,
                    CODE_MESSAGE,
                    "message",
                    "message to be allowed");

    // MAIL RECIPIENT
	addList(ALLOWED_SEV_LIST,
                ROOT,
                -1, 3,
		SEVERITY_NAMES, "");

	addRange(ALLOWED_SEV_RANGE, ROOT, ALLOWED_SEV_LIST, 
         3, 0, 7, "");

    // recipient-address ADDR level SEV fills string 0, writes CODE_LEVEL into int 2 and puts the
    // severity in int 3.
    addLiteralRange(ALLOWED_LEVEL, ALLOWED_SEV_RANGE, -1,
	               2, CODE_LEVEL,
		       "level",
		       "The syslog severity");

    addNot(RECIPIENT_EMAIL, ALLOWED_LEVEL, -1, 0, "Recepient Email Address");

    addLiteralRange(RECIPIENT_ADDRESS, RECIPIENT_EMAIL, MESSAGE_ALLOWED,  1, CODE_RECIPIENT,
		    "recipient-address", "");

	//FROM-ADDRESS
           addNot(FROM_EMAIL,
                  ROOT,
                  -1,
                  0,
                  "From Email Address");
    
	// from-address puts the sender address in string 0.
	addLiteralRange(FROM_ADDRESS,
			FROM_EMAIL,
                    RECIPIENT_ADDRESS,
			1,
                        CODE_FROM_ADDRESS,
			"from-address",
			"");

	//QUEUE
       addRange(QUEUE_SIZE,
		 ROOT,
                 -1,
			  2,
		 0, Integer.MAX_VALUE, "");

    addLiteralRange(QUEUE,
                    QUEUE_SIZE,
                    FROM_ADDRESS,
		  1,
                  CODE_QUEUE,
                  "queue",
		  "messages to be queued");

	//FACILITY
    addRange(FACILITY_LEVEL, ROOT, -1, 2,
		 0, Integer.MAX_VALUE, "facility level");

    // The facility range node allows any non-negative number; execute enforces the 16 to 23 bound.
    addLiteralRange(FACILITY, FACILITY_LEVEL, QUEUE,
		      1, CODE_FACILITY,
                      "facility",
		      "syslog facility");

    // Optional event level: a severity number, a severity name or an event list name
    addNot(EVENT_LIST_NAME, ROOT, -1, 0, "Event List Name");

    // Event levels are tried in order: a number 0 to 7, then a severity name, then any word as an
    // event list name. setDestination reads an int 2 of -1 as the list-name form.
    addList(EVENT_LIST,
            ROOT,
            EVENT_LIST_NAME,
            2,
            SEVERITY_NAMES, "");

    addRange(EVENT_LEVEL_RANGE,
             ROOT,
             EVENT_LIST,
             2, 0, 7, "");

    addOptional(EVENT_LEVEL_OPTIONAL,
                EVENT_LEVEL_RANGE,
                2, -1);

    // The seven destination keywords from buffered through this one share the same optional level
    // subtree and differ only in their code.
    addLiteralRange(ASDM,
                    EVENT_LEVEL_OPTIONAL,
                    FACILITY,
                    1,
                    CODE_ASDM,
                    "asdm", "set logging level for the device manager");

        addLiteralRange(MAIL,
                        EVENT_LEVEL_OPTIONAL,
                        ASDM,
                        1,
                        CODE_MAIL,
                        "mail",
                        "set logging levelf or history");

        addLiteralRange(HISTORY,
                        EVENT_LEVEL_OPTIONAL,
			MAIL,
			1,
                        CODE_HISTORY,
                        "history",
                        "set logging level for history");

	//TRAP
        addLiteralRange(TRAP,
                        EVENT_LEVEL_OPTIONAL,
                        HISTORY,
                        1,
                        CODE_TRAP,
                        "trap",
                        "set logging level for snmp trap");

	//MONITOR
        addLiteralRange(MONITOR,
                        EVENT_LEVEL_OPTIONAL,
                        TRAP,
                        1,
                        CODE_MONITOR,
                        "monitor",
                        "enable syslog on telnet sessions");

	//CONSOLE
        addLiteralRange(CONSOLE,
		  EVENT_LEVEL_OPTIONAL,
                  MONITOR,
		  1,
                  CODE_CONSOLE,
                  "console",
		  "enable console loggin");

	//BUFFERED
	addLiteralRange(BUFFERED,
                    EVENT_LEVEL_OPTIONAL,
                    CONSOLE,
                    1,
                    CODE_BUFFERED,
                    "buffered",
                    "send syslog to internal buffer");

	//ASDM_BUFFER_SIZE
     addRange(ASDM_BUFFER_SIZE_VALUE,
              ROOT,
              -1,
              2,
              0, Integer.MAX_VALUE, "");

    addLiteralRange(ASDM_BUFFER_SIZE,
                    ASDM_BUFFER_SIZE_VALUE,
                    BUFFERED,
                    1,
                    CODE_ASDM_BUFFER_SIZE,
                    "asdm-buffer-size",
                    "Number of syslogs to queue to be viewed by PDM");

	//BUFFER_SIZE
	addRange(BUFFER_SIZE_VALUE,
			 ROOT,
			 -1,
			 2,
			 0, Integer.MAX_VALUE, "");
    
	addLiteralRange(BUFFER_SIZE,
			 BUFFER_SIZE_VALUE,
			 ASDM_BUFFER_SIZE,
			 1,
                         CODE_BUFFER_SIZE,
			 "buffer-size", "");

      // Flag keywords with no argument. Each one is the sibling of the keyword defined after it.
      addLiteralRange(FTP_BUFFERWRAP, ROOT, BUFFER_SIZE, 1, CODE_FTP_BUFFERWRAP, "ftp-bufferwrap", "");
      addLiteralRange(FLASH_BUFFERWRAP, ROOT, FTP_BUFFERWRAP, 1, CODE_FLASH_BUFFERWRAP, "flash-bufferwrap", "");
      addLiteralRange(NAMES, ROOT, FLASH_BUFFERWRAP, 1, CODE_NAMES, "names", "");
      addLiteralRange(EMBLEM_LOG, ROOT, NAMES, 1, CODE_EMBLEM, "emblem", "");
      addLiteralRange(PERMIT_HOSTDOWN, ROOT, EMBLEM_LOG, 1, CODE_PERMIT_HOSTDOWN, "permit-hostdown", "");
      addLiteralRange(DEBUG_TRACE, ROOT, PERMIT_HOSTDOWN, 1, CODE_DEBUG_TRACE, "debug-trace", "");

      addLiteralRange(STANDBY_LOG,
                      ROOT,
                      DEBUG_TRACE,
                      1,
                      CODE_STANDBY,
                      "standby",
                      "");

      // username has no sibling because it is reached only after hide, so the command reads
      // logging hide username.
      addLiteralRange(USERNAME, ROOT, -1, 1, CODE_USERNAME, "username", "username keyword");
      // hide writes no slot; CODE_USERNAME comes from the username node that follows.
      addLiteral(HIDE, USERNAME, STANDBY_LOG, "hide", "hide keyword");

      addLiteralRange(TIMESTAMP, ROOT, HIDE, 1, CODE_TIMESTAMP, "timestamp", "attach timestame on each message");
      addLiteralRange(ENABLE, ROOT, TIMESTAMP, 1, CODE_ENABLE, "enable", "turn on syslog");
      // The next state, enable, starts the sibling chain of all top-level keywords, tried from
      // enable through deny-conn-queue-full.
      addLiteral(LOGGING_ROOT, ENABLE, -1, "logging", "enable or disable syslog and snmp logging");
    }

    // A destination takes either a named event list or a severity level
    private void setDestination(LoggingConfig config, String dest,
				CommandArgs  args)
    {
        	// An int 2 of -1 selects the event-list form, storing string 0 as a list name, as in
        	// logging trap mylist. Any other value, such as 3 from logging trap 3, is stored as a
        	// level.
        	if (args.getInt(2) == -1)
            { 
                config.setClassSettingValue(dest, args.getString(0));
            }
        else
	{
            config.setClassSettingLevel(dest, args.getInt(2));
	}
	}

       /**
        * Creates a LoggingClass named by string 0 and puts it under that name in the collection
        * returned by getSyslogHosts. It then applies the class's destination levels. A new object
        * is created on every call, so a repeated name is put again as a fresh object.
        */
       private void addLoggingClass(LoggingConfig config,
                                 CommandArgs  args)
       {	

           LoggingClass loggingClass;
           KeyedCollection classTable;
           String name;
   
           name = args.getString(0);

           classTable = config.getSyslogHosts();

           loggingClass = new LoggingClass(name);

           classTable.put2(name, loggingClass);

	   applyClassSettings(config, loggingClass, args);

       }

    // Arguments from index 2 on are pairs of destination code and level, ended by 0
    private void applyClassSettings(LoggingConfig config, 
	                            LoggingClass loggingClass,
                                    CommandArgs args)
    {
         	
        LoggingSettings settings;
        KeyedCollection settingsTable;
        int level;
        String destination;
	int next = 2;
        int destinationCode;

        // The settings table is keyed by destination name, the same names found in
        // LoggingConfig.DESTINATION_NAMES.
        settingsTable = config.getClassSettings();

	// Trace: ints from index 2 of [3, 4, 5, 7, 0] give two pairs. They set DESTINATION_NAMES[3] to
	// level 4 and DESTINATION_NAMES[5] to level 7, and the loop stops at index 6.
	while( (destinationCode = args.getInt(next)) != 0)
	{
            destination = LoggingConfig.DESTINATION_NAMES[destinationCode];
	    level = args.getInt(next + 1);
            loggingClass.setLevel(destination, level);
            settings = (LoggingSettings)settingsTable.get3(destination);
            // The level is recorded twice: on the class itself, and in the destination's settings
            // under the class name.
            settings.putOption(loggingClass.getName(), level);

	    next = next + 2;
	}
     }     

    /**
     * Looks up the list named by string 0 in the collection returned by getLogFiles, creating and
     * storing it when absent, and then adds one entry. Repeated commands with the same name
     * therefore add to a single list.
     */
    private void addLoggingList(LoggingConfig config,
                                CommandArgs  args)
    {
        LoggingListConfig list;
        KeyedCollection table;

        table = config.getLogFiles();

        //If the list doesn't already exist, add it.
	if (table.containsKey(args.getString(0)))
	{
            list = (LoggingListConfig)table.get3(args.getString(0));
	}
	else
	{
            list = new LoggingListConfig(args.getString(0));
            table.put2(args.getString(0), list);
	}

	addListEntry(list, args);
    }
    
    private void addListEntry(LoggingListConfig list,
                              CommandArgs  args) 
    { 
        LoggingListEntry newEntry; 
        LoggingListMessage newMsg; 
        String destinationName;

        // Int 2 holds CODE_LIST_LEVEL or CODE_MESSAGE_LIST, written by the level and message nodes
        // under the list name.
        switch(args.getInt(2)) 
        { 
            case CODE_LIST_LEVEL: 
                // Without a class clause the entry is named "-- All --". With one, int 4 holds
                // CODE_LIST_CLASS and string 1 holds the class name.
                destinationName = "-- All --";

                if ((args.getInt(4) == CODE_LIST_CLASS))
                {
                    destinationName = args.getString(1);
                }
 
                // Int 3 is the severity from the range or name node. For example, list L level 1
                // stores level 1 under "-- All --".
                newEntry = new LoggingListEntry(list.getName(), 
                                                destinationName, args.getInt(3)); 
                list.getEntries().add2(newEntry);
                break; 

            case CODE_MESSAGE_LIST: 
                // Ints 3 and 4 are the two numbers of the id set, passed in that order.
                newMsg = new LoggingListMessage(list.getName(), args.getInt(3), args.getInt(4)); 
                list.getMessages().add2(newMsg); 
                break; 

            // Any other code leaves the list as it was created or found, with nothing added.
            default:
                break;
        } 
    } 

}
