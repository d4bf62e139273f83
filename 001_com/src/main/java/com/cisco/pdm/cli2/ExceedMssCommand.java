/*
 * Parses "exceed-mss allow|drop" for a TCP map and stores the choice on the map that the
 * TcpMapCommand registry exposes. Both keywords write into int slot 1: allow writes 1 and drop
 * writes 2. execute maps those numbers to TcpMap.ALLOW or TcpMap.DROP. The constructor also builds
 * an anonymous CommandTree with the same grammar, which registers itself through addEntry and
 * writes to the gtpmap TcpMap store.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class ExceedMssCommand extends StateMachine {

	private TcpMapCommand registry;

	static int counter = 0;
	public static final int exceedMssToken = counter++;
	public static final int allowToken = counter++;
	public static final int dropToken = counter++;
	public static final int rootToken = counter++;

	final int allowValue = 1;
	final int dropValue = 2;

	public ExceedMssCommand(TcpMapCommand registry) {
		super();
		this.registry = registry;
		defineGrammar();
		registerExceedMss();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
			
			
			static int constantCounter;
			public static final int exceedMssId = constantCounter++;
			public static final int allowId = constantCounter++;
			public static final int dropId = constantCounter++;
			public static final int rootId = constantCounter++;
			
		    final int oneValue = 1;
		    final int twoValue = 2;
			
			private void registerExceedMss() {
				// The tree registers through addEntry, while the outer command uses
				// registerSubcommand; both use the name exceed-mss.
				registry.addEntry("exceed-mss",this);
			}
			
		    public Object execute(TokenReader s) {
		    	
		    	String exceedMss = com.cisco.pdm.pdmdata.gtpmap.TcpMap.defaultExceedMss;
		    	s.getConfig();
		    	
		    	com.cisco.pdm.pdmdata.gtpmap.TcpMap m = registry.getTcpMapStore();
				// allowId is 1 and dropId is 2, the same numbers that the allow and drop nodes
				// write into slot 1, so these tests select by the stored value.
				if (s.getInt(oneValue) == allowId) {
					  m.setExceedMss(com.cisco.pdm.pdmdata.gtpmap.TcpMap.allowAlt);
				}
				if (s.getInt(oneValue) == dropId) {
					  m.setExceedMss(com.cisco.pdm.pdmdata.gtpmap.TcpMap.dropAlt);
				}
		        return null;
		    }
		    
		    public void buildKeywords () {
		        initRootNode(rootId);
		        
		        // drop stores twoValue and allow stores oneValue, both in slot oneValue; drop is
		        // the alternative tried when allow does not match.
		        addRangeHelpNode(dropId, rootId, -1, oneValue, twoValue, "drop", "exceed-mss drop");
		        addRangeHelpNode(allowId, rootId, dropId, oneValue, oneValue, "allow", "exceed-mss allow");
		        addHelpNode(exceedMssId, allowId, -1, "exceed-mss", "exceed-mss keyword");
		    }

			{
		        buildKeywords();
		        registerExceedMss();
			}
		};
	}

	private void registerExceedMss() {
		registry.registerSubcommand("exceed-mss", this);
	}

	@Override
	public Object execute(CommandArgs argv) {
		TcpMap tcpMap = registry.getTcpMap();
		// Any value in slot 1 other than 1 or 2 leaves the map unchanged.
		if (argv.getInt(1) == allowValue)
			tcpMap.setExceedMss(TcpMap.ALLOW);
		if (argv.getInt(1) == dropValue)
			tcpMap.setExceedMss(TcpMap.DROP);

		return null;
	}

	public void defineGrammar() {
        resetToEmpty(rootToken);
        // drop is tried as allow's alternative. Both write to slot 1, allow with 1 and drop with
        // 2.
        addLiteralRange(dropToken, rootToken, -1, 1, dropValue, "drop", "exceed-mss drop");
        addLiteralRange(allowToken, rootToken, dropToken, 1, allowValue, "allow", "exceed-mss allow");
        addLiteral(exceedMssToken, allowToken, -1, "exceed-mss", "exceed-mss keyword");
	}
}
