/*
 * Parses "sip_media hh:mm:ss" and stores the formatted SIP media timeout in the firewall's timeout
 * settings. The grammar is the keyword followed by one time token at slot 1. execute reads hours,
 * minutes and seconds from int slots 1, 2 and 3 and formats them before storing. A second
 * constructor builds an anonymous CommandTree that does the same against the older configuration's
 * connection timeouts and registers on a HandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;

public class SipMediaCommand extends StateMachine {
	
	private CommandStack registry;
 	
	public final static String zeroTimestamp = new String("00:00:00");
	/**
	 * Ids are taken in declaration order: sipMediaToken 0, timeoutToken 1 and rootToken 2.
	 */
	public static int counter = 0;
	public static int sipMediaToken = counter++;
	public static int timeoutToken = counter++;
	public static int rootToken = counter;
	
	public SipMediaCommand(CommandStack registry) 
	{
		super();
		this.registry = registry;
		defineGrammar();
		registerSipMedia();
	}

	private void registerSipMedia() 
	{
		registry.register("sip_media", this);
	}
	
	@Override
	public Object execute(CommandArgs argv) 
	{
		Firewall config = argv.getConfig();
		String value = "";
		// Hours, minutes and seconds come from int slots 1 to 3, and TimeoutSettings.formatTimeout
		// produces the string that is stored.
		value = TimeoutSettings.formatTimeout(
				argv.getInt(1), argv.getInt(2), argv.getInt(3));
		config.getSystemSettings().getTimeoutSettings().setSipMedia(value);
		return null;
	}
	
	private void defineGrammar() 
	{
		resetToEmpty(rootToken);

		addToken(timeoutToken, rootToken, -1, 1, "hh:mm:ss");
		addLiteral(sipMediaToken, timeoutToken, -1, "sip_media", "set sip_media timeout values");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SipMediaCommand(final HandlerChain chain) {
		new CommandTree() {
		
			
		
			public static final String DEFAULT_TIMEOUT = new String("00:00:00");
			
			public static int nextId = 0;
			public static int SIP_MEDIA_KEYWORD = nextId++;
			public static int TIME_VALUE = nextId++;
		
			public static int ROOT_NODE = nextId;
		
			private void registerHandler() {
				chain.addHandler("sip_media", this);
			}
		
			public Object execute(TokenReader r) {
		
				FirewallConfig config = r.getConfig();
				String timeout = "";
				
				int hours = r.getInt(1);
				int minutes = r.getInt(2);
				int seconds = r.getInt(3);
				
				config.getReferences().getConnectionTimeouts();
				// The older path reads the same three slots but formats through
				// ConnectionTimeouts.formatTime.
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

			{
				// The tree is built before it registers itself on the captured chain.
				buildTree();
				registerHandler();
			}
		};
	}
}
