package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Handles "timeout gsn|pdp-context|request|signaling|tunnel <time>" inside the current GTP map and
 * stores the time as "hh:mm:ss".
 */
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
    
    // StringTokenizer skips empty fields, so "1::2" gives only two tokens and returns "". Fields
    // past the third are ignored, so "1:2:3:4" gives "01:02:03".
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
    try {
      hours = Integer.valueOf(hoursText);
      minutes = Integer.valueOf(minutesText);
      seconds = Integer.valueOf(secondsText);
    }
    catch (NumberFormatException nfe) {
      return "";
    }
    
    // Each field is padded to at least two digits: "1:5:30" becomes "01:05:30". Larger values keep
    // all their digits, so "100:0:0" becomes "100:00:00".
    return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", new Object[] { hours, minutes, seconds });
  }
  
  @Override
  public Object execute(CommandArgs args)
    throws ConfigException
  {
    GtpMap gtpMap = registry.currentMap();
    // With no current map, the line is ignored without error.
    if (gtpMap == null) return null;
    StringBuffer timeoutText = new StringBuffer();
    timeoutText.append(args.getInt(2));
    timeoutText.append(':');
    timeoutText.append(args.getInt(3));
    timeoutText.append(':');
    timeoutText.append(args.getInt(4));
    String timeout = formatTimeout(timeoutText.toString());
    // Slot 1 holds the keyword code. gsn (0) sets the endpoint timeout, followed by pdp-context 1,
    // request 2, signaling 3 and tunnel 4. Any other code stores nothing.
    switch ((int)args.getInt(1)) {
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
    // Each keyword has its own follower token that writes the time to slot 2. tunnel ends the
    // chain of alternatives, so it is defined first.
    resetToEmpty(rootToken);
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
   * rootToken is one past the last id (11).
   */
  private static final int rootToken = tokenCounter;
  static final int zeroValue = 0;
  static final int oneValue = 1;
  static final int twoValue = 2;
  static final int threeValue = 3;
  static final int fourValue = 4;
}
