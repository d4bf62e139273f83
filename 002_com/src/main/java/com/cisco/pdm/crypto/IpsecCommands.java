/*
 * Builds the parse tree for the ipsec and inner-routing-lookup lines, then applies each parsed
 * line to the firewall's IPsec data. The keyword that opens a branch writes a selector into int
 * slot 1, and handleCommand switches on it to update transform sets, lifetimes, per-interface
 * settings, replay and PMTU options. Two lines open a nested state: ipsec-proposal creates and
 * registers an IKEv2 proposal, and profile looks up an IPsec profile by name. Each stores its
 * object as the data of its own CommandConfig (ipsecTree or ikeTree) and then passes that config
 * to commandSink.activate. Other classes in the package reach the two configs through getIpsecTree
 * and getIkeTree.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.nat.IpsecSettings;
import com.cisco.pdm.pdmdata.vpn.IpsecProfile;
import com.cisco.pdm.pdmdata.vpn.Ikev2Proposal;
import com.cisco.pdm.pdmdata.vpn.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn.ProposalRegistry;

/**
 * IpsecCommands
 *
 * This class builds CLI command tree for Ipsec commands under crypto command hierarchy.
 */
public class IpsecCommands extends CliCommand {

    /**
     * Config activated by ipsec-proposal lines; its data is the proposal that the line just
     * created.
     */
    private CommandConfig ipsecTree;
    /**
     * Config activated by profile lines; its data is the profile found by name.
     */
    private CommandConfig ikeTree;
    /**
     * Manager taken from the registry; it creates both configs and activates them.
     */
    private CommandRegistry commandSink;
    
    /**
     * Node ids of the command tree built in buildCommandTree().
     */
    public static int nextCode = 0;
    /**
     * Ids are taken from nextCode in declaration order, IPSEC 0 through INNER_ROUTING_LOOKUP 43;
     * inserting a constant shifts every id after it.
     */
    public static final int IPSEC = nextCode++;
    public static final int IKEV1 = nextCode++;
    public static final int IKEV2 = nextCode++;
    public static final int IPSEC_PROPOSAL = nextCode++;
    public static final int PROPOSAL_GROUP = nextCode++;
    public static final int SA_STRENGTH_ENFORCEMENT = nextCode++;
    public static final int TRANSFORM_SET = nextCode++;
    public static final int TRANSFORM_NAME = nextCode++;
    public static final int MODE = nextCode++;
    public static final int TRANSPORT = nextCode++;
    public static final int AH_MD5_HMAC = nextCode++;
    public static final int AH_SHA_HMAC = nextCode++;
    public static final int ESP_DES = nextCode++;
    public static final int ESP_3DES = nextCode++;
    public static final int ESP_AES = nextCode++;
    public static final int ESP_AES_192 = nextCode++;
    public static final int ESP_AES_256 = nextCode++;
    public static final int ESP_NULL = nextCode++;
    public static final int ESP_MD5_HMAC = nextCode++;
    public static final int ESP_SHA_HMAC = nextCode++;
    public static final int ESP_NONE = nextCode++;
    public static final int SECURITY_ASSOCIATION = nextCode++;
    public static final int LIFETIME = nextCode++;
    public static final int SECONDS = nextCode++;
    public static final int SECONDS_VALUE = nextCode++;
    public static final int KILOBYTES = nextCode++;
    public static final int KILOBYTES_VALUE = nextCode++;
    public static final int UNLIMITED = nextCode++;
    public static final int DF_BIT = nextCode++;
    public static final int DF_BIT_VALUE = nextCode++;
    public static final int INTERFACE_NAME_DF = nextCode++;
    public static final int FRAGMENTATION = nextCode++;
    public static final int AFTER_ENCRYPTION = nextCode++;    
    public static final int INTERFACE_NAME = nextCode++;
    public static final int REPLAY = nextCode++;
    public static final int PROFILE_NAME = nextCode++;    
    public static final int PROFILE = nextCode++;
    public static final int WINDOW_SIZE = nextCode++;
    public static final int WINDOW_SIZE_VALUE = nextCode++;
    public static final int DISABLE = nextCode++;
    public static final int PMTU_AGING = nextCode++;
    public static final int PMTU_AGING_VALUE = nextCode++;
    public static final int ROOT_GROUP = nextCode++;
    public static final int INNER_ROUTING_LOOKUP = nextCode++;
    /**
     * ROOT takes 44 without advancing the counter.
     */
    public static final int ROOT = nextCode;
    
    /**
     * These serve both as slot indexes and as the selectors that handleCommand switches on.
     */
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_THREE = 3;
    private static final int VALUE_FOUR = 4;
    private static final int VALUE_FIVE = 5;
    private static final int VALUE_SIX = 6;
    private static final int VALUE_SEVEN = 7;
    private static final int VALUE_EIGHT = 8;
    private static final int VALUE_NINE = 9;
    private static final int VALUE_TEN = 10;
    private static final int VALUE_ELEVEN = 11;
    
    /**
     * Constructor
     */
    public IpsecCommands(CryptoConfig registry) {
    	super();
    	
    	// Register the necessary handlers
        commandSink = registry.getManager();
    	// Both configs are created once, before the tree is built, and these fields are never
    	// reassigned; only their data changes from line to line.
    	ipsecTree = commandSink.createConfig();
    	ikeTree = commandSink.createConfig();
        // inner-routing-lookup is also the alternative to security-association inside the tree;
        // both routes write selector 10.
        registry.register("ipsec", this);
        registry.register("inner-routing-lookup", this);
        
        buildCommandTree();
    }
    
    /**
     * Returns the config that ipsec-proposal lines activate.
     */
    CommandConfig getIpsecTree() {
    	return ipsecTree;
    }
    
    /**
     * Returns the config that profile lines activate.
     */
    CommandConfig getIkeTree() {
    	return ikeTree;
    }
    
    /**
     * Handles the parsed ipsec commands.
     * 
     * @param args CommandArg parameter is passed by the framework.  This
     *        parameter contains both input and output values for the cli
     *        command.  I.e. this parameter will indicate which argument of the
     *        cli command was executed on, and the actual string/value that was
     *        entered on the command line.
     * @return null
     */
    @Override
    public Object handleCommand(CommandArgs args) {
        // These lookups run for every line, before the switch, whichever case follows.
        Firewall firewall = args.getFirewall();
        ProposalRegistry ikevProposalRegistry = firewall.getCommandRegistry().getProposalRegistry();
        IpsecSettings ipsecSetting = firewall.getIpsecSettings();
        CryptoMapStore store = args.getFirewall().getCommandRegistry().getCryptoMapStore();
        
        switch(args.getInt(1)) {
            case VALUE_SEVEN : {
                // The proposal name is the word after ipsec-proposal, which PROPOSAL_GROUP stores
                // in string slot 0.
                Ikev2Proposal newIkev2Proposal = new Ikev2Proposal(args.getString(0));           
                firewall.getCommandRegistry().getIkev2Proposals().addProposal(newIkev2Proposal);
                ipsecTree.setData(newIkev2Proposal);
                // setData runs first, so the config already carries the new proposal when it is
                // activated.
                commandSink.activate(ipsecTree); 
                break;
            }
            case VALUE_TEN : {              
                ipsecSetting.setInnerRoutingLookup(true);
                break;
            }            
            // Reached by transform-set lines without mode: TRANSFORM_SET is a plain keyword and
            // writes no selector, whereas mode writes 1 and goes to case VALUE_ONE. Slot 3 holds
            // the esp cipher value (esp-des 0 up to esp-null 5), and slot 4 holds the esp auth
            // value (esp-none 0, esp-md5-hmac 1, esp-sha-hmac 2).
            case VALUE_ZERO : {
                IpsecTransformSet transformSet = ikevProposalRegistry.getTransformSet(args.getString(0));   
            	// With feature 473 enabled the stored indexes are shifted
            	if (firewall.isFeatureEnabled(473)) {
            		// The auth value is lowered by one: esp-sha-hmac's 2 is stored as 1, and 0
            		// stays 0.
            		int index = args.getInt(VALUE_FOUR);
            		if (index > 0) {
            			index--;
            			transformSet.setEspAuthIndex(index);
            		}
            		else
            			transformSet.setEspAuthIndex(0);
            		// With extended indexes, the cipher value is lowered by two, so esp-aes (2)
            		// becomes 0 and esp-aes-256 (4) becomes 2. Otherwise it is reduced to 0 for
            		// esp-des and 1 for any other cipher.
            		if (firewall.getCommandBuilder().hasExtendedIndexes()) {
            			index = args.getInt(VALUE_THREE);
            			index-=2;
            			transformSet.setEspEncryptionIndex(index);

            		}
            		else  {
            			index = args.getInt(VALUE_THREE);
            			int idx = 0;
            			if (index != 0)
            				idx = 1;
            			transformSet.setEspEncryptionIndex(idx);

            		}
            		// This break skips the unshifted assignments that follow.
            		break;
            	}
            	// Without the feature, both values are stored as entered; for example, esp-3des
            	// with esp-md5-hmac stores 1 and 1.
            	transformSet.setEspEncryptionIndex(args.getInt(VALUE_THREE));
                transformSet.setEspAuthIndex(args.getInt(VALUE_FOUR));
                break;
            }        
            // For "transform-set name mode transport", mode writes 1 into slot 1 and transport
            // writes 1 into slot 2, which becomes the mode index.
            case VALUE_ONE : {
                ikevProposalRegistry.getTransformSet(args.getString(0)).setModeIndex(args.getInt(VALUE_TWO));
                break;
            }
                
            case VALUE_TWO : {
                // Seconds sit in slot 2 and kilobytes in slot 3. The tree's ranges (120 and 10
                // upward) never give 0, so 0 is taken as not given and that setter is skipped.
                // unlimited writes -1 into slot 3, which is nonzero and is stored as the kilobyte
                // lifetime.
                int kBytes = args.getInt(VALUE_THREE);
                int duration = args.getInt(VALUE_TWO);
                if (kBytes != 0)
                    store.setLifetimeKilobytes(kBytes);
                if (duration != 0)
                    store.setLifetimeSeconds(duration);
                break;
            }
            case VALUE_THREE: {
                // For df-bit, the setting word is in string slot 1 and the interface name in
                // string slot 2; if no interface matches, nothing changes.
                FirewallInterface fwi = firewall.getFirewall().getInterfaceByKey(args.getString(VALUE_TWO));
                
                if (fwi != null) {
                    fwi.getAclBinding().setDfBit(args.getString(VALUE_ONE));
                }
                break;
            }
            case VALUE_FOUR : {
                // The interface name is in string slot 3; this case only ever clears the flag.
                FirewallInterface fwi = firewall.getFirewall().getInterfaceByKey(args.getString(VALUE_THREE));
                if (fwi != null)
                    fwi.getAclBinding().setFragmentBeforeEncryption(false);
                break;
            }
            case VALUE_FIVE: {
                // The window size comes from slot 2; the tree limits it to 64..1024.
                int windSize = args.getInt(2);
                ipsecSetting.setReplayWindowSize(windSize);               
                break;
            }
            case VALUE_SIX: {
                ipsecSetting.setReplayDisabled(true);
                break;
            }
            case VALUE_ELEVEN: {
            	
            	// The profile name comes from string slot 2; the result is set as ikeTree's data
            	// before ikeTree is activated.
            	IpsecProfile profile = firewall.getCommandRegistry().getIpsecProfiles().getProfileByName(args.getString(2));
            	ikeTree.setData(profile);
                commandSink.activate(ikeTree); 
                break;
            }
            case VALUE_NINE : {
                firewall.getCommandRegistry().getSaStrengthEnforcement().setValue(true);
                break;
            }
            case VALUE_EIGHT : {
                // Reads only int slot 2. A word in place of the number is taken by ROOT_GROUP into
                // string slot 2, which this case does not read.
                store.getPmtuAging().setValue(args.getInt(VALUE_TWO));
            	break;
            }
        }
        return null;
    }
    
    
    /**
     * Builds the command tree for the ipsec commands.
     **/
    public void buildCommandTree() {
        /* Add the cli syntax to the command tree */
        initTree(ROOT);
        
        // Every next or alternative named in this method is an id added earlier or ROOT; -1 is
        // passed where no alternative is given.
        addWord(ROOT_GROUP, ROOT, -1, VALUE_TWO, null);
	    // pmtu-aging takes a number from 1 upward in slot 2, with ROOT_GROUP's word as its
	    // alternative.
	    addNumber(PMTU_AGING_VALUE, ROOT, ROOT_GROUP, VALUE_TWO, 1, Integer.MAX_VALUE, null);
        addKeywordValue(PMTU_AGING, PMTU_AGING_VALUE, -1, VALUE_ONE, VALUE_EIGHT, "pmtu-aging", null);
        
        // replay offers window-size (64 to 1024, in slot 2) or disable.
        addKeywordValue(DISABLE, ROOT, -1, VALUE_ONE, VALUE_SIX, "disable", ""); 
        addNumber(WINDOW_SIZE_VALUE, ROOT, -1, VALUE_TWO, 64, 1024, "");
        addKeywordValue(WINDOW_SIZE, WINDOW_SIZE_VALUE, DISABLE, VALUE_ONE, VALUE_FIVE, "window-size", ""); 
        addKeyword(REPLAY, WINDOW_SIZE, PMTU_AGING, "replay", "");

		addWord(PROFILE_NAME, ROOT, -1, VALUE_TWO, "profile name");
        addKeywordValue(PROFILE, PROFILE_NAME, -1, VALUE_ONE, VALUE_ELEVEN, "profile", "profile keyword");

        // The interface word for fragmentation after-encryption goes into string slot 3.
        addWord(INTERFACE_NAME, ROOT, -1, VALUE_THREE, "interface name");
        addKeyword(AFTER_ENCRYPTION, INTERFACE_NAME, -1, "after-encryption", "");
        addKeywordValue(FRAGMENTATION, AFTER_ENCRYPTION, PROFILE, VALUE_ONE, VALUE_FOUR, "fragmentation", "fragmentation keyword");

        // For df-bit, the value word goes into slot 1 and then the interface into slot 2, matching
        // case VALUE_THREE.
        addWord(INTERFACE_NAME_DF, ROOT, -1, VALUE_TWO, "interface name");
        addWord(DF_BIT_VALUE, INTERFACE_NAME_DF, -1, VALUE_ONE, "df-bit value");

        addKeywordValue(DF_BIT, DF_BIT_VALUE, FRAGMENTATION, VALUE_ONE, VALUE_THREE, "df-bit", "ipsec df-bit keyword");

                
        addKeywordValue(INNER_ROUTING_LOOKUP, ROOT, DF_BIT, VALUE_ONE, VALUE_TEN, "inner-routing-lookup", "Enable IPsec routing look up");
        
        // unlimited writes -1 into slot 3, the same slot as the kilobytes number it replaces.
        addKeywordValue(UNLIMITED, ROOT, -1, 3, -1, "unlimited", null);
        addNumber(KILOBYTES_VALUE, ROOT, UNLIMITED, 3, 10, Integer.MAX_VALUE, "");
        // kilobytes has ROOT as its alternative, so it may be left off after the seconds number.
        addKeyword(KILOBYTES, KILOBYTES_VALUE, ROOT, "kilobytes", "");
        
        addNumber(SECONDS_VALUE, KILOBYTES, -1, VALUE_TWO, 120, Integer.MAX_VALUE, "");
        // seconds has kilobytes as its alternative, so a lifetime line may give either unit or
        // both, with seconds first.
        addKeyword(SECONDS, SECONDS_VALUE, KILOBYTES, "seconds", "");
        addKeywordValue(LIFETIME, SECONDS, REPLAY, VALUE_ONE, VALUE_TWO, "lifetime", "");
        addKeyword(SECURITY_ASSOCIATION, LIFETIME, INNER_ROUTING_LOOKUP, "security-association", "");

        // The esp auth keywords write 0, 2 or 1 into slot 4 and end the line; esp-none's
        // alternative, ROOT, lets the auth part be skipped.
        addKeywordValue(ESP_NONE, ROOT, ROOT, 4, 0, "esp-none", "");
        addKeywordValue(ESP_SHA_HMAC, ROOT, ESP_NONE, 4, 2, "esp-sha-hmac", "");
        addKeywordValue(ESP_MD5_HMAC, ROOT, ESP_SHA_HMAC, 4, 1, "esp-md5-hmac", "");
        // The esp ciphers write 0 to 5 into slot 3 and continue at the auth keywords; esp-null's
        // alternative, ESP_MD5_HMAC, lets the cipher be skipped.
        addKeywordValue(ESP_NULL, ESP_MD5_HMAC, ESP_MD5_HMAC, 3, 5, "esp-null", "");
        addKeywordValue(ESP_AES_256, ESP_MD5_HMAC, ESP_NULL, 3, 4, "esp-aes-256", "");
        addKeywordValue(ESP_AES_192, ESP_MD5_HMAC, ESP_AES_256, 3, 3, "esp-aes-192", "");
        addKeywordValue(ESP_AES, ESP_MD5_HMAC, ESP_AES_192, 3, 2, "esp-aes", "");
        addKeywordValue(ESP_3DES, ESP_MD5_HMAC, ESP_AES, 3, 1, "esp-3des", "");
        addKeywordValue(ESP_DES, ESP_MD5_HMAC, ESP_3DES, 3, 0, "esp-des", "");
        
        // The ah keywords write 1 or 2 into slot 2 and are optional, since ah-sha-hmac falls back
        // to ESP_DES.
        addKeywordValue(AH_SHA_HMAC, ESP_DES, ESP_DES, VALUE_TWO, 2, "ah-sha-hmac", "");
        addKeywordValue(AH_MD5_HMAC, ESP_DES, AH_SHA_HMAC, VALUE_TWO, 1, "ah-md5-hmac", "");

        addKeywordValue(TRANSPORT, ROOT, -1, VALUE_TWO, VALUE_ONE, "transport", "");
        // MODE is the first choice after the transform name, with AH_MD5_HMAC as its alternative,
        // so a line holds either "mode transport" or the ah/esp list.
        addKeywordValue(MODE, TRANSPORT, AH_MD5_HMAC, VALUE_ONE, VALUE_ONE, "mode", "");
        
        // The transform name goes into string slot 0, where cases VALUE_ZERO and VALUE_ONE read
        // it.
        addWord(TRANSFORM_NAME, MODE, -1, 0, "");
        addKeyword(TRANSFORM_SET, TRANSFORM_NAME, SECURITY_ASSOCIATION, "transform-set", "");
        
        addKeywordValue(SA_STRENGTH_ENFORCEMENT, ROOT, -1, VALUE_ONE, VALUE_NINE, "sa-strength-enforcement", null);
                
        // The proposal name goes into string slot 0, and ipsec-proposal writes selector 7.
        addWord(PROPOSAL_GROUP, ROOT, -1, 0, null);
        addKeywordValue(IPSEC_PROPOSAL, PROPOSAL_GROUP, SA_STRENGTH_ENFORCEMENT, VALUE_ONE, 7, "ipsec-proposal", null);

        // After ikev2 comes ipsec-proposal or, as its alternative, sa-strength-enforcement.
        addKeyword(IKEV2, IPSEC_PROPOSAL, TRANSFORM_SET, "ikev2", "");
        addKeyword(IKEV1, TRANSFORM_SET, IKEV2, "ikev1", "");
        // Root keyword. ikev1 continues at transform-set, and the alternative chain makes ikev2,
        // transform-set, security-association, inner-routing-lookup, df-bit, fragmentation and
        // profile also reachable right after ipsec.
        addKeyword(IPSEC, IKEV1, -1, "ipsec", "");
    }
}
