package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
* GtpTimeoutCommand is a command handler for the timeout statements within a gtp-map.
* <p>
* The output format is:
* <pre>
* timeout gsn hh:mm:ss
* timeout pdp-context hh:mm:ss
* timeout request hh:mm:ss
* timeout signaling hh:mm:ss
* timeout tunnel hh:mm:ss
* </pre>
* <p>
*
*/
class GtpTimeoutCommand extends CommandTree {

	private GtpMapCommand gtpMap;

	/**
	* Constructor for this command handler.
	* @param gtpMap The gtp-map command whose sub-commands this command joins.
	*/
	public GtpTimeoutCommand(GtpMapCommand gtpMap)
	{
		this.gtpMap = gtpMap;
		defineTokens();
		registerCommand();
	}
	/**
	* Register the command with the given map's command list.
	*/
	private void registerCommand() {
		gtpMap.putHandler("timeout", this);
	}

	/**
	* Formats "h:m:s" as "hh:mm:ss"; returns "" if the time cannot be read.
	*/
	private String formatTime(String time) {
		String hours = "";
		String minutes = "";
		String seconds = "";

		int hours_i = 0;
		int minutes_i = 0;
		int seconds_i = 0;

		StringTokenizer stk = new StringTokenizer(time,":");
		if (stk.hasMoreTokens()) {
			hours = stk.nextToken();
			if (stk.hasMoreTokens()) {
				minutes = stk.nextToken();
				if (stk.hasMoreTokens()) {
					seconds = stk.nextToken();
				}
				else return "";
			}
			else return "";
		}
		else return "";

	
		try {
			hours_i = Integer.parseInt(hours);
			minutes_i = Integer.parseInt(minutes);
			seconds_i = Integer.parseInt(seconds);
		}
		catch (NumberFormatException e) {
			return "";
		}

		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
			new Object[] { new Integer(hours_i),
						   new Integer(minutes_i),
						   new Integer(seconds_i)
			});
	}

	/**
	 * Execute the command with the argument in reader.
	 * @param reader The argument from reader.
	 * @return null. The command itself is a kind of configuration command.
	 */
	public Object execute(TokenReader reader)
	  throws CommandException {

		FirewallConfig config = reader.getConfig();

		GtpMap gmap = gtpMap.getGtpMap();

		// With no current map the statement is ignored.
		if (gmap == null) return null;

		// The time node is given slot 2; hours, minutes and seconds are read from int slots 2, 3
		// and 4. Example: 0, 30, 5 becomes "0:30:5", then "00:30:05".
		String timeString = formatTime(
			Integer.toString(reader.getInt(2)) + ":" +
			Integer.toString(reader.getInt(3)) + ":" +
			Integer.toString(reader.getInt(4))
		);

		// Int slot 1 holds the value stored by the matched keyword; any other value sets nothing.
		switch (reader.getInt(1)) {
			case GSN_INDEX:
				gmap.setTimeoutGsn(timeString);
				break;
			case PDP_CONTEXT_INDEX:
				gmap.setTimeoutPdpContext(timeString);
				break;
			case REQUEST_INDEX:
				gmap.setTimeoutRequest(timeString);
				break;
			case SIGNALING_INDEX:
				gmap.setTimeoutSignaling(timeString);
				break;
			case TUNNEL_INDEX:
				gmap.setTimeoutTunnel(timeString);
				break;
		}

		return null;
	}
	
	
	

	/**************************************************************
		Token Definition.
	**************************************************************/
	static int tokenCounter = 0;

	private static final int TIMEOUT			= tokenCounter++;

	private static final int GSN				= tokenCounter++;
	private static final int GSN_TIMEOUT		= tokenCounter++;
	private static final int PDP_CONTEXT		= tokenCounter++;
	private static final int PDP_CONTEXT_TIMEOUT= tokenCounter++;
	private static final int REQUEST			= tokenCounter++;
	private static final int REQUEST_TIMEOUT	= tokenCounter++;
	private static final int SIGNALING			= tokenCounter++;
	private static final int SIGNALING_TIMEOUT	= tokenCounter++;
	private static final int TUNNEL				= tokenCounter++;
	private static final int TUNNEL_TIMEOUT		= tokenCounter++;
		
	private static final int ROOT				= tokenCounter;
	
	/**
	 * Stored into int slot 1 by the keyword nodes and matched in execute's switch; they must stay
	 * distinct.
	 */
	static final int GSN_INDEX				= 0;
	static final int PDP_CONTEXT_INDEX		= 1;
	static final int REQUEST_INDEX			= 2;
	static final int SIGNALING_INDEX		= 3;
	static final int TUNNEL_INDEX			= 4;
	
	/**
	* Define the tokens in this command.
	*/
	public void defineTokens() {
		initRootNode( ROOT );

		// Defined backwards so each keyword's time node and next alternative exist before the
		// keyword that names them.
		addStringNode( TUNNEL_TIMEOUT,
			ROOT,
			-1,
			2,
			"tunnel timeout" );

		addRangeHelpNode( TUNNEL,
			TUNNEL_TIMEOUT,
			-1,
			1,
			TUNNEL_INDEX,
			"tunnel",
			"" );

		addStringNode( SIGNALING_TIMEOUT,
			ROOT,
			-1,
			2,
			"signaling timeout" );

		addRangeHelpNode( SIGNALING,
			SIGNALING_TIMEOUT,
			TUNNEL,
			1,
			SIGNALING_INDEX,
			"signaling",
			"" );

		addStringNode( REQUEST_TIMEOUT,
			ROOT,
			-1,
			2,
			"request timeout" );

		addRangeHelpNode( REQUEST,
			REQUEST_TIMEOUT,
			SIGNALING,
			1,
			REQUEST_INDEX,
			"request",
			"" );

		addStringNode( PDP_CONTEXT_TIMEOUT,
			ROOT,
			-1,
			2,
			"pdp-context timeout" );

		addRangeHelpNode( PDP_CONTEXT,
			PDP_CONTEXT_TIMEOUT,
			REQUEST,
			1,
			PDP_CONTEXT_INDEX,
			"pdp-context",
			"" );

		addStringNode( GSN_TIMEOUT,
			ROOT,
			-1,
			2,
			"gsn timeout" );

		// The keywords are chained as alternatives: gsn, then pdp-context, request, signaling and
		// tunnel are tried in turn.
		addRangeHelpNode( GSN,
			GSN_TIMEOUT,
			PDP_CONTEXT,
			1,
			GSN_INDEX,
			"gsn",
			"" );

		addHelpNode( TIMEOUT,
			GSN,
			-1,
			"timeout",
			"timeout keyword" );
	}
}
