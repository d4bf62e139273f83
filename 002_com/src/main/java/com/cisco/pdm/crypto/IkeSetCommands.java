/*
 * Builds the parse tree for the set and responder-only lines of an IPsec profile, then applies
 * each parsed line to that profile. The constructor registers this object on the node returned by
 * the registry's getIkeTree, then builds the tree. On each call, execute reads the profile from
 * that node's value, so the node must hold an IpsecProfile before any line runs. Each line's
 * opening keyword writes a selector into int slot 1, which execute switches on. Word and number
 * tokens leave their text or value in other numbered slots, which the matching case reads.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn.IpsecProfile;

/**
 * IkeSetCommands
 *
 * This class builds CLI command tree for the ipsec profile set commands under Crypto command hierarchy.
 */
public class IkeSetCommands extends StateMachine {

    /**
     * execute reads this node's value on every call, so it always works on whatever profile the
     * node holds at that moment.
     */
    private CommandNode ikeSetNode;

    /**
     * Node ids of the command tree built in buildCommandTree().
     */
    public static int nextCode = 0;
    /**
     * Ids are taken from nextCode in declaration order, so SET is 0 and EMAIL_ID_NAME is 27;
     * inserting a constant shifts every id after it.
     */
    private static final int SET = nextCode++;
    private static final int IKEV1 = nextCode++;
    private static final int IKEV2 = nextCode++;
    private static final int TRANSFORM_SET = nextCode++;
    private static final int IKEV1_VALUES = nextCode++;
    private static final int IKEV2_VALUES = nextCode++;
    private static final int IPSEC_PROPOSAL = nextCode++;
    private static final int SECURITY_ASSOCIATION = nextCode++;
    private static final int LIFETIME = nextCode++;
    private static final int SECONDS = nextCode++;
    private static final int SECONDS_VALUE = nextCode++;
    private static final int UNLIMITED = nextCode++;
    private static final int KILOBYTES = nextCode++;
    private static final int KILOBYTES_VALUE = nextCode++;    
    private static final int PFS = nextCode++;
    private static final int TRUSTPOINT = nextCode++;
    private static final int TRUSTPOINT_NAME = nextCode++;
    private static final int CHAIN = nextCode++;
    private static final int PFS_GROUP = nextCode++;
    private static final int RESPONDER_ONLY = nextCode++;
    private static final int LOCAL_IDENTITY = nextCode++;
    private static final int ADDRESS = nextCode++;
    private static final int AUTO = nextCode++;
    private static final int HOSTNAME = nextCode++;
    private static final int KEY_ID = nextCode++;
    private static final int KEY_ID_NAME = nextCode++;    
    private static final int EMAIL_ID = nextCode++;
    private static final int EMAIL_ID_NAME = nextCode++;    
    /**
     * ROOT takes the next free id, 28, without advancing the counter. LIFETIME_UNITS reads the
     * same 28, so wherever LIFETIME_UNITS is passed as a node it is ROOT.
     */
    private static final int ROOT = nextCode;
    private static final int LIFETIME_UNITS = nextCode;
    
    /**
     * Slot indexes and selector values for the tree; each is one more than the last, so KIND_EIGHT
     * is 8.
     */
    private static final int KIND_ONE = 1;
    private static final int KIND_TWO = KIND_ONE + 1;
    private static final int KIND_THREE = KIND_TWO + 1;
    private static final int KIND_FOUR = KIND_THREE + 1;
    private static final int KIND_FIVE = KIND_FOUR + 1;
    private static final int KIND_SIX = KIND_FIVE + 1;
    private static final int KIND_SEVEN = KIND_SIX + 1;
    private static final int KIND_EIGHT = KIND_SEVEN + 1;

    /**
     * Every top-level keyword (ikev1, ikev2, security-association, pfs, trustpoint,
     * responder-only) writes its selector to slot VALUE_ONE, which execute reads as
     * args.getInt(1).
     */
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = VALUE_ONE + 1;
    private static final int VALUE_THREE = VALUE_TWO + 1;
    private static final int VALUE_FOUR = VALUE_THREE + 1;
    private static final int VALUE_FIVE = VALUE_FOUR + 1;
    

    /**
     * Some of these serve as slot indexes (11, 14, 19, 21), some as written values (15 to 18, 20),
     * and CODE_TWELVE as both, since chain puts 12 into slot 12.
     */
    private static final int CODE_ONE = 1;
    private static final int CODE_SEVEN = 7;
    private static final int CODE_EIGHT = 8;
    private static final int CODE_NINE = 9;
    private static final int CODE_TEN = 10;
    private static final int CODE_ELEVEN = 11;
    private static final int CODE_TWELVE = 12;
    private static final int CODE_THIRTEEN = 13;
    private static final int CODE_FOURTEEN = 14;
    private static final int CODE_FIFTEEN = 15;
    private static final int CODE_SIXTEEN = 16;
    private static final int CODE_SEVENTEEN = 17;
    private static final int CODE_EIGHTEEN = 18;
    private static final int CODE_NINETEEN = 19;
    private static final int CODE_TWENTY= 20;
    private static final int CODE_TWENTY_ONE= 21;


    /**
     * Constructor
     */
    public IkeSetCommands(IpsecCommand ipsecRegistry) {
    	super();

    	// Register the necessary handlers
    	ikeSetNode = ipsecRegistry.getIkeTree();
    	// responder-only also appears in the tree as the alternative to set, so it can open a line
    	// by itself.
    	ikeSetNode.registerHandler("set", this);
    	ikeSetNode.registerHandler("responder-only", this);
     
        buildCommandTree();
    }
    
    
    /**
     * Handles the set commands of the current ipsec profile.
     * 
     * @param args CommandArg parameter is passed by the framework.  This
     *        parameter contains both input and output values for the cli
     *        command.  I.e. this parameter will indicate which argument of the
     *        cli command was executed on, and the actual string/value that was
     *        entered on the command line.
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
    	// The cast has no check: a value that is not an IpsecProfile throws ClassCastException
    	// here, and a null value fails at the first setter a case calls.
    	IpsecProfile profile = (IpsecProfile) ikeSetNode.getValue();
        
        // A selector no case lists does nothing, and the method returns null.
        switch(args.getInt(1)) {
            case CODE_ONE : {
            	// The name comes from the lookahead after transform-set, which stores it in string
            	// slot 1, while int slot 1 still holds selector CODE_ONE; the code relies on the
            	// two kinds of slot being separate.
            	String transName = args.getString(1);
            	profile.setTransformSet(transName);
                break;
            }
            // The three tests are independent, so a line that gives both seconds and kilobytes
            // sets both. A unit missing from the line causes no setter call, so the profile keeps
            // its earlier value for it.
            case KIND_TWO : {
            	boolean pfs = false;
            	// Slot 4 holds 4 after "seconds" and slot 2 holds 5 after "kilobytes". The seconds
            	// amount is in slot 6 and the kilobytes amount in slot 8, both stored as decimal
            	// text, so 3600 becomes "3600".
            	if (args.getInt(KIND_FOUR) == KIND_FOUR) {
            		String pfsValue = args.getInt(6) + "";
            		profile.setLifetimeSeconds(pfsValue);
            	}
            	// This branch can only turn the unlimited flag on; nothing in this case sets it
            	// back to false.
            	if (args.getInt(3) == KIND_SEVEN) {
            		pfs = true;
            		profile.setLifetimeKbUnlimited(pfs);
            	}
            	if (args.getInt(2) == KIND_FIVE) {
                   	String value = args.getInt(KIND_EIGHT) + "";
                   	profile.setLifetimeKb(value);
                   	}
            	break;
            }
            // For pfs, the group word is in string slot 1; PFS_GROUP has ROOT as its alternative,
            // so the group may be left off.
            case KIND_THREE : {
            	String trustpoint = args.getString(1);
            	profile.setPfsGroup(trustpoint);
                break;
            }
            case CODE_EIGHT : {
            	// No node in this tree writes slot 0, so its value comes from outside the tree: 1
            	// marks the profile responder-only and any other value clears the flag.
            	boolean respOnly = (args.getInt(0) == VALUE_ONE);
            	profile.setResponderOnly(respOnly);
                break;
            }
            // For trustpoint, the name comes from string slot 11, and chain is set only when the
            // optional chain keyword wrote 12 into slot 12. For example, "trustpoint tp1 chain"
            // stores tp1 with chain true, while "trustpoint tp1" stores tp1 with chain false.
            case CODE_TEN : {
            	profile.setTrustpointEnabled(true);
                String chain = args.getString(11);
                profile.setTrustpoint(chain);
                if (args.getInt(CODE_TWELVE) == CODE_TWELVE) {
                	profile.setChain(true);
                } else {
                	profile.setChain(false);
                }
                break;
            }
            case CODE_THIRTEEN : {
            	// Each identity keyword writes its own slot (address 4, auto 5, hostname 6, key-id
            	// 7, email-id 8), so this chain of tests finds whichever one the line held. key-id
            	// and email-id also store the word that follows them (string slots 19 and 21).
            	if (args.getInt(KIND_FOUR) == CODE_FIFTEEN) {
            		String id = "address";
            		profile.setLocalIdentityType(id);
            	} else if (args.getInt(KIND_FIVE) == CODE_SIXTEEN) {
            		String id = "auto";
            		profile.setLocalIdentityType(id);
            	} else if (args.getInt(KIND_SIX) == CODE_SEVENTEEN) {
            		String id = "hostname";
            		profile.setLocalIdentityType(id);
            	} else if (args.getInt(KIND_EIGHT) == CODE_TWENTY) {
            		String id = "email-id";
            		profile.setLocalIdentityType(id);
            	    	String name = args.getString(CODE_TWENTY_ONE);
            	    	profile.setLocalIdentityValue(name);
            	}
            	else if (args.getInt(KIND_SEVEN) == CODE_EIGHTEEN) {
            		String id = "key-id";
            		profile.setLocalIdentityType(id);
                	String name = args.getString(CODE_NINETEEN);
                	profile.setLocalIdentityValue(name);
            	}
            	// The ipsec-proposal lookahead fills string slot 14; null there means the line had
            	// no proposal, and the stored one is left as it was.
            	if (null != args.getString(CODE_FOURTEEN)) {
            		String pciContact = args.getString(CODE_FOURTEEN);
            		profile.setProposal(pciContact);
            	}
            	break;
            }
        }
        return null;
    }
    
    
	/**
	 * Builds the command tree for the set commands.
	 */
    private void buildCommandTree() {
        // Links can point at ids added later, as SECONDS_VALUE names KILOBYTES before KILOBYTES is
        // added. ROOT serves as the next node of final tokens and as the alternative of optional
        // ones.
        resetToEmpty(ROOT);  
        // chain has ROOT as both its next node and its alternative, so a trustpoint line may end
        // with or without it.
        addKeywordValue(CHAIN, ROOT, ROOT, CODE_TWELVE, CODE_TWELVE, "chain", "chain keyword");
        addWord(TRUSTPOINT_NAME, CHAIN, ROOT, CODE_ELEVEN, "Trustpoint Name");
        addKeywordValue(TRUSTPOINT, TRUSTPOINT_NAME, -1, VALUE_ONE, CODE_TEN, "trustpoint", "TrustPoint");
        // The literal 8 is the selector matched by case CODE_EIGHT in execute.
        addKeywordValue(RESPONDER_ONLY, ROOT, ROOT, VALUE_ONE, 8, "responder-only", "responder only");
        addWord(PFS_GROUP, ROOT, ROOT, VALUE_ONE, "");
        addKeywordValue(PFS, PFS_GROUP, TRUSTPOINT, VALUE_ONE, KIND_THREE, "pfs", "Profile");        
        // Seconds accept 120 up to Integer.MAX_VALUE and kilobytes accept 10 up to it. The seconds
        // value lands in slot 6 and the kilobytes value in slot 8.
        addRange(SECONDS_VALUE, KILOBYTES, -1, KIND_SIX, 120, Integer.MAX_VALUE, "");
        // The lifetime case tests slot 3 for 7 to detect unlimited. UNLIMITED and KILOBYTES_VALUE
        // both continue at SECONDS, while UNLIMITED and KILOBYTES fall back to LIFETIME_UNITS,
        // which equals ROOT.
        addKeywordValue(UNLIMITED, SECONDS, LIFETIME_UNITS, 3, KIND_SEVEN, "unlimited", "");
        addRange(KILOBYTES_VALUE, SECONDS, UNLIMITED, KIND_EIGHT, 10, Integer.MAX_VALUE, "");
        addKeywordValue(KILOBYTES, KILOBYTES_VALUE, LIFETIME_UNITS, KIND_TWO, KIND_FIVE, "kilobytes", "");
        addKeywordValue(SECONDS, SECONDS_VALUE, KILOBYTES, KIND_FOUR, KIND_FOUR, "seconds", "");
        addKeyword(LIFETIME, SECONDS, -1, "lifetime", "lifetime keyword");
        addKeywordValue(SECURITY_ASSOCIATION, LIFETIME, PFS, VALUE_ONE, KIND_TWO, "security-association", "");
        addWord(EMAIL_ID_NAME, ROOT, -1, CODE_TWENTY_ONE, "email-id");        
        // The literal 8 is slot KIND_EIGHT, which the ikev2 case checks for CODE_TWENTY.
        addKeywordValue(EMAIL_ID, EMAIL_ID_NAME, ROOT, 8, CODE_TWENTY, "email-id", "email-id keyword"); 
        addWord(KEY_ID_NAME, ROOT, EMAIL_ID, CODE_NINETEEN, "key-id");
        addKeywordValue(KEY_ID, KEY_ID_NAME, EMAIL_ID, CODE_SEVEN, CODE_EIGHTEEN, "key-id", "key-id keyword");
        addKeywordValue(HOSTNAME, ROOT, KEY_ID, KIND_SIX, CODE_SEVENTEEN, "hostname", "hostname keyword");
        addKeywordValue(AUTO, ROOT, HOSTNAME, KIND_FIVE, CODE_SIXTEEN, "auto", "auto keyword");            
        addKeywordValue(ADDRESS, ROOT, AUTO, KIND_FOUR, CODE_FIFTEEN, "address", "address keyword");        
        addKeyword(LOCAL_IDENTITY, ADDRESS, AUTO, "local-identity", null);
        // Lookahead for the proposal text; it stores its string in slot 14, where the ikev2 case
        // reads it.
        addLookahead(IKEV2_VALUES, LOCAL_IDENTITY, -1, CODE_FOURTEEN, "", 1000000000, "ikev2 values");
        addKeyword(IPSEC_PROPOSAL, IKEV2_VALUES, LOCAL_IDENTITY, "ipsec-proposal", null);
        addKeywordValue(IKEV2, IPSEC_PROPOSAL, SECURITY_ASSOCIATION, VALUE_ONE, CODE_THIRTEEN, "ikev2", "ikev2 keyword");
        addLookahead(IKEV1_VALUES, ROOT, -1, VALUE_ONE, "", 1000000000, "ikev1 values");
        addKeyword(TRANSFORM_SET, IKEV1_VALUES, -1, "transform-set", null);
        addKeywordValue(IKEV1, TRANSFORM_SET, IKEV2, VALUE_ONE, CODE_ONE, "ikev1", "ikev1 keyword");        
        // Root keyword. After set, the choices ikev1, ikev2, security-association, pfs and
        // trustpoint are chained through their alternatives, and responder-only is the alternative
        // to set itself.
        addKeyword(SET, IKEV1, RESPONDER_ONLY, "set", null);        
    }

}
