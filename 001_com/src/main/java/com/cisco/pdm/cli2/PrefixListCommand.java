/*
 * Parses prefix-list lines and builds named prefix lists with their descriptions and entries. One
 * grammar serves two forms: the IPv4 form registered on the root command stack and the IPv6 form
 * registered under an Ipv6Command2. The ipv4 flag set by the constructor picks which store execute
 * writes to. Int slot 7 selects the kind of line: 2 means sequence-number, 1 means a description,
 * and anything else means an entry, whose optional seq, permit, ge and le parts each leave a
 * marker in their own int slot. The nested TreeHandler builds one of two older grammars, depending
 * on whether it hangs off a HandlerChain or an IpCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.PrefixListTable;
import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;

/**
 * <pre>
 * This command parses lines such as:-
 * ip prefix-list SELECTED-IPv6 seq 5 deny 1111:2222:3333:4444::/96 ge 100 le 120
 * ip prefix-list SELECTED-IPv6 description "Entry Created From IP Firewall"
 * ip prefix-list sequence-number
 * </pre>
 */
public final class PrefixListCommand extends StateMachine
{
    /**
     * Token ids follow declaration order from 0 to 13, and rootToken takes 14 without
     * incrementing. The counter must come before them because static initializers run in text
     * order.
     */
    private static int counter = 0;
    private static final int prefixListToken = counter++;
    private static final int sequenceNumberToken = counter++;
    private static final int prefixListNameToken = counter++;
    private static final int descriptionToken = counter++;
    private static final int descriptionValueToken = counter++;
    private static final int seqToken = counter++;
    private static final int sequenceValueToken = counter++;
    private static final int permitToken = counter++;
    private static final int denyToken = counter++;
    private static final int prefixAddressToken = counter++;
    private static final int geToken = counter++;
    private static final int minLengthValueToken = counter++;
    private static final int leToken = counter++;
    private static final int maxLengthValueToken = counter++;
    private static final int rootToken = counter;

    private static final int optOne = 1;
    private static final int optTwo = 2;
    private static final int optThree = 3;
    private static final int optFour = 4;
    private static final int optFive = 5;
    private static final int optSix = 6;
    private static final int optSeven = 7;
    private static final int optZero = 0;
    private static final int modeZero = 0;
    private static final int modeOne = 1;
    private static final int modeTwo = 2;

    private static final int kindOne = 1;
    private static final int kindTwo = 2;

    /**
     * True for the IPv4 lists ("prefix-list ..." on the root), false for the IPv6 lists ("ipv6
     * prefix-list ..."); each family has its own store in the system settings.
     */
    private boolean ipv4;

    /**
     * Constructs a new prefix-list command parser and registers it.
     */
    public PrefixListCommand(Ipv6Command2 registry)
    {
        // ipv4 is left false here, so execute uses the second prefix-list store and creates lists
        // with addEntry(name, false).
        defineGrammar();
        registry.dispatch("prefix-list", this);
    }

    /**
     * The IPv4 prefix lists: registered on the root.
     */
    public PrefixListCommand(CommandStack registry)
    {
        ipv4 = true;
        defineGrammar();
        registry.register("prefix-list", this);
    }

    /**
     * Applies a parsed prefix-list command: sets sequence numbering, or creates or updates the named
     * prefix list, its description or one of its entries.
     * @param argv the command arguments
     * @return always null
     */
	@Override
	public Object execute(CommandArgs argv) {
		Firewall config = argv.getConfig();
		// Each address family has its own store, chosen per instance by the ipv4 flag.
		PrefixList li = ipv4 ? config.getSystemSettings().getPrefixLists()
				: config.getSystemSettings().getSecondPrefixList();
		int kind = argv.getInt(7);
		// sequence-number writes 2 into slot 7, and for that kind the name and entry branches are
		// skipped entirely.
		if (kind == kindTwo) {
			li.setSequenceNumbered(argv.isFlag());
		} else {
			String name = argv.getString(1);
			// A name seen for the first time creates the list, so a description line or an entry
			// line alone is enough to bring a list into being.
			PrefixList2 e = li.getByName(name);

			if (e == null) {
				e = li.addEntry(name, ipv4);
			}

			if (kind == kindOne) {
				e.setDescription(argv.getString(0));
			} else {
				// Int and string slots are read separately. Int slot 6 marks seq, and long slot 0
				// carries its value of 1 to 4294967295; without seq, createEntry is used.
				PrefixListEntry ple =
					((argv.getInt(6) > 0) ? e.createEntryWithSequence(
							argv.getLong(0) ) : e.createEntry());
				// permit writes 1 into slot 5, while deny stores nothing there, and no value above
				// 0 is read here as deny.
				ple.setPermit((argv.getInt(5) > 0));
				ple.setPrefixWithLength(argv.getString(2));

				if (argv.getInt(1) > 0) {
					ple.setMinLength(argv.getInt(2));
				}
				if (argv.getInt(3) > 0) {
					ple.setMaxLength(argv.getInt(4));
				}
			}
		}
		return null;
	}

	/**
	 * Defines the prefix-list command grammar
	 */
	public void defineGrammar() {
		// The line is built back to front. Each node's second argument is the node that follows
		// it, and its third argument is the node tried instead. As a result, le, ge and seq can
		// each be left out, and description or an entry is chosen after the list name.
		resetToEmpty(rootToken);
        addRange(maxLengthValueToken, rootToken, -1, 4, 0, 128, "Maximum length value");
        addLiteralRange(leToken, maxLengthValueToken, rootToken,3, 1, "le",
				"Configure maximum length value after this keyword");
        addRange(minLengthValueToken, leToken, -1, 2,0,128, "Minimum length value");
        addLiteralRange(geToken, minLengthValueToken, leToken, 1, 1, "ge",
				"Configure minimum length value after this keyword");
        addNot(prefixAddressToken, geToken, -1, 2, "IP address and mask of format <ipaddr>/<len>");
        addLiteral(denyToken, prefixAddressToken, -1, "deny", "Specify packets to reject");
        addLiteralRange(permitToken, prefixAddressToken, denyToken, 5, 1, "permit", "Specify packets to forward");
        addLongRange(sequenceValueToken, permitToken, -1, 0, 1L, 4294967295L, "Sequence number of the prefix-list");
		addLiteralRange(seqToken, sequenceValueToken, permitToken,6, 1, "seq",
				"Configure sequence number of the prefix-list");
        // The description value ends the line, so its successor is the root.
        addLookahead(descriptionValueToken, rootToken, -1, 0, "",0, "Description for the prefix-list");
        addLiteralRange(descriptionToken, descriptionValueToken, seqToken, 7, 1, "description",
				"Configure description for the prefix-list");
        addNot(prefixListNameToken, descriptionToken, -1, 1, "Name of the prefix-list");
		// After prefix-list, sequence-number is tried first, with the list name as its
		// alternative. It writes 2 into slot 7, just as description writes 1.
		addLiteralRange(sequenceNumberToken, rootToken, prefixListNameToken, 7,
				2, "sequence-number", "Keyword sequence number");
		// If the next word is not prefix-list, matching starts at the list name instead.
		addLiteral(prefixListToken, sequenceNumberToken, prefixListNameToken,
				"prefix-list", "Configure prefix lists");
	}

	/*
	 * The older generation's parser (its CommandFactory) registers this command; the handler is
	 * that generation's copy of this class, kept whole in TreeHandler.
	 */
	public PrefixListCommand(HandlerChain registry)
	{
		// The PrefixListCommand built here has no grammar of its own; the nested tree registers
		// itself on the chain.
		new TreeHandler(registry);
	}

	public PrefixListCommand(IpCommand ipcommand)
	{
		new TreeHandler(ipcommand);
	}

	/**
	 * Holds both older grammars, which share one slot layout and one execute. The HandlerChain
	 * constructor builds the grammar keyed by the constantCounter ids and registers on the chain.
	 * The IpCommand constructor builds the grammar keyed by the statically assigned ids and
	 * registers under the ip command.
	 */
	private static class TreeHandler extends CommandTree {
		
		private HandlerChain registry;
		
		/**
		 * Ids 0 to 10 follow declaration order, with rootId at 11. The second id set below is
		 * given the same numbers in the static block.
		 */
		static int constantCounter;
			public static final int prefixListId = constantCounter++;
				public static final int nameId = constantCounter++;
			public static final int seqId = constantCounter++;
			public static final int sequenceValueId = constantCounter++;
			public static final int permitId = constantCounter++;
			public static final int denyId = constantCounter++;
			public static final int networkId = constantCounter++;
			public static final int geId = constantCounter++;
			public static final int geValueId = constantCounter++;
			public static final int leId = constantCounter++;
			public static final int leValueId = constantCounter++;
			
			public static final int rootId = constantCounter;
				
	    final int oneValue = 1;
	    final int oneValue2 = 1;
	    final int noneValue = 0;
	    final int oneValue3 = 1;
	    final int twoValue = 2;
	    
	
		 /**
		  * ipCommand stays null on this path, so registerPrefixList falls through to
		  * registry.addHandler.
		  */
		 TreeHandler (HandlerChain registry) {
	        this.registry=registry;
	        buildKeywords();
	        registerPrefixList();
		}
		
		/**
		 * ipCommand must be tested first, because registry is null on the IpCommand path and
		 * ipCommand is null on the HandlerChain path.
		 */
		private void registerPrefixList() {
			// Built under an ip command (IpCommand constructor), the entry goes there.
			if (ipCommand != null) {
				ipCommand.addEntry("prefix-list", this);
				return;
			}
			registry.addHandler("prefix-list",this);
		}
	
	    public Object execute(TokenReader tokenreader) {
	        FirewallConfig firewallconfig = tokenreader.getConfig();
	        // The older slot layout is: string 1 is the name; int 1 is the seq marker, with the
	        // sequence number as string 2; int 2 is permit (1) or deny (0); string 3 is the
	        // network; int 3 is the ge marker, with its length in int 4; int 5 is the le marker,
	        // with its length in int 6.
	        String s = tokenreader.getString(1);
	        PrefixListTable prefixlisttable = firewallconfig.getReferences().getPrefixListTable();
	        PrefixList2 prefixlist = (PrefixList2)prefixlisttable.get(s);
	        if(prefixlist == null) {
	            prefixlist = new PrefixList2(s);
	            prefixlisttable.add(prefixlist);
	        }
	        long l = 0L;
	        if(tokenreader.getInt(1) == 1) {
	            // The sequence number is kept as text by its node and parsed here. A token that is
	            // not a decimal long makes Long.parseLong throw NumberFormatException.
	            l = Long.parseLong(tokenreader.getString(2));
	            prefixlist.findEntryBySequence(l);
	        }
	        // Without seq, l stays 0, so the entry gets sequence 0.
	        PrefixListEntry prefixlistentry = new PrefixListEntry(l);
	        int i = tokenreader.getInt(2);
	        String s1 = tokenreader.getString(3);
	        if(tokenreader.getInt(3) == 1)
	            prefixlistentry.setMinLength(tokenreader.getInt(4));
	        if(tokenreader.getInt(5) == 2)
	            prefixlistentry.setMaxLength(tokenreader.getInt(6));
	        prefixlistentry.setPermit(i == 1);
	        prefixlistentry.setPrefixWithLength(s1);
	        prefixlist.insertEntry(prefixlistentry);
	        return null;
	    }
	    
	
	    
	    public void buildKeywords () {
	        initRootNode(rootId);
	        
	        addDoRangeNode(leValueId, rootId, -1, 6, 0, Integer.MAX_VALUE,"le value integer "); 
	        addRangeHelpNode(leId, leValueId, rootId, 5, 2, "le", "le keyword");
	        
	        addDoRangeNode(geValueId, leId, -1, 4, 0, Integer.MAX_VALUE,"ge value integer "); 
	        addRangeHelpNode(geId, geValueId, leId, 3, 1, "ge", "ge keyword");
	        
	        addElseNode(networkId, geId, -1, 3, "prefix-list network/length"); 
	        addRangeHelpNode(denyId, networkId, -1, twoValue, noneValue, "deny", "deny keyword");
	        addRangeHelpNode(permitId, networkId, denyId, twoValue, oneValue, "permit", "permit keyword");
	        addElseNode(sequenceValueId, permitId, -1, twoValue, "sequence value integer "); 
	        addRangeHelpNode(seqId, sequenceValueId, permitId, 1, 1, "seq", "seq key word");
	        addElseNode(nameId, seqId, -1,1, "prefix-list name"); 
	
	        addHelpNode(prefixListId, nameId, -1, "prefix-list", "prefix-list for filtering"); 
	    }
	
	    private IpCommand ipCommand;
	    static int nextConstant = 0;
	    public static final int PREFIX_LIST_KEYWORD;
	    public static final int PREFIX_LIST_NAME;
	    public static final int SEQ_KEYWORD;
	    public static final int SEQ_VALUE;
	    public static final int PERMIT_KEYWORD;
	    public static final int DENY_KEYWORD;
	    public static final int NETWORK;
	    public static final int GE_KEYWORD;
	    public static final int GE_VALUE;
	    public static final int LE_KEYWORD;
	    public static final int LE_VALUE;
	    public static final int ROOT;
	    final int permitFlag = 1;
	    final int seqFlag = 1;
	    final int denyFlag = 0;
	    final int geFlag = 1;
	    final int leFlag = 2;
	
	     /**
	      * registry stays null here, which registerPrefixList handles by checking ipCommand first.
	      */
	     TreeHandler(IpCommand ipcommand) {
	        ipCommand = ipcommand;
	        buildGrammar();
	        registerPrefixList();
	    }
	
	    private void buildGrammar() {
	        initRootNode(ROOT);
	        addRangeNode(LE_VALUE, ROOT, -1, 6, 0, 0x7fffffff, "le value integer ");
	        // As in buildKeywords, ge writes 1 into slot 3 and le writes 2 into slot 5. Each has
	        // the following node as its alternative, so both are optional.
	        addRangeHelpNode(LE_KEYWORD, LE_VALUE, ROOT, 5, 2, "le", "le keyword");
	        addRangeNode(GE_VALUE, LE_KEYWORD, -1, 4, 0, 0x7fffffff, "ge value integer ");
	        addRangeHelpNode(GE_KEYWORD, GE_VALUE, LE_KEYWORD, 3, 1, "ge", "ge keyword");
	        addElseNode(NETWORK, GE_KEYWORD, -1, 3, "prefix-list network/length");
	        addRangeHelpNode(DENY_KEYWORD, NETWORK, -1, 2, 0, "deny", "deny keyword");
	        addRangeHelpNode(PERMIT_KEYWORD, NETWORK, DENY_KEYWORD, 2, 1, "permit", "permit keyword");
	        addElseNode(SEQ_VALUE, PERMIT_KEYWORD, -1, 2, "sequence value integer ");
	        addRangeHelpNode(SEQ_KEYWORD, SEQ_VALUE, PERMIT_KEYWORD, 1, 1, "seq", "seq key word");
	        addElseNode(PREFIX_LIST_NAME, SEQ_KEYWORD, -1, 1, "prefix-list name");
	        addHelpNode(PREFIX_LIST_KEYWORD, PREFIX_LIST_NAME, -1, "prefix-list", "prefix-list for filtering");
	    }
	
	    static  {
	        // The static block runs after nextConstant's initializer, giving PREFIX_LIST_KEYWORD 0
	        // through LE_VALUE 10, and ROOT 11.
	        PREFIX_LIST_KEYWORD = nextConstant++;
	        PREFIX_LIST_NAME = nextConstant++;
	        SEQ_KEYWORD = nextConstant++;
	        SEQ_VALUE = nextConstant++;
	        PERMIT_KEYWORD = nextConstant++;
	        DENY_KEYWORD = nextConstant++;
	        NETWORK = nextConstant++;
	        GE_KEYWORD = nextConstant++;
	        GE_VALUE = nextConstant++;
	        LE_KEYWORD = nextConstant++;
	        LE_VALUE = nextConstant++;
	        ROOT = nextConstant;
	    }
	}
}
