/*
 * Recognises pager with a lines clause whose count may be 0 to Integer.MAX_VALUE; the constructor
 * builds the tree, then registers under "pager" with the HandlerChain. The range node is given
 * PAGER_SKIP, so the count goes to int slot 1. execute reads no slot and returns null.
 */
package com.cisco.pdm.cli2;

/**
 * <b>PagerCommand</b>
 * 
 */
public class PagerCommand extends CommandTree {

	 private HandlerChain chain;

	public static final int PAGER_KEYWORD = 0;
	public static final int PAGER_SKIP = 1;
	public static final int LINES_KEYWORD = 2;
	public static final int LINES_VALUE = 3;
	public static final int ROOT_NODE = 4;

	public PagerCommand(HandlerChain chain) {
	     this.chain = chain;
	     buildTree();
	     registerHandler();
	}

	private void registerHandler() {
		chain.addHandler("pager", this);
	}

	public Object execute(TokenReader r) {

		return null;
	}

	 private void buildTree() {
	        initRootNode(ROOT_NODE);
	        
	        addRangeNode(LINES_VALUE, ROOT_NODE, -1, PAGER_SKIP, 0, Integer.MAX_VALUE, 
	                "number of lines");
	        
	        addHelpNode(LINES_KEYWORD, LINES_VALUE, ROOT_NODE, "lines", 
	                "specify number of lines of a screen");
	        addSkipNode(PAGER_SKIP, LINES_KEYWORD, 1, -1);
	        
	        addHelpNode(PAGER_KEYWORD, PAGER_SKIP, -1, "pager", 
	                "enable or disable screen paging");
	    }
	   
}
