/*
 * Parses prefix-list lines and adds each one as an entry of the named prefix list in the
 * configuration's prefix-list table, creating the list on first use. Two constructors build
 * equivalent keyword trees. The HandlerChain one uses the counter ids and registers with the
 * chain, while the IpCommand one uses the static-block ids and registers with that command. Both
 * trees write the same slots, so execute serves either.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;
import com.cisco.pdm.pdmdata.FirewallConfig;

public class PrefixListCommand extends CommandTree {
	
	private HandlerChain registry;
	
	/**
	 * Ids 0 to 10 follow declaration order and rootId is 11; the static block below produces the
	 * same numbers for the second tree.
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
    

	public PrefixListCommand (HandlerChain registry) {
        this.registry=registry;
        buildKeywords();
        registerPrefixList();
	}
	
	private void registerPrefixList() {
		// Built under an ip command (IpCommand constructor), the entry goes there.
		if (ipCommand != null) {
			ipCommand.addEntry("prefix-list", this);
			return;
		}
		// Only the HandlerChain constructor reaches here, since it never sets ipCommand and the
		// field stays null.
		registry.addHandler("prefix-list",this);
	}

    public Object execute(TokenReader tokenreader) {
        FirewallConfig firewallconfig = tokenreader.getConfig();
        // String slot 1 holds the list name, and a repeated name reuses the existing list.
        String s = tokenreader.getString(1);
        PrefixListTable prefixlisttable = firewallconfig.getReferences().getPrefixLists();
        PrefixList prefixlist = (PrefixList)prefixlisttable.get(s);
        if(prefixlist == null) {
            prefixlist = new PrefixList(s);
            prefixlisttable.add(prefixlist);
        }
        // Without seq the entry gets sequence 0. With it, int slot 1 is 1 and string slot 2 holds
        // the text, which Long.parseLong turns into a number or rejects with
        // NumberFormatException.
        long l = 0L;
        if(tokenreader.getInt(1) == 1) {
            l = Long.parseLong(tokenreader.getString(2));
            prefixlist.findEntryBySeq(l);
        }
        PrefixListEntry prefixlistentry = new PrefixListEntry(l);
        // Int slot 2 is 1 for permit and 0 for deny, and string slot 3 is the network/length text.
        // The string and int arrays are separate, so slot 2 holds both the sequence text and the
        // permit flag.
        int i = tokenreader.getInt(2);
        String s1 = tokenreader.getString(3);
        if(tokenreader.getInt(3) == 1)
            prefixlistentry.setGeLength(tokenreader.getInt(4));
        if(tokenreader.getInt(5) == 2)
            prefixlistentry.setLeLength(tokenreader.getInt(6));
        prefixlistentry.setPermit(i == 1);
        prefixlistentry.setNetworkAndLength(s1);
        prefixlist.add(prefixlistentry);
        return null;
    }
    

    
    public void buildKeywords () {
        initRootNode(rootId);
        
        // Nodes are added from the end of the line back to the keyword, and each names the node
        // that follows. The bounds 0 to Integer.MAX_VALUE accept any non-negative length.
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
    /**
     * These equal the literal markers the trees write and execute compares: 1 for permit, seq and
     * ge, 0 for deny, and 2 for le.
     */
    final int permitFlag = 1;
    final int seqFlag = 1;
    final int denyFlag = 0;
    final int geFlag = 1;
    final int leFlag = 2;

    public PrefixListCommand(IpCommand ipcommand) {
        ipCommand = ipcommand;
        buildGrammar();
        registerPrefixList();
    }

    private void buildGrammar() {
        initRootNode(ROOT);
        // 0x7fffffff is Integer.MAX_VALUE, so these bounds match those in buildKeywords.
        addRangeNode(LE_VALUE, ROOT, -1, 6, 0, 0x7fffffff, "le value integer ");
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
        // Static initializers run in textual order, so nextConstant is already 0 here; the result
        // is 0 to 10, with ROOT 11.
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
