/*
 * Handles sip_media <hh:mm:ss>: the tree is the keyword and one string node, and execute formats
 * hours, minutes and seconds with ConnectionTimeouts.formatTime and stores the text as the SIP
 * media timeout of the config's connection timeouts.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;

/**
 * <b>SipMediaCommand</b>
 * 
 */
public class SipMediaCommand extends CommandTree {
	
	private HandlerChain chain;

	public static final String DEFAULT_TIMEOUT = new String("00:00:00");
	
	public static int nextId = 0;
	public static int SIP_MEDIA_KEYWORD = nextId++;
	public static int TIME_VALUE = nextId++;

	public static int ROOT_NODE = nextId;

	public SipMediaCommand(HandlerChain chain) {
		this.chain = chain;
		buildTree();
		registerHandler();
	}

	private void registerHandler() {
		chain.addHandler("sip_media", this);
	}

	/**
	 * Hours, minutes and seconds are read from int slots 1, 2 and 3 and passed to formatTime in
	 * that order; the result replaces any earlier SIP media timeout.
	 */
	public Object execute(TokenReader r) {

		FirewallConfig config = r.getConfig();
		String timeout = "";
		
		int hours = r.getInt(1);
		int minutes = r.getInt(2);
		int seconds = r.getInt(3);
		
		config.getReferences().getConnectionTimeouts();
		timeout = ConnectionTimeouts.formatTime (hours, minutes, seconds);
		
		config.getReferences().getConnectionTimeouts().setSipMediaTimeout(timeout);
		return null;
	}

	private void buildTree() {
		initRootNode(ROOT_NODE);
		addStringNode(TIME_VALUE, ROOT_NODE, -1, 1, "hh:mm:ss");
		addHelpNode(SIP_MEDIA_KEYWORD, TIME_VALUE, -1, "sip_media", 
		        "set sip_media timeout values");
	}

}
