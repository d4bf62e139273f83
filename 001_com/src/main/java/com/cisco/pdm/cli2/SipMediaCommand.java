package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;

/**
 * Parses "sip_media hh:mm:ss" and stores the formatted timeout in the system timeout settings.
 */
public class SipMediaCommand extends StateMachine {
	
	private CommandStack registry;
 	
	public final static String zeroTimestamp = new String("00:00:00");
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
		// The three time fields come from int slots 1, 2 and 3 and go to formatTimeout in that
		// order, matching hh:mm:ss.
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
}
