/*
 * Holds two timeout parsers. The outer one parses a GTP map's "timeout" line, joins its three time
 * slots into text, normalises it with formatTimeout and stores it on the map the GtpMapCommand
 * currently has open, choosing the setter by the keyword slot. The nested TreeHandler, created by
 * the second constructor, parses the general connection timeout line and writes xlate, uauth or
 * per-protocol values into the configuration's ConnectionTimeouts.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;
import java.util.Vector;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import java.text.MessageFormat;
import java.util.StringTokenizer;

class TimeoutCommand
  extends StateMachine
{
  private GtpMapCommand registry;
  
  public TimeoutCommand(GtpMapCommand gtpMapCommand)
  {
    registry = gtpMapCommand;
    defineTimeoutTree();
    registerCommand();
  }
  
  private void registerCommand() {
    registry.registerMap("timeout", this);
  }
  
  // Turns "h:m:s" into "hh:mm:ss"; returns "" if the text is malformed.
  private String formatTimeout(String text)
  {
    String hoursText = "";
    String minutesText = "";
    String secondsText = "";
    
    Integer hours = new Integer(0);
    Integer minutes = new Integer(0);
    Integer seconds = new Integer(0);
    
    // StringTokenizer drops empty fields, so "1::30" yields only two tokens and the method returns
    // ""; fields after the third are ignored.
    StringTokenizer t = new StringTokenizer(text, ":");
    if (t.hasMoreTokens()) {
      hoursText = t.nextToken();
    } else {
      return "";
    }
    if (t.hasMoreTokens()) {
      minutesText = t.nextToken();
    } else {
      return "";
    }
    if (t.hasMoreTokens()) {
      secondsText = t.nextToken();
    } else {
      return "";
    }
    // All three parts must parse; one non-numeric part returns "" for the whole value.
    try {
      hours = Integer.valueOf(hoursText);
      minutes = Integer.valueOf(minutesText);
      seconds = Integer.valueOf(secondsText);
    }
    catch (NumberFormatException nfe) {
      return "";
    }
    
    // The "00" pattern pads to at least two digits without truncating: 1, 5 and 30 give
    // "01:05:30", while 100 hours stays "100".
    return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", new Object[] { hours, minutes, seconds });
  }
  
  @Override
  public Object execute(CommandArgs args)
    throws ConfigException
  {
    GtpMap gtpMap = registry.currentMap();
    // With no map open the line is accepted and ignored.
    if (gtpMap == null) return null;
    StringBuffer timeoutText = new StringBuffer();
    // Slots 2, 3 and 4 are joined as "h:m:s" so formatTimeout can pad them; since they are ints,
    // the text always has three numeric fields.
    timeoutText.append(args.getInt(2));
    timeoutText.append(':');
    timeoutText.append(args.getInt(3));
    timeoutText.append(':');
    timeoutText.append(args.getInt(4));
    String timeout = formatTimeout(timeoutText.toString());
    // Slot 1 holds the keyword choice: gsn 0, pdp-context 1, request 2, signaling 3, tunnel 4; gsn
    // sets the endpoint timeout, and any other value sets nothing.
    switch (args.getInt(1)) {
    case 0:
      gtpMap.setTimeoutEndpoint(timeout);
      
      break;
    case 1:
      gtpMap.setTimeoutPdpContext(timeout);
      
      break;
    case 2:
      gtpMap.setTimeoutRequest(timeout);
      
      break;
    case 3:
      gtpMap.setTimeoutSignaling(timeout);
      
      break;
    case 4:
      gtpMap.setTimeoutTunnel(timeout);
    }
    
    
    return null;
  }
  
  public void defineTimeoutTree() {
    resetToEmpty(rootToken);
    // Each keyword has its own timeout token that writes slot 2 and ends at the root; the keywords
    // are chained gsn, pdp-context, request, signaling, tunnel through their alternatives.
    addToken(tunnelTimeoutToken, rootToken, -1, 2, "tunnel timeout");
    addLiteralRange(tunnelToken, tunnelTimeoutToken, -1, 1, 4, "tunnel", "");
    addToken(signalingTimeoutToken, rootToken, -1, 2, "signaling timeout");
    addLiteralRange(signalingToken, signalingTimeoutToken, tunnelToken, 1, 3, "signaling", "");
    addToken(requestTimeoutToken, rootToken, -1, 2, "request timeout");
    addLiteralRange(requestToken, requestTimeoutToken, signalingToken, 1, 2, "request", "");
    addToken(pdpContextTimeoutToken, rootToken, -1, 2, "pdp-context timeout");
    addLiteralRange(pdpContextToken, pdpContextTimeoutToken, requestToken, 1, 1, "pdp-context", "");
    addToken(gsnTimeoutToken, rootToken, -1, 2, "gsn timeout");
    addLiteralRange(gsnToken, gsnTimeoutToken, pdpContextToken, 1, 0, "gsn", "");
    addLiteral(timeoutToken, gsnToken, -1, "timeout", "timeout keyword");
  }
  
  static int tokenCounter = 0;
  
  private static final int timeoutToken = tokenCounter++;
  private static final int gsnToken = tokenCounter++;
  private static final int gsnTimeoutToken = tokenCounter++;
  private static final int pdpContextToken = tokenCounter++;
  private static final int pdpContextTimeoutToken = tokenCounter++;
  private static final int requestToken = tokenCounter++;
  private static final int requestTimeoutToken = tokenCounter++;
  private static final int signalingToken = tokenCounter++;
  private static final int signalingTimeoutToken = tokenCounter++;
  private static final int tunnelToken = tokenCounter++;
  private static final int tunnelTimeoutToken = tokenCounter++;
  
  /**
   * The root is one past the last id, 11.
   */
  private static final int rootToken = tokenCounter;
  static final int zeroValue = 0;
  static final int oneValue = 1;
  static final int twoValue = 2;
  static final int threeValue = 3;
  static final int fourValue = 4;

	/*
	 * The older generation's parser (its CommandFactory) registers this command; the handler is
	 * that generation's copy of this class, kept whole in TreeHandler.
	 */
	public TimeoutCommand(HandlerChain registry)
	{
		// The handler registers itself in its own constructor, so the new instance need not be
		// kept.
		new TreeHandler(registry);
	}

	private static class TreeHandler extends CommandTree {
	    private HandlerChain registry;
	
	    public static final String DEFAULT_TIME = new String("00:00:00");
	
	    public static int TOKEN_COUNTER = 0;
	    public static int TIMEOUT_KEYWORD = TOKEN_COUNTER++;
	    public static int IDLE_TIMEOUT_GROUP = TOKEN_COUNTER++;
	    public static int IDLE_TIMEOUT_VALUE = TOKEN_COUNTER++;
	    public static int UAUTH_IDLE_VALUE = TOKEN_COUNTER++;
	    public static int UAUTH_ABSOLUTE_KEYWORD = TOKEN_COUNTER++;
	    public static int ABSOLUTE_TIME_VALUE = TOKEN_COUNTER++;
	
	    public static int ABSOLUTE_KEYWORD = TOKEN_COUNTER++;
	
	    public static int UAUTH_INACTIVITY_KEYWORD = TOKEN_COUNTER++;
	    public static int INACTIVITY_TIME_VALUE = TOKEN_COUNTER++;
	
	    public static int XLATE_TIME_VALUE = TOKEN_COUNTER++;
	
	    public static int XLATE_KEYWORD = TOKEN_COUNTER++;
	
	    public static int INACTIVITY_KEYWORD = TOKEN_COUNTER++;
	
	    public static int TIME_FORMAT_ANY = TOKEN_COUNTER++;
	    public static int TIME_FORMAT = TOKEN_COUNTER++;
	
	    public static int FRACTION_RANGE = TOKEN_COUNTER++;
	    public static int SECOND_RANGE = TOKEN_COUNTER++;
	    public static int MINUTE_RANGE = TOKEN_COUNTER++;
	    public static int HOUR_RANGE = TOKEN_COUNTER++;
	
	    public static int TIME_GROUP = TOKEN_COUNTER++;
	
	    /**
	     * Count of the 19 ids, 0 to 18, used as the root node's id in defineCommands.
	     */
	    public static int TOKEN_COUNT = TOKEN_COUNTER;
	
	
	     TreeHandler(HandlerChain registry) {
	        this.registry = registry;
	        defineCommands();
	         registerCommand();
	    }
	    /** Registers the 'timeout' command. 
	      */
	    private void registerCommand()
	    {
	        registry.addHandler("timeout",this);
	    }
	
	    /** Updates the Connection Timeout Data Store.
	     * @param args - the current token buffer
	     */
	
	    public Object execute(TokenReader args) {
	        FirewallConfig fwc = args.getConfig();
		String time = "";
	        // Fetch the config data to update.
	        ConnectionTimeouts config = fwc.getReferences().getConnectionTimeouts();
	
	        // Is this an xlate command
	        if (args.getInt(9) != -1) {
	            config.setXlateTimeout(ConnectionTimeouts.formatTime(
	                args.getInt(2),
	                args.getInt(3),
	                args.getInt(4)));
	            return null;
	        }
	
	        // check for uauth
	        if (args.getInt(1) != -1) {
	
	            // Set the uauth value
	            config.setUauthAbsoluteTimeout(ConnectionTimeouts.formatTime(
	                args.getInt(2),
	                args.getInt(3),
	                args.getInt(4)));
	
	            // The absolute value from slots 2 to 4 is set whenever uauth was given; inactivity
	            // is set only when the second uauth clause was parsed, leaving slot 5 other than
	            // -1.
	            if (args.getInt(5) != -1) {
	
	                // Set the uauth inactivity value
	                config.setUauthInactivityTimeout(ConnectionTimeouts.formatTime(
	                    args.getInt(6),
	                    args.getInt(7),
	                    args.getInt(8)));
	            }
	
	        }
	        else {
	            // Iterate the parameters for multiple settings
	            Vector parms = (Vector) args.getObject(0);
	            // Slot 0 holds a flat Vector of Integers in groups of four: kind, hours, minutes,
	            // seconds; for example [0,1,0,0, 2,0,2,0] sets conn from (1,0,0) and udp from
	            // (0,2,0), and a length that is not a multiple of four makes elementAt throw.
	            int i = 0;
	            while (i < parms.size()) {
	                int kind = ((Integer)parms.elementAt(i++)).intValue();
	                time = ConnectionTimeouts.formatTime(
	                    ((Integer)parms.elementAt(i++)).intValue(),
	                    ((Integer)parms.elementAt(i++)).intValue(),
	                    ((Integer)parms.elementAt(i++)).intValue());
	
	                // Kinds 0 to 10 each select one setter; any other kind computes the time and
	                // discards it.
	                switch (kind) {
	                    case 0:
	                        config.setConnTimeout(time);
	                        break;
	                    case 1:
	                        config.setHalfClosedTimeout(time);
	                        break;
	                    case 2:
	                        config.setUdpTimeout(time);
	                        break;
	                    case 3:
	                        config.setIcmpTimeout(time);
	                        break;
	                    case 4:
	                        config.setSunrpcTimeout(time);
	                        break;
	                    case 5:
	                        config.setH323Timeout(time);
	                        break;
	                    case 6:
	                        config.setH225Timeout(time);
	                        break;
	                    case 7:
	                        config.setMgcpTimeout(time);
	                        break;
	                    case 8:
	                        config.setMgcpPatTimeout(time);
	                        break;
	                    case 9:
	                        config.setSipTimeout(time);
	                        break;
	                    case 10:
	                        config.setSipMediaTimeout(time);
	                        break;
	                }
	            }
	        }
	        return null;
	    }
	
	    /** Defines the command tree. */
	    private void defineCommands()
	    {
	        int i = TOKEN_COUNT;
	        // The root takes id TOKEN_COUNT, one past every named token.
	        initRootNode(i);
	
	        // TIME_GROUP ends a protocol/time pair and names TIME_FORMAT_ANY as its other link,
	        // letting the parser go back to the protocol names for another pair.
	        addNullNode(
	            TIME_GROUP, i,
	              TIME_FORMAT_ANY  );
	
	        addCountNode(
	            HOUR_RANGE, TIME_GROUP,
	            0, 23, 0  );
	        addCountNode(
	            MINUTE_RANGE, HOUR_RANGE,
	            0, 22, 0  );
	        addCountNode(
	            SECOND_RANGE, MINUTE_RANGE,
	            0, 21, 0 );
	        addCountNode(
	            FRACTION_RANGE, SECOND_RANGE,
	            0, 20, 0 );
	
	        addStringNode(
	            TIME_FORMAT, FRACTION_RANGE,
	            -1, 21, "hh:mm:ss");
	
	        // All possible parameters that can be added to 'other'
	        addArrayNode(
	            TIME_FORMAT_ANY, TIME_FORMAT,
	            -1, 20, ConnectionTimeouts.PROTOCOL_NAMES, "" );
	
	        // Time value for xlate
	        addStringNode(
	            XLATE_TIME_VALUE, i,
	            -1, 2, "hh:mm:ss");
	        // xlate writes 11 into slot 9, takes its time into slot 2 and ends at the root; if
	        // "xlate" does not match, the protocol name list is tried instead.
	        addRangeHelpNode(
	            XLATE_KEYWORD, XLATE_TIME_VALUE,
	            TIME_FORMAT_ANY, 9, 11, "xlate", "" );
	
	        // Inactivity for uauth
	        addHelpNode(
	            INACTIVITY_KEYWORD, i,
	            -1, "inactivity", "" );
	        addStringNode(
	            INACTIVITY_TIME_VALUE, INACTIVITY_KEYWORD,
	            -1, 6,
	            "hh:mm:ss");
	        // A second "uauth" may follow, writing slot 5, then a time into slot 6 and
	        // "inactivity"; its alternative is the root, so this clause is optional.
	        addRangeHelpNode(
	            UAUTH_INACTIVITY_KEYWORD, INACTIVITY_TIME_VALUE,
	            i, 5, 11, "uauth", "" );
	
	        // Absolute for uauth
	        addHelpNode(
	            ABSOLUTE_KEYWORD, UAUTH_INACTIVITY_KEYWORD,
	            -1, "absolute", "" );
	        addStringNode(
	            ABSOLUTE_TIME_VALUE, ABSOLUTE_KEYWORD,
	            -1, 2, "hh:mm:ss");
	        // The first "uauth" writes 11 into slot 1 and is followed by a time in slot 2 and
	        // "absolute"; its alternative is xlate.
	        addRangeHelpNode(
	            UAUTH_ABSOLUTE_KEYWORD, ABSOLUTE_TIME_VALUE,
	            XLATE_KEYWORD, 1, 11, "uauth", "" );
	
	        // Common paths for uauth and other parameters.
	        addSkipNode(
	            UAUTH_IDLE_VALUE, UAUTH_ABSOLUTE_KEYWORD,
	            9, -1  );
	        // The skip nodes put -1 into slots 9, 5 and 1 ahead of the keywords, the same slots
	        // execute compares with -1 to choose xlate, uauth inactivity or uauth.
	        addSkipNode(
	            IDLE_TIMEOUT_VALUE, UAUTH_IDLE_VALUE,
	            5, -1 );
	
	
	        addSkipNode(
	            IDLE_TIMEOUT_GROUP, IDLE_TIMEOUT_VALUE,
	            1, -1 );
	
	        // Entry point: "timeout" leads through the skip nodes to the uauth, xlate and protocol
	        // alternatives.
	        addHelpNode(
	            TIMEOUT_KEYWORD, IDLE_TIMEOUT_GROUP,
	            -1, "timeout",
	            "set the idle timeout values"  );
	    }
	}
}
