package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;

public class PrefixListCommand extends CommandTree {
	
	private HandlerChain registry;
	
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
		registry.addHandler("prefix-list",this);
	}
    public Object execute(TokenReader s) {
// Slots from the tree: string 1 name, 2 sequence, 3 network; int 1 seq flag, 2 action, 3 ge flag,
// 4 ge, 5 le flag, 6 le.
String name = s.getString(oneValue);  
        
        
  	  PrefixListTable tab = s.getConfig().getReferences().getPrefixLists();

   	 
   	 // A list is created on first use of its name.
   	 PrefixList pl=(PrefixList)tab.getList(name);
   	 if(pl==null) {
   		 pl=new PrefixList(name);
   		 tab.addList(pl);
   	 }
   	 
   	 long id;
   	 if(s.getInt(oneValue)==oneValue) {
   		 String sid = s.getString(twoValue);
             // A non-numeric sequence value makes parseLong throw NumberFormatException.
             id = Long.parseLong(sid);
             pl.setSequence(id);
   	 } else {
   		 // Without seq the entry id is 0 and the list sequence is left alone.
   		 id=0;
   	 }
   	 
   	 
   	 
   	 PrefixListEntry newEntry=new PrefixListEntry(id);
   	 
     // action
     int permAction = s.getInt(twoValue);
     // network prefix
     String netStr =s.getString(3);
   	 
   			
			// The ge flag is 1 and the le flag 2; a bound is set only when its keyword appeared.
			if( s.getInt(3)==oneValue) {
				int ge = s.getInt(4);
				 newEntry.setGe(ge);		
			}
			if( s.getInt(5)==twoValue) {
				int le = s.getInt(6);
				 newEntry.setLe(le);		
			}
   	 
   	// Deny stores 0, so only 1 means permit.
   	newEntry.setPermit(permAction==oneValue);
   	 
   	 newEntry.setNetwork(netStr);
   	 
   	 pl.addEntry(newEntry);
    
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
}
