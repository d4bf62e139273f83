/*
 * Builds the CLI keyword tree for the DNS inspect-map settings and applies a parsed command to the
 * map the CommandStore currently holds. The constructor lays out the nodes in registerKeywords,
 * then registers this object with the store under "dns" for ten keywords. Matched keywords and
 * values fill numbered slots in CommandArgs. execute reads the command code from slot CMD_ARG and
 * whatever other slots that code needs, then calls setters on the DnsInspectMap. It returns null
 * when a setting was applied and a message string otherwise.
 */
package com.cisco.pdm.dns;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.cli.commands.CommandStore;

public class DnsGuardConfig extends StateMachine
{

    /**
     * Shared store; execute casts its current map to DnsInspectMap, so any other map type there
     * raises ClassCastException.
     */
    private CommandStore store;

    public DnsGuardConfig(CommandStore store)
    {
        this.store = store;
        // The keyword tree is complete before the object is handed to the store in
        // registerHandlers.
        registerKeywords();
        registerHandlers();
    }


    private void registerHandlers() 
    {

        store.registerHandler("dns", "message-length", this);
        store.registerHandler("dns", "dns-guard", this);
        store.registerHandler("dns", "protocol-enforcement", this);
        store.registerHandler("dns", "nat-rewrite", this);
        store.registerHandler("dns", "id-randomization", this);
        store.registerHandler("dns", "tsig", this);
        store.registerHandler("dns", "id-mismatch",this);
        store.registerHandler("dns", "tcp-inspection", this);
        store.registerHandler("dns", "umbrella", this);
        store.registerHandler("dns", "dnscrypt", this);

    }


    /**
     * Node ids run in declaration order from 0 (DNS_GUARD) to 28 (FAIL_OPEN); static initializers
     * run top to bottom, so reordering these lines changes the ids.
     */
    private static int idCounter = 0;
    private static final int DNS_GUARD = idCounter++;
    private static final int MESSAGE_LENGTH = idCounter++;
    private static final int MAXIMUM = idCounter++;
    private static final int SERVER = idCounter++;
    private static final int CLIENT = idCounter++;
    private static final int MAX_LENGTH_VALUE = idCounter++;
    private static final int AUTO = idCounter++;
    private static final int PROTOCOL_ENFORCEMENT = idCounter++;
    private static final int TCP_INSPECTION = idCounter++;
    private static final int NAT_REWRITE = idCounter++;
    private static final int ID_RANDOMIZATION = idCounter++;
    private static final int TSIG = idCounter++;
    private static final int ENFORCED = idCounter++;
    private static final int ID_MISMATCH = idCounter++;
    private static final int COUNT = idCounter++;
    private static final int COUNT_RANGE = idCounter++;
    private static final int DURATION = idCounter++;
    private static final int HOLD_TIME = idCounter++;
    private static final int ACTION = idCounter++;
    private static final int DROP = idCounter++;
    private static final int LOG = idCounter++;
    private static final int UMBRELLA = idCounter++;
    private static final int UMBRELLA_GROUP = idCounter++;
    private static final int UMBRELLA_TAG = idCounter++;
    private static final int TAG_NAME = idCounter++;
    private static final int DEVICE_ID = idCounter++;
    private static final int DEVICE_ID_VALUE= idCounter++;
    private static final int DNSCRYPT = idCounter++;
    private static final int FAIL_OPEN= idCounter++;
    /**
     * ROOT takes the next unused value, 29, so it never equals a node id and equals the number of
     * nodes.
     */
    private static final int ROOT = idCounter; 

    /**
     * Slot numbers start at 1: CMD_ARG is 1 through NUMBER_ARG at 7. Bare slots 2, 3, 4, 8, 11 and
     * 12 are also used below, so one number can be a named slot here and a value slot on another
     * command path.
     */
    private static int argCounter = 1;
    private static final int CMD_ARG = argCounter++;
    private static final int MODE_ARG = argCounter++;
    private static final int ENABLE_ARG = argCounter++;
    private static final int SUB_ARG = argCounter++;
    private static final int FLAG_ARG = argCounter++;
    private static final int SETTING_ARG = argCounter++;
    private static final int NUMBER_ARG = argCounter++;

    /**
     * Codes the top-level keywords store in CMD_ARG and execute switches on; CMD_LENGTH_VALUE,
     * CMD_TAG and CMD_DEVICE_ID are used below as slot numbers 8, 11 and 12 instead.
     */
    private static final int CMD_MESSAGE_LENGTH = 1;
    private static final int CMD_DNS_GUARD = 2;
    private static final int CMD_PROTOCOL_ENFORCEMENT = 3;
    private static final int CMD_NAT = 4;
    private static final int CMD_ID_RANDOM = 5;
    private static final int CMD_TSIG = 6;
    private static final int CMD_ID_MISMATCH = 7;
    private static final int CMD_LENGTH_VALUE = 8;
    private static final int CMD_TCP_INSPECTION = 9;
    private static final int CMD_UMBRELLA = 10;
    private static final int CMD_TAG = 11;
    private static final int CMD_DEVICE_ID = 12;
    private static final int CMD_DNSCRYPT = 13;
    private static final int CMD_FAIL_OPEN= 14;

    private static final int SUB_ONE = 1;
    private static final int SUB_TWO = 1;
    private static final int SUB_THREE = 1;
    private static final int SUB_FOUR = 2;
    private static final int SUB_FIVE = 3;
    private static final int SUB_SIX = 4;

    /**
     * server writes MODE_ONE and client writes MODE_TWO into MODE_ARG.
     */
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    /**
     * FLAG_ONE is what log writes into FLAG_ARG and what tag writes into slot 11; FLAG_THREE is
     * what device-id writes into slot 12.
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_THREE = 3;
    private static final int FLAG_FOUR = 4;

    @Override
    public Object execute(CommandArgs args)
    {

        // Built from the command code up front so the default case can return it.
        String message = "Type "+args.getInt(CMD_ARG)+" not found.";
        String ret = null;

        DnsInspectMap dnsp = ((DnsInspectMap)store.getCurrentMap());

        switch (args.getInt(CMD_ARG)) {
            // dns-guard, protocol-enforcement and nat-rewrite each store false, while
            // id-randomization and dnscrypt store true.
            case CMD_DNS_GUARD:
                dnsp.setDnsGuard(false);
                break;
            case CMD_PROTOCOL_ENFORCEMENT:
                dnsp.setProtocolEnforcement(false);
                break;

            case CMD_NAT:
                dnsp.setNatReWrite(false);
                break;

            case CMD_ID_RANDOM:
                dnsp.setIdRandomization(true);
                break;
            case CMD_TSIG:
                // On this path SUB_ARG is 1 only after drop and FLAG_ARG is 1 only after log.
                // "tsig enforced action drop log" sets enforced true. "tsig enforced action drop"
                // sets it false. "tsig enforced action log" only enables the log. With neither
                // keyword, the message below is returned and nothing changes.
                if (args.getInt(SUB_ARG) == SUB_ONE) {
                   dnsp.setTsigEnforced((args.getInt(FLAG_ARG) == 1 ? true : false));
                } else  if (args.getInt(FLAG_ARG) == 1) {
                    dnsp.enableTsigLog();
                } else {
                    return ("Type " + args.getInt(CMD_ARG) + " has no action.");
                }
                break;
            case CMD_ID_MISMATCH:
                // Slots 3 and 4 hold the count (1 to 0xFFFFFFFF) and duration (1 to 31,536,000
                // seconds) from COUNT_RANGE and HOLD_TIME. For example, "id-mismatch count 10
                // duration 60 action log" stores 10 and 60 and enables the rate log.
                dnsp.setMismatchCount(args.getLong(3));
                dnsp.setMismatchDuration(args.getLong(4));
                if ((args.getInt(FLAG_ARG) == 1)) {
                    dnsp.enableMismatchRateLog();
                }
                break;

            case CMD_MESSAGE_LENGTH:
                // Slot 8 holds the 512-65535 value. For server or client, a 0 there leaves that
                // stored length as it was, so "message-length maximum client auto" only sets the
                // client auto flag. auto writes 3 into ENABLE_ARG, and without server or client
                // the value goes to the overall length.
                if (args.getInt(MODE_ARG) == MODE_ONE) {
                    if (args.getInt(CMD_LENGTH_VALUE) != 0)  {
                        dnsp.setServerMaxLength(args.getInt(CMD_LENGTH_VALUE));
                    }
                    dnsp.setServerAutoFlag((args.getInt(ENABLE_ARG) == 3));
                } else if (args.getInt(MODE_ARG) == MODE_TWO) {
                    if (args.getInt(CMD_LENGTH_VALUE) != 0) {
                        dnsp.setClientMaxLength(args.getInt(CMD_LENGTH_VALUE));
                    }
		    dnsp.setClientAutoFlag((args.getInt(ENABLE_ARG) == 3));
                } else {
                    dnsp.setDnsMaxLength(args.getInt(CMD_LENGTH_VALUE));
                }
                break;
            case CMD_TCP_INSPECTION:
		// The value comes from the args' flag state, not from a slot.
		dnsp.setTcpInspection(args.isFlag());
                break;
            case CMD_UMBRELLA:
	        // Any umbrella command turns the connector on before the tag or device-id details are
	        // read.
	        dnsp.setUmbrellaConnectorEnable(true);
		// Slot 11 is 1 after the tag keyword; slot 2 then holds the tag text of up to 60
		// characters.
		if (args.getInt(CMD_TAG) == FLAG_ONE ) {// tag
                    // the tag text may also carry the fail-open and device-id options
                    String tmp = args.getString(2);	
		    if (tmp != null) {
			    // Only presence and relative position matter; indexOf gives -1 for an absent word.
			    int _indexFAIL_OPEN = tmp.indexOf("fail-open");
			    int _indexDEVICE_ID = tmp.indexOf("device-id");
		            if (_indexFAIL_OPEN != -1) {
                                dnsp.setFailOpenEnable(true);
			    }
		            if (_indexDEVICE_ID != -1) {
				    // When fail-open is absent (index -1) or comes first, the id is taken as the
				    // last space-separated word: "grp1 fail-open device-id abc" gives "abc".
				    if (_indexDEVICE_ID > _indexFAIL_OPEN) {	
					    String[] tmpA = tmp.split(" ");
					    dnsp.setComment(tmpA[tmpA.length-1].trim());
				    } else {
					    // Otherwise the id lies between the two words: "grp1 device-id abc
					    // fail-open" cuts "device-id abc ", drops text before the first space and
					    // trims to "abc".
					    String deviceIdPart = tmp.substring(_indexDEVICE_ID,_indexFAIL_OPEN);
					    deviceIdPart = deviceIdPart.substring(deviceIdPart.indexOf(" "));
					    dnsp.setComment(deviceIdPart.trim());
				    }
			    }

			   int _indexSPACE = tmp.indexOf(" ");
			   // The tag name is the text before the first space, or all of it when there is none:
			   // "grp1 fail-open" gives "grp1".
			   dnsp.setUmbrellaTagName((_indexSPACE == -1 ? tmp : tmp.substring(0,_indexSPACE)).trim());
		    }	

		} else if (args.getInt(CMD_DEVICE_ID) == FLAG_THREE) { // device-id
                    // Reached when device-id wrote 3 into slot 12; slot 4 holds the id text of up
                    // to 100 characters, kept through setComment.
                    String device_id = args.getString(4);
		    System.out.println("----> : "+device_id);
		    dnsp.setComment(device_id);
		}
		break;
            case CMD_DNSCRYPT:
	        dnsp.setDnscryptEnable(true);
                break;
            case CMD_FAIL_OPEN:
	        // Turns the connector on too, as the umbrella case does, because fail-open arrives
	        // with its own command code.
	        dnsp.setUmbrellaConnectorEnable(true);
                dnsp.setFailOpenEnable(true);
                break;

            default:
                // Unknown codes return the "Type N not found." text built above.
                return message;
        }

        // ret is never assigned, so every completed case returns null.
        return ret;
    }


    public void registerKeywords() {
	// initNodes receives ROOT, one past the last id. In each call below the first argument is the
	// node being defined, the next two are node ids it links to (-1 for none), then come any slot
	// and value it writes, its keyword and help text.
	initNodes(ROOT);


	// The shared action tail is built first: "action", then drop and log. id-mismatch reaches it
	// through "count N duration S", tsig through "enforced".
	addKeyword(LOG,        ROOT,       ROOT, 
				FLAG_ARG, FLAG_ONE, "log", "keyword log");
	addKeyword(DROP,       LOG,       LOG, 
			SUB_ARG, SUB_ONE, "drop", "keyword drop");


 	addLiteral(ACTION,     DROP,    LOG, 
			 "action", "keyword action");
	// 365*24*3600 = 31,536,000 seconds, one year of 365 days; the cast widens the product to long.
	addLongRange(HOLD_TIME, ACTION, -1, 4, 1, (long)(365*24*3600),
					"HRLP");
	addKeyword(DURATION,   HOLD_TIME, -1, 
			SETTING_ARG, SUB_FOUR, "duration", "keyword duration");
	addLongRange(COUNT_RANGE, DURATION, DURATION, 3, 1, 0xFFFFFFFFL,
					"HELP");
	addKeyword(COUNT,   COUNT_RANGE, ACTION, 
			SETTING_ARG, SUB_ONE, "count", "keyword count");

	addKeyword(ID_MISMATCH, COUNT,  ROOT, 
			CMD_ARG,  CMD_ID_MISMATCH,   "id-mismatch", "keyword mismatch");

 	addLiteral(ENFORCED,         ACTION,    -1, 
			 "enforced", "keyowrd enforced");

	addKeyword(TSIG,  ENFORCED,  ID_MISMATCH,     
			CMD_ARG,  CMD_TSIG,   "tsig", "keyword tsig-enforced");

	addKeyword(TCP_INSPECTION,  ROOT,  TSIG,     
			CMD_ARG,  CMD_TCP_INSPECTION,   "tcp-inspection", "tcp-inspection");

	addKeyword(ID_RANDOMIZATION,  ROOT,  TCP_INSPECTION,     
			CMD_ARG,  CMD_ID_RANDOM,   "id-randomization", "id-randomization");

	addKeyword(NAT_REWRITE,   ROOT,  ID_RANDOMIZATION,  
			CMD_ARG,  CMD_NAT,         "nat-rewrite", "keyword nat-rewrite");

	addKeyword(PROTOCOL_ENFORCEMENT,   ROOT,  NAT_REWRITE,  
			CMD_ARG,  CMD_PROTOCOL_ENFORCEMENT,         "protocol-enforcement", "keyword protocol-enforcement");

	addKeyword(DNS_GUARD,   ROOT,  MESSAGE_LENGTH,  
			CMD_ARG,  CMD_DNS_GUARD,         "dns-guard", "keyword dns-guard");

	// message-length tail: "maximum", then server, client or neither, then a value of 512-65535
	// and/or "auto".
	addKeyword(AUTO,   ROOT,   ROOT, 
			ENABLE_ARG,  3,           "auto", "keyword auto");
	addIntRange(MAX_LENGTH_VALUE,   AUTO,   AUTO, 
			CMD_LENGTH_VALUE,  512, 65535,      "maximum length value");
	addKeyword(CLIENT,   MAX_LENGTH_VALUE,   MAX_LENGTH_VALUE, 
			MODE_ARG,    MODE_TWO,        "client", "keyword client");
	addKeyword(SERVER,   MAX_LENGTH_VALUE,   CLIENT, 
			MODE_ARG,    MODE_ONE,        "server", "keyword server");
 	addLiteral(MAXIMUM,         SERVER,    -1, 
			 "maximum", "keyword MAXIMUM");

	addKeyword(MESSAGE_LENGTH, MAXIMUM, UMBRELLA,
			CMD_ARG,  CMD_MESSAGE_LENGTH,         "message-length", "keyword message-length");
	
	// Umbrella tail: the group starts at "tag <name>", with fail-open and "device-id <id>" linked
	// after it, each writing its own slot.
	addText(DEVICE_ID_VALUE,ROOT,        -1, 4,
		      "",   100, "device id");
   	
	addKeyword(DEVICE_ID,      DEVICE_ID_VALUE,        -1, 
				CMD_DEVICE_ID,  FLAG_THREE, "device-id", "umbrella device-id");
	addKeyword(FAIL_OPEN,      ROOT,    DEVICE_ID, 
				CMD_ARG,    CMD_FAIL_OPEN, "fail-open", "umbrella fail-open");
	addText(TAG_NAME, 	   ROOT,		FAIL_OPEN, 2,
				  "",   60, "tag name");
 	addKeyword(UMBRELLA_TAG,   TAG_NAME,     FAIL_OPEN, 
				CMD_TAG,    FLAG_ONE,     "tag", "umbrella tag");
	
	
	addGroup(UMBRELLA_GROUP, ROOT,            	UMBRELLA_TAG);
	
	// Following third arguments from dns-guard links message-length, umbrella, dnscrypt,
	// protocol-enforcement, nat-rewrite, id-randomization, tcp-inspection, tsig and id-mismatch in
	// turn.
	addKeyword(UMBRELLA,       UMBRELLA_GROUP,         DNSCRYPT, 
				CMD_ARG,    CMD_UMBRELLA,    "umbrella", "umbrella configurations");
	addKeyword(DNSCRYPT,       ROOT,         PROTOCOL_ENFORCEMENT, 
				CMD_ARG,    CMD_DNSCRYPT,         "dnscrypt", "keyword dnscrypt");

	
   }
}
