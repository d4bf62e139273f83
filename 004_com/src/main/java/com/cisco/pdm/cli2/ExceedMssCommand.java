/*
 * Sets the exceed-mss action of the TCP map held by the TcpMapCommand it registers with. The
 * constructor builds the keyword tree, whose allow and drop nodes write 1 or 2 into int slot 1,
 * and then registers the object as "exceed-mss".
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class ExceedMssCommand extends CommandTree {
	
	private TcpMapCommand registry;
	
	static int constantCounter;
	public static final int exceedMssId = constantCounter++;
	public static final int allowId = constantCounter++;
	public static final int dropId = constantCounter++;
	public static final int rootId = constantCounter++;
	
    final int oneValue = 1;
    final int twoValue = 2;

	public ExceedMssCommand (TcpMapCommand registry) {
        this.registry=registry;
        buildKeywords();
        registerExceedMss();
	}
	
	private void registerExceedMss() {
		registry.addEntry("exceed-mss",this);
	}
	
    public Object execute(TokenReader s) {
    	
    	String exceedMss = TcpMap.defaultExceedMss;
    	s.getConfig();
    	
    	TcpMap m = registry.getTcpMapStore();
		// allowId and dropId are 1 and 2, the same values the tree writes, so neither branch runs
		// when slot 1 is 0.
		if (s.getInt(oneValue) == allowId) {
			  m.setExceedMss(TcpMap.allowAlt);
		}
		if (s.getInt(oneValue) == dropId) {
			  m.setExceedMss(TcpMap.dropAlt);
		}
        return null;
    }
    
    public void buildKeywords () {
        initRootNode(rootId);
        
        addRangeHelpNode(dropId, rootId, -1, oneValue, twoValue, "drop", "exceed-mss drop");
        addRangeHelpNode(allowId, rootId, dropId, oneValue, oneValue, "allow", "exceed-mss allow");
        addHelpNode(exceedMssId, allowId, -1, "exceed-mss", "exceed-mss keyword");
    }
}
